/*
 * Sends sub-window indicator requests for the manager and turns their answers into results. submit
 * stamps the request with this handler's instance id, then requestByDataFrom picks a path by the
 * model's data source. Modes 0 and 1 borrow the K-line handler's id, modes 2 and 3 build a text
 * request and send it, and modes 4 and 5 go to requestTech. requestTech either dispatches through
 * the manager or, for four cloud codes, checks account rights and then asks for an order or starts
 * a CloudTechTask on the thread pool. receive hands curve answers to postResult and turns dialog
 * answers into error results.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

class FenShiTaskHandler implements ComponentHost,DataReceiveCallback{
    final CurveDataManager2 owner;

    public FenShiTaskHandler(CurveDataManager2 manager){
        owner = manager;
    }

    /**
     * Modes 2 and 3 send a charged tech command. Modes 4 and 5 go through requestTech, which
     * reports no outcome, so they return false. Other modes also return false.
     */
    // The request takes this handler's instance id, which the answer echoes (see findRequest).
    boolean submit(CurveRequest task) {
        task.setCount(getRequestId());
        return requestByDataFrom(task);
    }

    public boolean requestByDataFrom(CurveRequest task) {
        boolean request = false;
        IndicatorData request2 = task.getModel();
        if (request2 != null) {
            // A null model skips the switch entirely and the method returns false.
            int requestMode = task.getModel().getDataFrom();
            Logger.debug("curvedata", "CurveSubUintRequest_requestType:dataFrom == "
                    + requestMode);
            switch (requestMode) {
              case 0:
              case 1:
                  // 本地指标: no request of its own, it is computed from the K-line answer of its group
                  task.setCount(owner.klineTaskHandler.getRequestId());
                  break;
              case 2:
              case 3:
                  request = requestChargeTech(task, request2.getTechId());
                  break;
             case 4:
             case 5:
                 requestTech(task, request2.getTechId());
                 break;
            }
        }
        return request;
    }

    public boolean requestChargeTech(CurveRequest task, int data) {
        boolean request = false;
        // The command text is the tech label plus an online-time suffix. An empty result sends
        // nothing and returns false.
        String temp = CurveIndicatorUtil.techLabel(data)
                + CurveIndicatorUtil.getOnlineTimeSuffix(data);
        if (!temp.equals("")) {
            String handler = "";
            // Type 0 asks for K-line data, and the negative klinecount requests that many bars.
            // startIndex is used as the count, falling back to the configured column width when it
            // is zero or negative.
            if (task.getType() == 0) {
                int columnWidth = task.getStartIndex();
                if (columnWidth <= 0) {
                    columnWidth = CurveConfig.getColumnWidth();
                }
                handler = "\r\nstockcode=" + task.getStockCode()
                        + "\r\nklinecount=-" + columnWidth + "\r\n"
                        + temp
                        + "\r\nklineperiod=" + task.getPeriod();
                Logger.info("curvedata",
                        "U2_____klineCount =" + columnWidth + " code ="
                                + task.getStockCode() + " period="
                                + task.getPeriod());
            } else if (task.getType() == 1) {
                // Type 1 sends only the stock code and the tech command. Any other type returns
                // false before anything is sent.
                handler = "\r\nstockcode=" + task.getStockCode() + "\r\n"
                        + temp;
            } else {
                return request;
            }
            Logger.info("curvedata", "CurveSubUintRequest_requestChargeTech:requestText =" + handler);
            // The sender gets this handler's instance id, which ties the answer back to receive.
            AppHolder.sendRequestWithParam(owner.minIndex, owner.maxIndex,
                    getRequestId(), handler);
            request = true;
        }
        return request;
    }
    
    /**
     * Returns -1 when the instance id lookup throws; the exception is only printed.
     */
    private int getRequestId() {
        int requestId = -1;
        try {
            requestId = FrameManager.getInstanceId(owner.fenShiTaskHandler);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
        return requestId;
    }
    
    private void requestTech(CurveRequest task,int data){
        if(task != null){
            // These four codes are the ones requestTechByCode maps to cloud labels. Every other
            // code goes straight to the manager's dispatchRequest.
            if(data == 7136
                    || data == 7137
                    || data == 7138
                    || data == 7139){
                UserAccount account = AppHolder.getUserAccount();
                // With no account, nothing is requested at all. A null user name, a name starting
                // with "mt_", or missing settings all skip the rights check and load directly.
                if(account != null){
                    String username = account.getUserName();
                    boolean auth = false;
                    if(username != null 
                            && !username.startsWith("mt_")){
                        ComponentContainer setting = AppHolder.getUserSettings();
                        if(setting != null){
                            OrderRequest request = new OrderRequest();
                            int func = -1;
                            // func stays -1 when either the settings permission or the account
                            // right is present, and then the indicator loads without an order.
                            switch(data){
                              case 7136:
                                  if(!setting.hasMacdCloudPermission() && !account.hasMacdCloudRight()){
                                      func = 206;
                                  }
                                  break;
                              case 7137:
                                  if(!setting.hasKdjCloudPermission() && !account.hasKdjCloudRight()){
                                      func = 213;
                                  }
                                 
                                  break;
                              case 7138:
                                  if(!setting.hasWrCloudPermission() && !account.hasWrCloudRight()){
                                      func = 215;
                                  }
                                  
                                  break;
                              case 7139:
                                  if(!setting.hasRsiCloudPermission() && !account.hasRsiCloudRight()){
                                      func = 214;
                                  }
                                  break;
                            }
                            if(func != -1){
                                // This handler is passed in as the callback, and its
                                // notifyDataReceive resumes the load through requestTechByCode
                                // with the tag it receives.
                                request.requestOrder(this, func, task, data);
                                Logger.info("curvedata", "authBuy_requestOrder");
                                auth = true;
                            }
                        }
                    }
                    if(!auth){
                        requestTechByCode(data, task);
                        Logger.info("curvedata", "U2_____requestCloundTech=cloud");
                    }
                }
            }else{
                owner.dispatchRequest(task, data);
            }
        }
    }
    
    private void requestTechByCode(int code, CurveRequest task){
        String type = null;
        // Maps each cloud code to its label. An unknown code leaves type null, so nothing is
        // submitted.
        switch (code) {
           case 7136:
               type = "macd";
               break;
           case 7137:
               type = "kdj";
               break;
           case 7138:
               type = "wr";
               break;
           case 7139:
               type = "rsi";
               break;
        }
        if(type != null){
            submitCloudTask(task, type,code);
        }
    }


    @Override
    public void receive(ComponentEvent2 data) {
        Logger.info("curvedata", "CurveSubUintRequest_receive:come = true");
        if (data instanceof StuffCurveStruct) {
            StuffCurveStruct struct = (StuffCurveStruct) data;
            // false selects matching against sub-window requests, while KlineTaskHandler passes
            // true. postResult receives the match even when it is null.
            CurveRequest re = owner.requestManager.findRequest(struct, false);
            owner.postResult(data, re);
        } else if (data instanceof DialogResponse) {
            DialogResponse textStruct = (DialogResponse) data;
            CurveRequest re = owner.requestManager.findTextRequest((DialogResponse) data, false);
            // Used as the error text when the dialog carries no content.
            String responseText = "错误提示";
            if (textStruct.getContent() != null) {
                responseText = textStruct.getContent();
            }
            CurveResult result = new CurveResult();
            result.setErrorInfo(new ErrorInfo(2,responseText));
            // The error result reaches the listener only when a matching request with data is
            // found; otherwise the dialog is dropped.
            if (re != null && re.getData() != null) {
                owner.dataListener.onResult(re.getData().getId(), result);
                Logger.info("curvedata", "curvedataCurveSubUintRequest_receive_StuffTextStruct");
            }
        }
    }


    @Override
    public void request() {
        
    }
    @Override
    public void notifyDataReceive(CurveRequest task, int tag) {
        Logger.info("curvedata", "authBuy_notifyDataReceive:come");
        // The tag is treated as a cloud code, so only the four codes handled by requestTechByCode
        // start a task.
        requestTechByCode(tag, task);
    }

    private void submitCloudTask(CurveRequest request,String param, int techType){
        String code = request.getStockCode();
        int period = request.getPeriod();
        // The argument order sets the fields CloudTechTask reads: the period goes to its dataType,
        // the stock code to its techCode, and the label to its periodParam.
        ThreadPool.getInstance().execute(new CloudTechTask(this,period, code,param,request));
    }

}
