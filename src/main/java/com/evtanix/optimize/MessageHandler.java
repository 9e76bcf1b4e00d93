/*
 * Delivers worker results on the manager's looper thread. Each message must carry a ResultMessage,
 * and its messageType picks the manager method that consumes the payload.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;

class MessageHandler extends Handler {
    final CurveDataManager2 owner;

    public MessageHandler(CurveDataManager2 manager, Looper looper){
        super(looper);
        owner = manager;
    }
    @Override
    public void dispatchMessage(Message msg) {
        // Normal Handler processing runs first, and the routing below happens after it returns.
        super.dispatchMessage(msg);
        ResultMessage result = (ResultMessage)msg.obj;
        int type = result.messageType;
        CurveRequest request = result.request;
        switch (type) {
            case 0:
            {
                StuffCurveStruct struct = result.curveStruct;
                // Type 1 requests take the handleBackData path; all others go through
                // dispatchCurve.
                if(request.getType() == 1){
                    owner.handleBackData(struct,false ,request);
                }else{
                    owner.dispatchCurve(struct,false ,request);
                }
            }
                break;
            case 1:
            {
                KlineData data = result.resultData;
                final int dataType =  result.techType;
                owner.onNetData(data, request, dataType);
            }
            break;
            case 3:
            {
                ArrayList itemDate_cloud = result.itemDataList;
                ArrayList itemType_cloud = result.itemTypeList;
                // Either list may be null when CloudTechTask loaded nothing.
                owner.dispatchMacdCloud(request, itemDate_cloud, itemType_cloud);
            }
                break;
            case 2:
                owner.rejectUnsupported(request);
                break;
        }
    }
}
