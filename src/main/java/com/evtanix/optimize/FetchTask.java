/*
 * Fetches K-line data for one request on a worker thread and reports back through the manager's
 * message handler. A supported request with a stock code is sent to DataBuilder.requestKlineData
 * using the model's two hosts, the needed count and the adjustment flag. The data is posted as
 * message type 1 together with the tech type. An unsupported request is posted as type 2, which
 * leads to rejectUnsupported. A supported request with a null stock code posts nothing.
 */
package com.evtanix.optimize;

import android.os.Message;

class FetchTask  implements Runnable{
    final int techType;
    final int neededCount;
    final int quanFlag;
    final CurveRequest request; 
    final CurveDataManager2 owner;
    
    FetchTask(CurveDataManager2 outer, CurveRequest request, int data, int neededKlineCount, int fqType){
        owner = outer;
        this.request = request;
        techType = data;
        neededCount = neededKlineCount;
        quanFlag = fqType;
    }
    
    public void run(){
        Message message;
        if (owner.isSupportedRequest(request)) {
            if (request.getStockCode() != null) {
                String code = request.getStockCode();
                int p = request.getPeriod();
                DataBuilder builder = DataBuilder.getInstance();
                String host = request.getModel().getHost();
                String _host = request.getModel().getSecondHost();
                IndicatorData holder = request.getModel();
                Logger.info("curvedata",
                        "_____requestNetData:in_techType = " + techType
                                + " needTotalKlineCount=" + neededCount);
                // This call runs on the worker thread. Its result is posted rather than handled
                // here, so consumers see it on the handler's thread.
                KlineData data = builder.requestKlineData(host, code, p, techType,
                        _host, neededCount, quanFlag, holder);
                message = owner.messageHandler.obtainMessage();
                ResultMessage result = new ResultMessage(owner);
                result.request = request;
                result.resultData = data;
                result.techType = techType;
                result.messageType = 1;
                message.obj = result;
                message.sendToTarget();
            }
        } else {
            message = owner.messageHandler.obtainMessage();
            ResultMessage result = new ResultMessage(owner);
            result.request = request;
            result.messageType = 2;
            message.obj = result;
            message.sendToTarget();
        }
    }
}
