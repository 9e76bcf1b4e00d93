/*
 * Sends main-window K-line requests for the manager and turns their answers into results. submit
 * stamps the request with this handler's instance id, and requestByDataFrom walks the primary data
 * source and, when refresh is needed, a second one. Modes 0 and 1 build a request text from the
 * request's parameter map and user settings, then send it. Mode 4 looks up a tech id in the
 * model's table and dispatches it through the manager. receive routes curve answers to postResult
 * and dialog answers to error results, much as FenShiTaskHandler does.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

class KlineTaskHandler implements ComponentHost{
    final CurveDataManager2 owner;
    
    public KlineTaskHandler(CurveDataManager2 manager){
        owner = manager;
    }

    /**
     * Uses the primary source first. The second source is used after it only when the task needs
     * refresh and the second source is not -1. The return value reflects only custom requests
     * (modes 0 and 1). Mode 4 dispatches without changing it, and other modes are ignored.
     */
    // The request takes this handler's instance id, which the answer echoes (see findRequest).
    boolean submit(CurveRequest task) {
        task.setCount(getRequestId());
        return requestByDataFrom(task);
    }

    public boolean requestByDataFrom(CurveRequest task) {
        boolean request = false;
        IndicatorData request2 = task.getModel();
        if(request2 != null){
            int requestMode = request2.getDataFrom();
            // The list holds the primary mode and at most one second mode, and they are handled in
            // that order.
            Vector<Integer> vector = new Vector<Integer>();
            vector.add(requestMode);
            if(task.isNeedsRefresh() && task.getModel().getSecondDataFrom() != -1){
                vector.add(request2.getSecondDataFrom());
            }
            for(int mode : vector){
                Logger.debug("curvedata", "CurveMainUintRequest_requestType:dataFrom == " + mode);
                switch (mode) {
                   case 0:
                   case 1:
                       // If both modes are custom, the return value is the result of the second
                       // call.
                       request = requestCustom(task);
                       break;
                   case 4:
                       Hashtable data = request2.getDataFromTable();
                       if(data != null){   
                           final int value = mode;
                           // The table is read with the mode itself as key, so here the key is
                           // always 4.
                           owner.dispatchRequest(task, (Integer)data.get(value));
                       }
                       break;
                }
            }
        }
        return request;
    }
    
    
    /**
     * Package-private because FenShiTaskHandler borrows this id for modes 0 and 1. Returns -1 when
     * the lookup throws.
     */
    int getRequestId() {
        int requestId = -1;
        try {
            requestId = FrameManager.getInstanceId(owner.klineTaskHandler);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
        return requestId;
    }
    
    private boolean requestCustom(CurveRequest task){
        if(AppHolder.getUserSettings() == null){
            Logger.error("curvedata", "curvedata_requestCustom:getmRuntimeDataManager NULL");
            return false;
        }
        CurveSettings wrapper = AppHolder.getUserSettings().getCurveSettings();
        // The request's parameter map supplies "date", "stockcode", "period" and "quan" as
        // strings.
        HashMap map = task.getData().getParams();
        long time = 0;
        // A time of 0 means no end time, and then the klineendtime line is left out.
        if(map.containsKey("date")){
            time = Long.parseLong((String)map.get("date"));
        }
        String code = null;
        if(map.containsKey("stockcode")){
            code = (String)map.get("stockcode");
        }
        // Without a stock code nothing is sent, and the request counts as not made.
        if(code == null){
            return false;
        }
        String request;
        if(task.getType() == 0){
            int columnWidth = task.getMaxCount();
            if(columnWidth == 0){
                columnWidth = CurveConfig.getColumnWidth();
            }
            int period = wrapper.getPeriod();
            // A period from the map overrides the settings and is also written back to them.
            if(map.containsKey("period")){
                period = Integer.valueOf((String)map.get("period"));
                wrapper.setPeriod(period);
            }
            // The adjustment mode starts from the settings and can be overridden by "quan". It is
            // stored on the manager either way.
            owner.dataMode = wrapper.getFuquanType();
            if(map.containsKey("quan")){
                owner.dataMode = Integer.valueOf((String)map.get("quan"));
            }
            String quantity = "";
            if (AppUtils.needsFuquan(period)) {
                quantity = CurveIndicatorUtil.getFuquanParam(owner.dataMode);
            }
            // Example: code "600000", count 120, period 5, no adjustment text and time 0 give
            // "\r\nstockcode=600000\r\nklinecount=-120\r\nklineperiod=5\r\n".
            request = "\r\nstockcode="+code + "\r\nklinecount=-"+columnWidth+"\r\nklineperiod="+period + "\r\n" + quantity + (time==0?"":"\r\nklineendtime="+time);
            Logger.info("curvedata","U1_____klineCount ="+ columnWidth + " quan=" + quantity +" code ="+ code + " period=" + period);
        }else if(task.getType() == 1){
            request = "\r\nstockcode=" + code;
        }else{
            request = "";
        }
        // Set on every path that reaches the send, whatever the type.
        task.quanType = 2;
        Logger.info("curvedata", "CurveMainUintRequest_requestText = " + request);
        // Returns true for any type, including the empty text sent for types other than 0 and 1.
        AppHolder.sendRequestWithParam(owner.minIndex, owner.maxIndex,
                getRequestId(), request);
        return true;
    }


    @Override
    public void receive(ComponentEvent2 data) {
        Logger.info("curvedata", "CurveMainUintRequest_receive:come = true");
        if (data instanceof StuffCurveStruct) {
            StuffCurveStruct struct = (StuffCurveStruct) data;
            // true selects matching against main-window requests.
            CurveRequest re = owner.requestManager.findRequest(struct, true);
            owner.postResult(data, re);
        } else if (data instanceof DialogResponse) {
            CurveRequest re = owner.requestManager.findTextRequest((DialogResponse) data, true);
            DialogResponse textStruct = (DialogResponse) data;
            String responseText = "错误提示";
            if (textStruct.getContent() != null) {
                responseText = textStruct.getContent();
            }
            CurveResult result = new CurveResult();
            result.setErrorInfo(new ErrorInfo(2,responseText));
            // The error result reaches the listener only when a matching request with data is
            // found.
            if (re != null && re.getData() != null) {
                owner.dataListener.onResult(re.getData().getId(), result);
                Logger.info("curvedata", "curvedataCurveMainUintRequest_receive_StuffTextStruct");
            }
        }
    }


    @Override
    public void request() {
        
    }



}
