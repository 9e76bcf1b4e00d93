/*
 * Shows a quote table with a fixed column set and acts as its own container, giving a title bar
 * with the title and a left button. Each getBaseDataCollect reads the current page as the frame
 * id, stores a sort state under the control id for column 34818 in order 0 with the current
 * marketId, and passes the sortid/marketId format string. A type 40 runtime parameter sets
 * marketId, which the next request folds into the sort parameter string.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SortStateData;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HangQingHGTTable extends ColumnDragableTable implements ComponentContainerListener {

    /**
     * A format string with two %s slots, for sort id and market id, handed to BaseDataCollect.
     */
    private static String sortParamFormat = "sortid=%s\nmarketId=%s";

    private int[] columnIds = { 55, 10, 34818, 34821, 4 };
    private String[] tableNames = null;
    private int ctrlId = 4079;
    private int pageId = 1208;
    private String title = "沪港通";
    private int frameId;
    private int frameType;
    /**
     * The default market. With it, the stored sort parameter reads
     * "sortorder=0\nsortid=34818\nmarketId=31".
     */
    private int marketId = 31;

    public HangQingHGTTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header names are loaded only in this constructor; the context-only constructor leaves
        // them null.
        tableNames = context.getResources().getStringArray(R.array.select_stock_incommon_tablenames);
    }

    public HangQingHGTTable(Context context) {
        super(context);
    }

    private void applyTheme() {
        title = "沪港通";
    }

    private void requestIfNeeded() {
        ComponentHost2 cHost = AppHolder.getContextHolder();
        if (null != cHost && null != cHost.getCurrentPage()) {
            int newFrameId = cHost.getCurrentPage().getPageId();
            // Only page 2324 sets a frame type (7). Other pages keep the previous frameType, which
            // starts at 0, while frameId always follows the current page.
            switch (newFrameId) {
                case 2324:
                    frameType = 7;
                    break;
            }
            frameId = newFrameId;
        }
    }

    private void updateSortState(int sortColumnId, int sortDirection) {
        // Creates the sort state on the first call and updates it in place afterwards; either way
        // it is registered again under ctrlId. The parameter string is fixed to column 34818 and
        // order 0, and only the direction and column arguments vary.
        SortStateData sortState = getSortStateData(ctrlId);
        if (sortState == null) {
            String sortParam = "sortorder=0\nsortid=34818\nmarketId=" + marketId;
            sortState = new SortStateData(sortDirection, sortColumnId, null, sortParam, marketId);
            addFrameSortData(ctrlId, sortState);
        } else {
            String sortParam = "sortorder=0\nsortid=34818\nmarketId=" + marketId;
            sortState.update(sortDirection, sortColumnId, null, sortParam, marketId);
            addFrameSortData(ctrlId, sortState);
        }
    }

    @Override
    public BaseDataCollect getBaseDataCollect() {
        requestIfNeeded();
        updateSortState(34818, 0);
        return new BaseDataCollect(this, ctrlId, pageId, frameId,
                frameType, columnIds, tableNames, sortParamFormat);
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public String getExtrRequestStr(boolean updateSortArg) {
        // Returns null, so no extra request parameters are sent beyond the sort format.
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct mTitleStruct = new TitleStruct();
        mTitleStruct.setTitleView(TitleButtonFactory.createTitleView(getContext(), title));
        mTitleStruct.setLeftButton(TitleButtonFactory.createLeftButton(getContext()));
        return mTitleStruct;
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        if (runtimeParam.getType() == 40) {
            // The value is unboxed from an Integer. applyTheme runs for every parameter type, not
            // just type 40.
            marketId = (Integer) runtimeParam.getValue();
        }
        applyTheme();
    }
}
