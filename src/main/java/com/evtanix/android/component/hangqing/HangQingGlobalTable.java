/*
 * Shows a column-draggable quote table whose request setup depends on a control id received as
 * runtime parameter type 40. parseRuntimeParam stores that id and calls requestStockList, which
 * fills the page id, column ids, header names and extra request string that getBaseDataCollect and
 * getExtrRequestStr later hand out. For id 4077, received data passes through
 * createPlaceholderTexts, which groups rows by column 73 and inserts title rows. The positions of
 * those title rows go into disabledItemPositions, which isListItemEnable and getCustomItemView
 * read to draw title rows with their own background and height.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableCallback;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

public class HangQingGlobalTable extends ColumnDragableTable implements ComponentContainerListener, TableCallback {

    /**
     * Column id sets that requestStockList picks from. Only the gw set contains 73, the column
     * that createPlaceholderTexts groups by.
     */
    private final int[] gwColumnIds = { 59, 10, 34818, 34820, 6, 73, 4 };
    private final int[] whUsColumnIds = { 55, 10, 34823, 34822, 66, 4 };
    private final int[] defaultColumnIds = { 55, 10, 34818, 34820, 6, 4 };
    private final int[] hkColumnIds = { 55, 10, 34313, 34387, 4 };
    private final int[] otherColumnIds = { 55, 10, 34818, 34820, 6, 4 };

    /**
     * All three stay null until requestStockList handles a known control id, and
     * getBaseDataCollect passes them on as they are.
     */
    private int[] columnIds;
    private String[] tableNames = null;
    private String extrRequestStr;

    private int frameId;

    /**
     * These defaults match the 4076 case. frameId stays 0 until requestStockList sets it.
     */
    private int ctrlId = 4076;
    private int pageId = 1302;

    /**
     * -1 means not yet measured. getCustomItemView stores the height of the first view built for
     * each kind of row.
     */
    private int enabledItemHeight = -1;// 可以点击的item高度
    private int disabledItemHeight = -1;// 不可点击的item高度
    /**
     * Holds boxed Integer title-row positions. createPlaceholderTexts replaces its contents under
     * its own lock, and isListItemEnable reads it.
     */
    ArrayList disabledItemPositions = new ArrayList();// Disable Item的position，这些item和别的item不一样

    public HangQingGlobalTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HangQingGlobalTable(Context context) {
        super(context);
    }

    /**
     * Counts unique strings with linear contains checks, so the cost grows quadratically. For
     * example, {A, B, A} gives 2.
     */
    private int countDistinct(String[] array) {
        ArrayList result = new ArrayList();
        for (String i : array) {
            if (!result.contains(i)) {
                result.add(i);
            }
        }
        return result.size();
    }

    // 按第73列把同类的行排到一起，再在每组前面插入一行标题
    private TableModel createPlaceholderTexts(TableModel tableData) {
        // An empty table is returned as it is. Assumes no null cell in column 73, since equals is
        // used without checks.
        if (tableData != null) {
            String columnData[] = tableData.getColumn(73);
            if (columnData != null && columnData.length > 0) {
                int count = countDistinct(columnData);
                String lastData = columnData[0];
                // First pass, done in place: when the row at index leaves the current group, later
                // rows are scanned for one in the group and swapped into index. If none is left,
                // lastData moves to the new value and the same index is checked again. For
                // example, A,B,A becomes A,A,B.
                for (int index = 1; index < columnData.length;) {
                    if (!columnData[index].equals(lastData)) {
                        int i;
                        for (i = index + 1; i < columnData.length; i++) {
                            if (columnData[i].equals(lastData)) {
                                String currentRowData[] = tableData.getValues()[i];
                                tableData.getValues()[i] = tableData.getValues()[index];
                                tableData.getValues()[index] = currentRowData;
                                // The column is read again after the swap so that columnData
                                // matches the reordered rows.
                                columnData = tableData.getColumn(73);// 交换后重新取列数据
                                if (columnData[index].equals(lastData)) {
                                    index++;
                                    break;
                                }
                            }
                        }

                        // The scan reached the end without a break, so no row of the old group
                        // remains and the group at index becomes current.
                        if (i == columnData.length) {
                            lastData = columnData[index];
                        }
                    } else {
                        index++;
                    }
                }

                // The output has one extra row per distinct group for its title. For example, 5
                // rows in 2 groups give 7 rows.
                String values[][] = new String[tableData.getRowCount() + count][tableData.getColumnIds().length];
                int colors[][] = new int[tableData.getRowCount() + count][tableData.getColumnIds().length];

                // Slot 0 is always the first group's title, with the group name in column 0. That
                // is why titleCount starts at 1.
                lastData = values[0][0] = tableData.getValue(0, 73);
                ArrayList titlePositions = new ArrayList();
                titlePositions.add(0);
                int titleCount = 1;// 多一个0，是写死的
                // Each row is copied down by the number of titles so far. When the group value
                // changes, a title row is inserted first, with only column 0 set and its colors
                // left at 0. For A,A,B the titles land at 0 and 3 and the data rows at 1, 2 and 4.
                for (int i = 0; i < tableData.getRowCount(); i++) {
                    if (lastData != null && lastData.equals(tableData.getValue(i, 73))) {
                        values[i + titleCount] = tableData.getValues()[i];
                        colors[i + titleCount] = tableData.getColors()[i];
                    } else {
                        values[i + titleCount][0] = tableData.getValue(i, 73);
                        titlePositions.add(i + titleCount);
                        titleCount++;
                        lastData = tableData.getValue(i, 73);
                        values[i + titleCount] = tableData.getValues()[i];
                        colors[i + titleCount] = tableData.getColors()[i];
                    }
                }

                synchronized (disabledItemPositions) {
                    disabledItemPositions.clear();
                    disabledItemPositions.addAll(titlePositions);
                }

                // The table is overwritten in place, so the caller gets the same object back with
                // the title rows included.
                tableData.setValues(values);
                tableData.setHeaderRowCount(values.length);
                tableData.setRowCount(values.length);
                tableData.setColors(colors);
            }
        }
        return tableData;
    }

    /**
     * Maps a control id to a page id, a column set, header names from string arrays and a reqctrl
     * string. -1 is ignored; any other unknown id only sets frameId.
     */
    private void requestStockList(int cid) {
        if (cid == -1) {
            return;
        }
        frameId = 2274;
        switch (cid) {
            case 4076:
                pageId = 1302;
                columnIds = whUsColumnIds;
                tableNames = getContext().getResources().getStringArray(R.array.global_gnqh_wh_us);
                extrRequestStr = "reqctrl=3704";
                break;
            case 4077:
                // Only this branch turns on custom item views, which routes rows through
                // getCustomItemView. Nothing here turns them back off.
                setNeedCustomItemView(true);
                pageId = 1306;
                columnIds = gwColumnIds;
                tableNames = getContext().getResources().getStringArray(R.array.global_gwqh);
                extrRequestStr = "reqctrl=3702";
                break;
            case 4078:
                pageId = 1303;
                columnIds = defaultColumnIds;
                tableNames = getContext().getResources().getStringArray(R.array.global_gnqh_wh_us);
                extrRequestStr = "reqctrl=3700";
                break;
            case 4079:
                pageId = 1304;
                columnIds = hkColumnIds;
                tableNames = getContext().getResources().getStringArray(R.array.global_HK);
                extrRequestStr = "reqctrl=3703";
                break;
            case 4080:
                pageId = 1305;
                columnIds = otherColumnIds;
                tableNames = getContext().getResources().getStringArray(R.array.global_gnqh_wh_us);
                extrRequestStr = "reqctrl=3706";
                break;
            default:
                break;
        }
    }

    @Override
    public View getCustomItemView(int position, View convertView, ViewGroup parent, TableModel tableData, String[] data, int[] colors) {
        View listView = null;
        if (convertView instanceof DragableListViewItem) {
            if (isListItemEnable(position) && enabledItemHeight != -1) {
                ((DragableListViewItem) convertView).setListItemHeight(enabledItemHeight);// item为可点击的按钮
                listView = getListItemView(position, convertView, parent, tableData, data, colors);
            } else if (!isListItemEnable(position) && disabledItemHeight != -1) {
                ((DragableListViewItem) convertView).setListItemHeight(disabledItemHeight);// item为不可点击的按钮
                listView = getListItemView(position, convertView, parent, tableData, data, colors);
            } else {
                listView = getListItemView(position, null, parent, tableData, data, colors);
            }
        } else {
            listView = getListItemView(position, convertView, parent, tableData, data, colors);
        }

        if (isListItemEnable(position) && enabledItemHeight == -1) {
            enabledItemHeight = ((DragableListViewItem) listView).getListViewItemHeight();
        } else if (!isListItemEnable(position) && enabledItemHeight == -1) {
            disabledItemHeight = ((DragableListViewItem) listView).getListViewItemHeight();
        }

        // Title rows get the title drawable and normal rows the plain background, so a recycled
        // view always ends with the right look.
        if (isListItemEnable(position)) {
            listView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        } else {
            listView.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
        }
        return listView;
    }

    @Override
    public BaseDataCollect getBaseDataCollect() {
        // Header sorting is turned off each time the request is built. The values come from
        // requestStockList, with frame type 1 and an empty trailing string.
        setHeaderSortAble(false);
        Logger.info("AM_HQ_TABLE", "GlobalTable getBaseDataCollect mCtrlId=" + ctrlId + ",mPageId=" + pageId + ",mFrameId=" + frameId);
        return new BaseDataCollect(this, ctrlId, pageId, frameId, 1, columnIds, tableNames, "");
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public String getExtrRequestStr(boolean updateSortArg) {
        // Returns null until requestStockList has handled a known id.
        return extrRequestStr;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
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
    public void savePageState() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    // 这个item是否可以点击
    @Override
    public boolean isListItemEnable(int position) {
        // Every row counts as enabled until grouped data has filled the list.
        return !disabledItemPositions.contains(position);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (pageId == 1306) {
            Logger.info("AM_HQ_TABLE", "GlobalTable onForeground 外盘期货");
        }
    }

    @Override
    public TableModel parseReceiveData(ComponentEvent2 ce) {
        // Only control id 4077 gets grouping and title rows; every other id gets the base parse
        // unchanged.
        return ctrlId == 4077 ? createPlaceholderTexts(super.parseReceiveData(ce)) : super.parseReceiveData(ce);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
        // A type 40 value is expected to be an Integer control id; other types are ignored.
        if (runtimeParam.getType() == 40) {
            ctrlId = ((Integer) runtimeParam.getValue()).intValue();
            requestStockList(ctrlId);
        }
    }

}
