/*
 * Keeps the live list of CurveRequest objects for one CurveDataManager2 and turns lists of
 * CurveRequestInfo into new requests. updateRequests is the entry point: by update type it clears,
 * prunes or keeps the current list, then builds one request per info, fills period and quan
 * defaults, links kline requests that need quan data, and sets start and max counts from the
 * largest klinecount plus cached data. The find methods match incoming StuffCurveStruct or packet
 * data back to a request by instance id and primary flag, and the check methods decide whether
 * such data fits a request or model. requests is a CopyOnWriteArrayList, so each iteration works
 * on a snapshot.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class CurveRequestList {
    final CurveDataManager2 manager;
    /**
     * Update type of the latest non-empty updateRequests call.
     */
    public int requestType;
    /**
     * Null until updateRequests or getRequestsByType creates it; findByCode and both findRequest
     * methods need it to exist.
     */
    public CopyOnWriteArrayList requests;

    CurveRequestList(CurveDataManager2 curvedatamanager) {
        manager = curvedatamanager;
    }

    /**
     * Builds a primary copy that takes only index, curve id and extra from the source plus the
     * application's current context tag; prepareRequest stores it as the request's last data.
     */
    private CurveRequestInfo cloneData(CurveRequestInfo infoData) {
        CurveRequestInfo infoData1 = new CurveRequestInfo();
        infoData1.setIndex(infoData.getIndex());
        infoData1.setCurveId(infoData.getCurveId());
        infoData1.setPrimary(true);
        infoData1.setContextTag(HexinApplication.getInstance().getContextTag());
        infoData1.setExtra(infoData.getExtra());
        return infoData1;
    }

    /**
     * Returns the first request whose info has curve id i, so when several share an id only that
     * one is seen by removeChanged and removeMatched.
     */
    private CurveRequest findByCode(int i) {
        for (Iterator iterator = requests.iterator(); iterator.hasNext();) {
            CurveRequest curveRequest = (CurveRequest) iterator.next();
            if (curveRequest.getData() != null
                    && curveRequest.getData().getCurveId() == i)
                return curveRequest;
        }

        return null;
    }

    /**
     * Compares the code with the request's stock code and the period text with the request's
     * period in decimal, so "5" matches 5 but "05" does not; any null argument gives false.
     */
    private boolean matchesRequest(CurveRequest curveRequest, String stockCode,
            String period) {
        boolean quanOpen = false;
        if (curveRequest == null || stockCode == null || period == null) {
            return quanOpen;
        }

        String quanStatus = String.valueOf(curveRequest.getPeriod());
        if (stockCode.equals(curveRequest.getStockCode())
                && period.equals(quanStatus)) {
            quanOpen = true;
        }
        return quanOpen;
    }

    /**
     * Only primary kline (type 0) requests get a linked primary clone and the refresh flag, which
     * makes hasLinkedRequest true; others come back unchanged.
     */
    private CurveRequest prepareRequest(CurveRequest curveRequest) {
        if (curveRequest.getType() == 0
                && curveRequest.getData().isPrimary()) {
            curveRequest.setLastData(cloneData(curveRequest.getData()));
            curveRequest.setNeedsRefresh(true);
        }

        return curveRequest;
    }

    /**
     * All must hold: type 0, primary info, period 5 or 6, a main-board stock per the manager, and
     * open status 1 (no settings counts as 2). The period is parsed only after the first two
     * checks pass, and a non-numeric period then throws.
     */
    private boolean shouldRequestQuan(CurveRequest curveRequest, String stockCode,
            String period) {
        int quanOpen = 2;
        if (AppHolder.getUserSettings() != null) {
            quanOpen = AppHolder.getUserSettings().getOpenStatus();
        }

        return (curveRequest.getType() == 0
                && curveRequest.getData().isPrimary())
                && (Integer.parseInt(period) == 5
                        || Integer.parseInt(period) == 6)
                && manager.isMainBoardStock(stockCode)
                && quanOpen == 1;
    }

    /**
     * Largest "klinecount" param across the infos; infos without it count as 0, so the result is
     * never below 0. Example: 300, none and 150 give 300; a null or empty list gives 0.
     */
    public int getMaxKlineCount(ArrayList arraylist) {
        if (arraylist == null || arraylist.size() == 0) {
            return 0;
        }
        
        int maxCount = 0;
        
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            CurveRequestInfo infoData = (CurveRequestInfo) iterator.next();
            HashMap hashMap = infoData.getParams();
            //设置默认值
            int mCount = 0;
            if (hashMap != null && hashMap.containsKey("klinecount")) {
                mCount = Integer.parseInt((String) hashMap.get("klinecount"));
            }
            maxCount = maxCount < mCount ? mCount : maxCount;
        }
        
        return maxCount;
    }

    /**
     * Same maximum over the requests' infos, skipping requests without an info.
     */
    public int getMaxKlineCount(CopyOnWriteArrayList copyOnWriteArrayList) {
        if (copyOnWriteArrayList == null || copyOnWriteArrayList.size() == 0) {
            return 0;
        }
       
        int maxCount = 0;

        for (Iterator iterator = copyOnWriteArrayList.iterator(); iterator.hasNext();) {
            CurveRequest request = (CurveRequest) iterator.next();
            if (request.getData() != null) {
                HashMap hashMap = request.getData().getParams();
                int mCount = 0;
                if (hashMap != null && hashMap.containsKey("klinecount")) {
                    mCount = Integer.parseInt((String) hashMap.get("klinecount"));
                }
                maxCount = maxCount < mCount ? mCount : maxCount;
            }
        }
        
        return maxCount;
    }
    
    /**
     * Among primary requests matching the code and period whose model holds a stuff curve, returns
     * the curve with the most data; on equal counts the first found stays. Null when nothing
     * matches or requests is null.
     */
    public StuffCurveStruct findStuffCurve(String curveId,
            String period) {
        StuffCurveStruct stuffCurveStruct = null;
        if (requests != null) {
            Iterator iterator = requests.iterator();
            while (iterator.hasNext()) {
                CurveRequest curveRequest = (CurveRequest) iterator.next();
                if (curveRequest.getData() != null
                        && curveRequest.getData().isPrimary()
                        && matchesRequest(curveRequest, curveId, period)
                        && curveRequest.getModel() != null
                        && curveRequest.getModel().getCurveModel() != null
                        && curveRequest.getModel().getCurveModel().getStuffCurve() != null) {
                    if (stuffCurveStruct == null) {
                        stuffCurveStruct = curveRequest.getModel().getCurveModel()
                                .getStuffCurve();
                    } else if (stuffCurveStruct.getDataCount() < curveRequest.getModel()
                            .getCurveModel().getStuffCurve().getDataCount()) {
                        stuffCurveStruct = curveRequest.getModel().getCurveModel()
                                .getStuffCurve();
                    }
                }
            }
        }
        return stuffCurveStruct;
    }

    /**
     * Reads the integer under 32769 (compared with the period), the string under 4 (compared with
     * the stock code) and the string under 33282, prefixed with "tech=" to compare with techLabel
     * of the tech id; absent values default to -1, "" and "". The struct's instance id must equal
     * getCount, or be -1 on pushed data, and isUpDown true selects primary requests, false
     * non-primary ones. The first request meeting all of these is returned.
     */
    public CurveRequest findRequest(StuffCurveStruct stuffCurveStruct, boolean isUpDown) {
        if (stuffCurveStruct != null) {
            int id = -1;
            if (stuffCurveStruct.hasData(32769)) {
                Object tempId = stuffCurveStruct.getData(32769);
    
                if (tempId != null && (tempId instanceof Integer)) {
                    id = ((Integer) tempId).intValue();
                }
            }

            String code = "";
            if (stuffCurveStruct.hasData(4)) {
                Object tempCode = stuffCurveStruct.getData(4);
                if (tempCode != null && (tempCode instanceof String)) {
                    code = (String) tempCode;
                }
            }

            String type = "";
            if (stuffCurveStruct.hasData(33282)) {
                Object tempTech = stuffCurveStruct.getData(33282);
                if (tempTech instanceof String) {
                    type = "tech=" + (String) tempTech;
                }
            }

            for (Iterator iterator = requests.iterator(); iterator.hasNext();) {
                CurveRequest curveRequest = (CurveRequest) iterator.next();
                String tempCode = curveRequest.getStockCode();

                int tempId = curveRequest.getPeriod();
                String s4 = curveRequest.getData() != null ? CurveIndicatorUtil
                        .techLabel(curveRequest.getData().getTechId()) : "";

                int count = curveRequest.getCount();

                if (code.equals(tempCode) && type.equals(s4)
                        && tempId == id
                        && (stuffCurveStruct.getInstanceId() == count
                                || stuffCurveStruct.getInstanceId() == -1 && stuffCurveStruct.isPushed())
                        && ((isUpDown && curveRequest.getData().isPrimary() || !isUpDown && !curveRequest
                                .getData().isPrimary())))
                    return curveRequest;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Matches only the packet's instance id against getCount and the primary flag chosen by
     * isUpDown.
     */
    public CurveRequest findRequest(BasePacket basePacket,
            boolean isUpDown) {
        for (Iterator iterator = requests.iterator(); iterator.hasNext();) {
            CurveRequest curveRequest = (CurveRequest) iterator.next();

            int count = curveRequest.getCount();

            if (basePacket.getInstanceId() == count
                    && (isUpDown && curveRequest.getData().isPrimary() || !isUpDown && !curveRequest
                            .getData().isPrimary()))
                return curveRequest;
        }

        return null;
    }

    /**
     * Replaces a null or empty list with a new empty one, then returns a new list of the requests
     * whose getCount equals i; changing the returned list does not change requests.
     */
    public CopyOnWriteArrayList getRequestsByType(int i) {
        if (requests == null || requests.size() == 0) {
            requests = new CopyOnWriteArrayList();
        }
        CopyOnWriteArrayList copyonwritearraylist = new CopyOnWriteArrayList();
        for (Iterator iterator = requests.iterator(); iterator.hasNext();) {
            CurveRequest curveRequest = (CurveRequest) iterator.next();
            if (curveRequest.getCount() == i)
                copyonwritearraylist.add(curveRequest);
        }

        return copyonwritearraylist;
    }

    /**
     * Returns null for null or empty input, leaving requests and requestType untouched. Otherwise
     * the switch decides what happens to existing requests and which state, 1 or 3, new ones get;
     * each info then becomes one request added both to the returned list and to requests, except
     * primary infos under type 1.
     */
    public CopyOnWriteArrayList updateRequests(ArrayList infoDataList, int type) {
        if (infoDataList == null || infoDataList.size() == 0) {
            Logger.debug("curvedata", "curvedata_updateReqInfo:reqList == NULL");
            return null;
        }
        Logger.debug("curvedata", "curvedata_updateReqInfo:reqList.size="
                + infoDataList.size() + " type=" + type);
        if (requests == null) {
            requests = new CopyOnWriteArrayList();
        }
        // offset, stockCode and period persist across the loop: an info without a "stockcode" or
        // "period" param reuses the last value seen, and an info without cached data keeps the
        // previous offset.
        int offset = 0;
        int state;
        String stockCode = "";
        String period = "-1";
        switch (type) {
        // Type 1 drops existing requests whose curve id matches but tech id differs, and keeps the
        // rest.
        case 1: // '\001'
            removeChanged(infoDataList);
            state = 3;
            break;

        // Type 4 takes its offset from cached data for the code and period found while scanning
        // the input; the loop below does not update it, and all existing requests are cleared.
        case 4: // '\004'
            stockCode = "";
            for (Iterator iterator = infoDataList.iterator(); iterator.hasNext();) {
                CurveRequestInfo infoData = (CurveRequestInfo) iterator.next();
                if(infoData.getParams().containsKey("stockcode")) {
                    stockCode = (String) infoData.getParams().get("stockcode");
                }

                if(infoData.getParams().containsKey("period")) {
                    period = (String) infoData.getParams().get("period");
                }
                       
                StuffCurveStruct stuffCurveStruct = manager.requestManager.findStuffCurve(stockCode, period);
                if (stuffCurveStruct != null) {
                    offset = stuffCurveStruct.getDataCount();
                }
            }
            removeMatched(infoDataList);
            state = 3;
            requests.clear();
            break;
        case 0:
            stockCode = "";
            state = 1;
            requests.clear();
            break;

        case 2:
            requests.clear();
            state = 1;
            break;

        case 3:
            state = 3;
            break;

        default:
            state = 1;
            break;
        }
        requestType = type;
        CopyOnWriteArrayList copyonwritearraylist = new CopyOnWriteArrayList();
        Iterator iterator1 = infoDataList.iterator();
        do {
            if (!iterator1.hasNext())
                break;
            CurveRequestInfo infoData = (CurveRequestInfo) iterator1.next();
            if (infoData.getParams().containsKey("stockcode")) {
                stockCode = (String) infoData.getParams().get("stockcode");
            }

            if (infoData.getParams().containsKey("period")) {
                period = (String) infoData.getParams().get("period");
            }


            int reqType = CurveDataManager2.resolveRequestType(manager, infoData.getIndex());
            CurveRequest curveRequest = new CurveRequest(manager, reqType,
                    stockCode, Integer.parseInt(period), infoData.getIndex(),
                    infoData);
            int quanstatus;
            if (curveRequest.getType() == 0) {
                // For kline requests an unset period ("-1") becomes the settings period and is
                // written back into the params, and whenever settings exist the current quan type
                // is written as "quan", which getQuanStatus then reads.
                if (TextUtils.equals("-1", period)
                        && AppHolder.getUserSettings() != null) {
                    period = "" + AppHolder.getUserSettings().getCurveSettings().getPeriod();
                    curveRequest.setPeriod(Integer.parseInt(period));
                    infoData.getParams().put("period", period);
                }
                if (AppHolder.getUserSettings() != null) {
                    quanstatus = AppHolder.getUserSettings().getCurveSettings().getQuanType();
                    infoData.getParams().put("quan", "" + quanstatus);
                }
            }
            // loadedCount holds the update type, which getRequestMode returns; quanType holds the
            // state chosen above.
            curveRequest.setLoadedCount(type);
            curveRequest.quanType = state;
            // Under type 1 a primary info adds no request; only non-primary ones are added and
            // marked requested.
            if (type != 1 || !infoData.isPrimary()) {
                if (shouldRequestQuan(curveRequest, stockCode, period)) {
                    curveRequest = prepareRequest(curveRequest);
                } else {
                    curveRequest.setNeedsRefresh(false);
                }
                copyonwritearraylist.add(curveRequest);
                requests.add(curveRequest);
                Logger.debug("curvedata",
                        "curvedata_new add  requestInfo.techid="
                                + curveRequest.getData().getTechId());
                infoData.markRequested();
            }
            StuffCurveStruct stuffCurveStruct = manager.requestManager.findStuffCurve(stockCode, period);
            if (stuffCurveStruct != null && type != 4) {
                offset = stuffCurveStruct.getDataCount();
            }
            // startIndex is the largest klinecount over the whole input, so every request in one
            // call shares this base. Example: max klinecount 300 with 120 cached points gives
            // start index 420 and max count 300, or 420 under type 4.
            int startIndex = getMaxKlineCount(infoDataList);
            curveRequest.setStartIndex(startIndex + offset);
            if (type != 4) {
                curveRequest.setMaxCount(startIndex);
            } else {
                curveRequest.setMaxCount(startIndex + offset);
            }
            // Non-primary requests under type 1 start with the cached struct, possibly null, as
            // their result.
            if (!infoData.isPrimary() && 1 == type)
                curveRequest.setResult(stuffCurveStruct);
        } while (true);
        return copyonwritearraylist;
    }

    public void clear() {
        if (requests != null) {
            requests.clear();
        }
    }

    /**
     * False for null arguments. A string under 4 must equal the stock code and an integer under
     * 32769 must equal the period; an absent or differently typed value does not reject the match.
     */
    public boolean matchesStruct(StuffCurveStruct stuffCurveStruct, CurveRequest curveRequest) {
        if(stuffCurveStruct == null || curveRequest == null) {
            return false;
        }
        String code = curveRequest.getStockCode();
        String code1 = "";
        if (stuffCurveStruct.hasData(4)) {
            Object obj = stuffCurveStruct.getData(4);
            if (obj != null && (obj instanceof String)) {
                code1 = (String) obj;
                if (!code.equals(code1))
                    return false;
            }
        }
        if (stuffCurveStruct.hasData(32769)) {
            Object date = stuffCurveStruct.getData(32769);
            if (date != null && (date instanceof Integer)) {
                int date1 = ((Integer) date).intValue();
                if (date1 != curveRequest.getPeriod()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Accepts null, local data and data without an integer under 32772. For pushed data the id
     * must equal the model's file data id; when it differs but equals the settings' real data id,
     * the model adopts it first. Example: model 5, pushed 7, settings 7 gives true and model 7;
     * settings 6 gives false. Non-pushed data sets the model's id and returns true.
     */
    public boolean checkRealPackageId(StuffCurveStruct stuffCurveStruct, IndicatorData indicatorData) {
        if (stuffCurveStruct == null)
            return true;
        if (stuffCurveStruct.isLocalData())
            return true;
        
        Object obj = stuffCurveStruct.getData(32772);
        if (obj == null)
            return true;
        if (!(obj instanceof Integer))
            return true;
        int realPackgeId = ((Integer) obj).intValue();
        if (stuffCurveStruct.isPushed()) {
            int i = indicatorData.getFileDataId();
            if (i != realPackgeId) {
                ComponentContainer componentContainer = AppHolder.getUserSettings();
                if (componentContainer != null
                        && realPackgeId == componentContainer.getRealDataId()) {
                    indicatorData.setFileDataId(realPackgeId);
                    i = realPackgeId;
                }
            }
            Logger.info("RealdataId", "checkVaildRealPackgeId_fileDataId = "
                    + realPackgeId + "modelFileDataId = " + i + "return = "
                    + (i == realPackgeId));
            return i == realPackgeId;
        }
        indicatorData.setFileDataId(realPackgeId);
        return true;
    }

    /**
     * True only for quan 10 and period 5; absent quan counts as 10, absent period or params gives
     * false, and non-numeric values throw.
     */
    public boolean isTenQuanFivePeriod(CurveRequest curveRequest){
           HashMap hashMap = curveRequest.getData().getParams();
           if(hashMap != null){
               String quan = null;
               String period = null;
               if(hashMap.containsKey("quan")){
                   quan = (String)hashMap.get("quan");
               }else{
                   quan = "10";
               }
               if(hashMap.containsKey("period")){
                   period = (String)hashMap.get("period");
               }
               if((quan != null && Integer.parseInt(quan) == 10) &&
                  (period != null && Integer.parseInt(period) == 5)){
                   return true;
               }
           }
        return false;
    }
    
    public int getRequestType() {
        return requestType;
    }

    /**
     * -1 when the request or its info is null.
     */
    public int getTechId(CurveRequest curveRequest) {
        int siId = -1;
        if (curveRequest != null) {
            CurveRequestInfo siInfoData = curveRequest.getData();
            if (siInfoData != null) {
                siId = siInfoData.getTechId();
            }
        }
        return siId;
    }

    /**
     * False for a null request or info.
     */
    public boolean isDataReady(CurveRequest curveRequest) {
        if (curveRequest != null) {
            CurveRequestInfo infoData = curveRequest.getData();
            if (infoData != null) {
                return infoData.isReady();
            }
        }
        return false;
    }

    /**
     * For each info, removes the first request with its curve id when the tech id differs, so an
     * unchanged indicator keeps its request.
     */
    public void removeChanged(ArrayList infoDataList) {
        if (requests != null && infoDataList != null) {
            Iterator iterator = infoDataList.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                CurveRequestInfo infoData = (CurveRequestInfo) iterator.next();
                CurveRequest copyonwritearraylist1 = findByCode(infoData.getCurveId());
                if (copyonwritearraylist1 != null
                        && !copyonwritearraylist1.matchesData(infoData))
                    requests.remove(copyonwritearraylist1);
            } while (true);
        }
    }

    public CopyOnWriteArrayList getRequests() {
        return requests;
    }

    /**
     * Opposite of removeChanged: removes the first request with the same curve id only when the
     * tech id also matches.
     */
    public void removeMatched(ArrayList infoDataList) {
        if (requests != null && infoDataList != null) {
            Iterator iterator = infoDataList.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                CurveRequestInfo infoData = (CurveRequestInfo) iterator.next();
                CurveRequest copyonwritearraylist1 = findByCode(infoData.getCurveId());
                if (copyonwritearraylist1 != null
                        && copyonwritearraylist1.matchesData(infoData))
                    requests.remove(copyonwritearraylist1);
            } while (true);
        }
    }

    // Names the data manager uses: requests of one instance id, all requests, the cached kline,
    // struct and real-package checks, day kline without fuquan as the cacheable case.
    public CopyOnWriteArrayList getRequests(int groupKey) { return getRequestsByType(groupKey); }
    /**
     * Returns a new empty list without storing it when requests is null.
     */
    public CopyOnWriteArrayList getAll() { return requests != null ? requests : new CopyOnWriteArrayList(); }
    public CopyOnWriteArrayList buildRequests(ArrayList infoDataList, int type) { return updateRequests(infoDataList, type); }
    public StuffCurveStruct getCachedKline(String code, String period) { return findStuffCurve(code, period); }
    public boolean matchesRequest(StuffCurveStruct s, CurveRequest r) { return matchesStruct(s, r); }
    public boolean matchesIndicator(StuffCurveStruct s, IndicatorData d) { return checkRealPackageId(s, d); }
    public int getMode() { return requestType; }
    public boolean isCacheable(CurveRequest r) { return isTenQuanFivePeriod(r); }
    /**
     * Inverted readiness, so a request without an info is also exempt.
     */
    public boolean isFilterExempt(CurveRequest r) { return !isDataReady(r); }
    /**
     * Wraps the event in a packet exposing only its instance id, so matching uses instance id and
     * primary flag alone.
     */
    public CurveRequest findTextRequest(final ComponentEvent2 text, boolean isUpDown) {
        return findRequest(new BasePacket() { public int getInstanceId() { return text.getInstanceId(); } }, isUpDown);
    }

}
