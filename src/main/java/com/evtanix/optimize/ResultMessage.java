package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;

/**
 * Carrier posted to MessageHandler. Only the fields its messageType uses are set, and the rest
 * stay null or 0.
 */
class ResultMessage {
    CurveRequest request;
    StuffCurveStruct curveStruct;
    KlineData resultData;
    ArrayList itemDataList;
    ArrayList itemTypeList;

    int techType;
    // 0 曲线结构, 1 K线数据, 2 不支持的请求, 3 云参数
    int messageType;

    final CurveDataManager2 owner;
    
    ResultMessage(CurveDataManager2 manager){
        owner = manager;
    }
}
