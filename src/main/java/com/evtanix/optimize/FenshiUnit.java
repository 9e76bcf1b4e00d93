/*
 * Requests curve data for a stock and applies the result to the view. A request carries page, rid
 * and tech ids, auto-refresh, the stock code and a fixed "quan" of "10", and registers this unit
 * as callback. requestCurveData sends it through the CurveDataManager singleton; initCurveControl
 * sends it through the controller. receiveData binds the result's config to the item group, spans
 * the range over every point, hands the line set to the view and refreshes its text items. It then
 * resets the graph, notifies its data listeners and calls notifyDataChanged.
 */
package com.evtanix.optimize;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * 分时单元
 */
@SuppressWarnings ("rawtypes")
public class FenshiUnit extends BaseUnit
{
    // The base handling runs first, even for a null result. All further work runs only for a
    // non-null result.
    @Override
    public void receiveData(CurveResult result)
    {
        super.receiveData(result);
        
        if (result != null)
        {
            CurveLineSet curveLineSet = null;
            CurveConfig scrConfig = null;
            int preTechId = -1;
            
            Log.i("FenshiUnit", "FenshiUnit_receiveData():techid=" + result.getRequestId() + ",dataCount="
                    + result.getDataCount());
            
            curveResult = result;
            
            scrConfig = curveResult.getDataGroup();
            
            CurveItemGroup itemGroup = curveResult.getGroup();
            curveLineSet = curveResult.getPrimaryCurve();
            
            if (itemGroup != null && scrConfig != null)
            {
                itemGroup.setDataSource(scrConfig);
                int pointCount = scrConfig.getPointCount();
                // The text items default to the last point. Example: 241 points give 240. The
                // value stays -1 when the group or config is missing.
                preTechId = pointCount - 1;
                
                // The range spans from point 0 to pointCount.
                updateRange(itemGroup, 0, pointCount);
            }
            
            // 绘制曲线
            if (curveLineSet != null && curveView != null)
            {
                curveView.setLineSet(curveLineSet);
                
                // With no cursor shown, the text items show the last point; otherwise they show
                // the cursor's point.
                if (!isCursorShown())
                {
                    curveLineSet.updateTextItems(preTechId, scrConfig);
                }
                else
                {
                    curveLineSet.updateTextItems(getCursorIndex(), scrConfig);
                }
            }
            
            CurveGraph curveGraph = getCurveGraph();
            if (curveGraph != null)
            {
                // Resets the graph before its listeners receive the new item group, which may be
                // null.
                curveGraph.reset();
                if (curveGraph != null)
                {
                    for (DataListener listener : (List<DataListener>) curveGraph.getDataListeners())
                    {
                        listener.onDataChanged(itemGroup);
                    }
                }
            }
            
            // Runs for every non-null result, whether or not a view or graph is present.
            notifyDataChanged();
        }
    }
    
    // Does nothing without a stock code. Its parameters must stay in step with initCurveControl,
    // which builds the same request.
    @Override
    public void requestCurveData(StockInfo2 stockInfo)
    {
        if (stockInfo != null && stockInfo.stockCode != null)
        {
            // 指定请求参数
            CurveRequestInfo info = new CurveRequestInfo();
            info.setPageId(pageId);
            info.setRid(rid);
            info.setTechId(currentTechId);
            info.setAutoRefresh(true);
            
            HashMap props = new HashMap();
            props.put("stockcode", stockInfo.stockCode);
            // "quan" is always sent as "10".
            props.put("quan", String.valueOf(10));
            
            info.setParams(props);
            
            // 绑定回调接口
            info.setCallback(this);
            
            CurveDataManager.getInstance().requestData(requestTag, info);
        }
    }
    
    // The base setup runs first, then currentPeriod is reset to -1. The request is sent only when
    // a stock with a code is already set, through the given controller rather than the data
    // manager.
    @Override
    public void initCurveControl(String title, CurveController curveCtrl)
    {
        super.initCurveControl(title, curveCtrl);
        
        currentPeriod = -1;
        
        if (currentStock != null && currentStock.stockCode != null)
        {
            // 指定请求参数
            CurveRequestInfo info = new CurveRequestInfo();
            info.setPageId(pageId);
            info.setRid(rid);
            info.setTechId(currentTechId);
            info.setAutoRefresh(true);
            
            HashMap props = new HashMap();
            props.put("stockcode", currentStock.stockCode);
            props.put("quan", String.valueOf(10));
            
            info.setParams(props);
            
            // 绑定回调接口
            info.setCallback(this);
            
            curveCtrl.sendRequest(requestTag, info);
            
            Log.i("FenshiUnit", "FenshiUnit_notifyCurveCtrlInitComplete():RID=" + rid + ", mCurrentPeriod="
                    + currentPeriod + ", mCurrentTechId=" + currentTechId);
        }
    }
}
