/*
 * Acts as the cache callback for the manager. createItem loads a curve structure for the first
 * request in the parameter list. onResult unwraps the cached structure, using null when it is
 * missing, and passes it to requestData. onStore saves either a qualifying K-line structure or a
 * copy of time-share bytes through the proxy helper.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.HexinApplication;

import java.util.concurrent.CopyOnWriteArrayList;

class NetCallback implements CacheCallback<CacheItem> {
    final CurveDataManager2 owner;

    NetCallback(CurveDataManager2 manager){
        owner = manager;
    }

    @Override
    public CacheItem createItem(String path, int type, Object param) {
        // The parameter must be a CopyOnWriteArrayList whose first element is the CurveRequest.
        CopyOnWriteArrayList get = (CopyOnWriteArrayList)param;
        CurveRequest re = (CurveRequest)get.get(0);
        StuffCurveStruct struct = CurveIndicatorUtil.loadCurveStruct(re);
        CacheItem cacheData = new CacheItem();
        cacheData.setData(struct);
        cacheData.setPath(path);
        return cacheData;
    }
    
    @Override
    public void onResult(int type, CacheItem cacheData, Object param) {
        StuffCurveStruct struct;
        if (cacheData != null && cacheData.getData() instanceof StuffCurveStruct) {
            struct = (StuffCurveStruct) cacheData.getData();
        } else {
            struct = null;
        }
        CopyOnWriteArrayList param1 = (CopyOnWriteArrayList) param;
        Logger.info("curvedata", "readCacheCallback_callBack");
        owner.requestData(struct,param1);
    }

    @Override
    public void onStore(String path, int type, CacheItem cacheData, Object param) {
        CurveRequest request = (CurveRequest) param;
        StuffCurveStruct struct;
        if (cacheData != null && cacheData.getData() instanceof StuffCurveStruct) {
            struct = (StuffCurveStruct) cacheData.getData();
        } else {
            struct=null;
        }
        MobileDataCache service = AppHolder.getProxyHelper();
        if (service != null && request != null) {
            if (request.getType() == 0 && struct != null) {
                // The cycle read from the structure can be overridden by an Integer stored under
                // data id 32769.
                int period = CurveIndicatorUtil.getCurveCycle(struct);
                if (struct.hasData(32769)) {
                    Object obj = struct.getData(32769);
                    if (obj instanceof Integer) {
                        period = (Integer) obj;
                    }
                }
                // Only period 5 with at least 10 data entries is saved; anything else is not
                // stored.
                if (period == 5 && struct.getDataCount() >= 10) {
                    service.saveKlineCurve(HexinApplication.getInstance(), CurveIndicatorUtil.getCurveCode(struct), period, struct);
                }
            } else if (request.getType() == 1) {
                byte[] buffer = struct.getBinaryData();
                if (buffer != null) {
                    byte data[] = new byte[buffer.length];
                    // The bytes are copied into a new array, so the saved data is separate from
                    // the structure's buffer.
                    System.arraycopy(buffer, 0, data, 0, data.length);

                    if (service != null && data != null) {
                        service.saveFenshiData(request.getStockCode(), data);
                    }
                }
            }
        }
    }
}
