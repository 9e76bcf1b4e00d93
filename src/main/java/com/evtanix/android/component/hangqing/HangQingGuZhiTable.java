/*
 * Shows an index quote table with fixed columns and header names loaded from resources in the
 * attribute constructor. The control id comes either from runtime parameter type 40 or from the
 * user info's marketType in initLandScapeAttr. 4057 gives classifyId 0 and 4058 gives 1, and any
 * other id leaves classifyId and title as they were. getBaseDataCollect reads the current page id
 * as the frame id before building the request, and classifyId travels as the extra request string.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.UserInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HangQingGuZhiTable extends ColumnDragableTable {

    private int ctrlId = 4057;
    private int classifyId = 0;// 0为国内股指，1为其他股指
    private String title = "国内股指";
    private final int columnIds[] = { 55, 10, 34818, 34821, 34311,
            34819, 19, 13, 4 };

    private String tableNames[] = null;

    /**
     * These are the defaults used when no current page is available; applyTheme overwrites them
     * otherwise.
     */
    private int frameId = 2202;
    private int frameType = 1;
    private int pageId = 1265;

    public HangQingGuZhiTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        tableNames = context.getResources().getStringArray(
                R.array.guzhi_landscape_tablenames);
    }


    private void applyTheme() {
        setHeaderSortAble(false);// 指数不支持排序
        ComponentHost2 cHost = AppHolder.getContextHolder();
        if (null != cHost && null != cHost.getCurrentPage()) {
            frameId = cHost.getCurrentPage().getPageId();
            // Frame 2202 uses frame type 1, and any other page uses 3.
            if (frameId == 2202) {
                frameType = 1;
            } else {
                frameType = 3;
            }
        }
    }

    @Override
    public BaseDataCollect getBaseDataCollect() {
        applyTheme();
        return new BaseDataCollect(this, ctrlId, pageId, frameId,
                frameType, columnIds, tableNames);
    }

    @Override
    public String getExtrRequestStr(boolean updateSortArg) {
        StringBuffer sb = new StringBuffer();
        // For example, control id 4058 yields "classifyId=1".
        sb.append("classifyId=").append(classifyId);
        return sb.toString();
    }

    @Override
    public View getFooterView() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void initLandScapeAttr() {
        HexinApplication application = (HexinApplication) getContext()
                .getApplicationContext();
        if (application != null) {
            UserInfo userInfo = application.getUserInfo();
            if (userInfo != null) {
                // marketType is used directly as the control id. A value other than 4057 or 4058
                // still changes ctrlId but keeps the previous classifyId and title.
                ctrlId = userInfo.marketType;
                if (ctrlId == 4057) {
                    classifyId = 0;
                    title = "国内股指";
                } else if (ctrlId == 4058) {
                    classifyId = 1;
                    title = "其他股指";
                }

            }
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        // The base class handles the parameter first, then type 40 is read here as an Integer
        // control id.
        super.parseRuntimeParam(runtimeParam);
        if (runtimeParam != null
                && runtimeParam.getType() == 40) {
            ctrlId = ((Integer) runtimeParam.getValue()).intValue();
            if (ctrlId==4057) {
                classifyId = 0;
                title = "国内股指";
            } else if (ctrlId==4058) {
                classifyId = 1;
                title = "其他股指";
            }
        }
        
    }

}
