/*
 * Loads cloud indicator parameters on a worker thread, applies them to the request's indicator
 * items, then posts the outcome to the manager's message handler.
 * FenShiTaskHandler.submitCloudTask builds it with the request period in dataType, the stock code
 * in techCode and an indicator label such as "macd" in periodParam. A parameter file is fetched
 * only when that period is 5 and a stock code exists, but the parameter map is resolved in every
 * case. The date and type lists stay null unless the loaded set carries both. The result goes out
 * as message type 3, which MessageHandler routes to dispatchMacdCloud.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class CloudTechTask implements Runnable{
    final CurveRequest request;
    final int dataType;
    final String techCode;
    final String periodParam;
    final FenShiTaskHandler owner;
    
    CloudTechTask(FenShiTaskHandler owner,int data,String code,String param,CurveRequest request){
        this.owner = owner;
        dataType = data;
        techCode = code;
        periodParam = param;
        this.request = request;
    }
    
    public void run(){
        ArrayList itemDate_cloud = null;
        ArrayList itemType_cloud = null;
        IndicatorParamSet cloudTech = null;
        if (dataType == 5
                && techCode != null) {
            // The base address comes from a string resource, and the relative path built below is
            // appended to it.
            String urlPrefix = HexinApplication.getInstance().getResources().getString(
                    R.string.macd_cloud_param_request_url);
            StringBuffer url = new StringBuffer();
            String prefix = techCode;
            String subfix = null;

            // 代码长于3位时按前3位和剩余部分分目录
            if (techCode.length() > 3) {
                prefix = techCode.substring(0, 3);
                subfix = techCode.substring(3);
            }

            // For a code "600000" the path becomes "600/000/600000.txt"; a code of three
            // characters or fewer, such as "abc", gives "abc/abc.txt".
            url.append(prefix).append("/");
            if (subfix != null) {
                url.append(subfix).append("/");
            }
            url.append(techCode).append(".txt");

            // periodParam carries the indicator label here, passed alongside the file address.
            cloudTech = IndicatorLoader.load(urlPrefix
                    + url.toString(), periodParam);
        }

        // This runs even when nothing was loaded, so cloudTech may be null at this point.
        HashMap paramMaps = CurveIndicatorUtil.resolveIndicatorParams(cloudTech,
                periodParam);
        if (cloudTech != null && cloudTech.itemDates != null && cloudTech.itemTypes != null) {
            // The lists are copied into new ArrayLists, so the posted message does not hold the
            // loaded set's own lists.
            itemDate_cloud = new ArrayList();
            itemType_cloud = new ArrayList();
            itemDate_cloud.addAll(cloudTech.itemDates);
            itemType_cloud.addAll(cloudTech.itemTypes);
        } else {
            Logger.error("curvedata", "itemDate_cloud = null &&  itemType_cloud = null");
        }

        List itemList = request.getModel().getIndicatorItems();
        if (itemList != null) {
            Iterator iterator = itemList.iterator();
            while (iterator.hasNext()) {
                IndicatorItem item = (IndicatorItem) iterator.next();
                CurveLineOptions data = item.getLineOptions();
                String[] keys = data.getParamKeys();
                // A "NONE" entry disables every item that has parameter keys and leaves its
                // parameters untouched. Items without keys are skipped by both checks.
                if (keys != null && paramMaps.containsKey("NONE")) {
                    item.setDisabled(true);
                    continue;
                }
                // Parameters are replaced only when the map is non-empty and holds every key the
                // item asks for. Otherwise the item keeps its old values.
                if (keys != null && paramMaps.size() != 0 && CurveIndicatorUtil.containsAllKeys(paramMaps, keys)) {
                    int[] newparams = new int[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        String s = (String) paramMaps.get(keys[i]);
                        // A null value, or one containing "null", leaves 0 in that slot. For
                        // example, keys {"A","B"} with A="12" and B="null" give {12, 0}.
                        if (s != null && !s.contains("null")) {
                            newparams[i] = Integer.parseInt((String) paramMaps.get(keys[i]));
                        }
                    }
                    data.setParams(newparams);
                }
            }
        }
        
        // owner.owner is the CurveDataManager2 that created the FenShiTaskHandler. The message is
        // built on its handler, so delivery happens on that handler's looper thread.
        Message message = owner.owner.messageHandler.obtainMessage();
        ResultMessage resultMessage = new ResultMessage(owner.owner);
        resultMessage.request = request;
        resultMessage.itemDataList = itemDate_cloud;
        resultMessage.itemTypeList = itemType_cloud;
        resultMessage.messageType = 3;
        message.obj = resultMessage;
        message.sendToTarget();
    }
}
