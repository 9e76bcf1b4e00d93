/*
 * Carries a worker result to MessageHandler. messageType decides which fields are filled, and the
 * page constructor holds only a type and text read through the static accessors.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;

public class ResultMessage {
    CurveRequest request;
    StuffCurveStruct curveStruct;
    KlineData resultData;
    ArrayList itemDataList;
    ArrayList itemTypeList;

    int techType;
    // 0 曲线结构, 1 K线数据, 2 不支持的请求, 3 云参数
    int messageType;

    /**
     * Set by the manager constructor; the page constructor leaves it null.
     */
    final CurveDataManager2 owner;
    
    ResultMessage(CurveDataManager2 manager){
        owner = manager;
    }

    // A trade page's input check result: type (0 code, 1 price, 2 volume, 3 transfer info) and text.
    private int resultType;
    private String resultText;

    public ResultMessage(Object page) {
        owner = null;
    }

    /**
     * These act on a given instance and touch only resultType and resultText.
     */
    public static void setType(ResultMessage m, int type) { m.resultType = type; }
    public static int getType(ResultMessage m) { return m.resultType; }
    public static void setText(ResultMessage m, String text) { m.resultText = text; }
    public static String getText(ResultMessage m) { return m.resultText; }
}
