/*
 * Header row for a dragable quote table. The first FIX_COUNT titles stay in fixLayout; the others
 * go to contentLayout, which the list shifts sideways through getScrollableView and totalToScroll.
 * Sort state is kept per model.pageId in ColumnDragableTable: onClick stores a new SortStateData
 * holding the request text for the next query, reSetSelectView marks the sorted title with an
 * arrow, and the listener is told to reload. setModel must come before setValues for the code
 * column to be dropped and the arrows drawn.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.DragableHeaderViewOnClickListener;
import com.evtanix.optimize.DragableItem;
import com.evtanix.optimize.SortStateData;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.UiUtils;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 表格列头：前fixCount列固定，其余列随列表横向拖动。点击可排序列时按该列排序（再点一次反向），
 * 排序状态以表格的pageId保存在ColumnDragableTable里，下一次请求带上sortorder/sortid。
 */
public class DragableListViewItemExt extends LinearLayout implements DragableItem, View.OnClickListener {

	/**
	 * Number of leading columns that do not scroll.
	 */
	private static final int FIX_COUNT = 1;
	private static final String ARROW_DOWN = "\u2193";
	private static final String ARROW_UP = "\u2191";

	private final LinearLayout fixLayout;
	private final LinearLayout contentLayout;
	/**
	 * Widths and height are in pixels; the constructor may widen columnWidth.
	 */
	private int columnWidth = 125;
	private int fixColumnWidth = 125;
	private int itemHeight = 60;
	private TableModel model;
	private String[] titles;
	private boolean sortable = true;
	private boolean restoreButtonVisible;
	private DragableHeaderViewOnClickListener listener;

	public DragableListViewItemExt(Context context) {
		this(context, null);
	}

	public DragableListViewItemExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		fixLayout = new LinearLayout(context);
		contentLayout = new LinearLayout(context);
		addView(fixLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// 与行控件DragableListViewItem相同的列宽规则：可用宽度容得下3到4列时均分
		int width = UiUtils.getListWidth();
		// E.g. with a list width of 600, which lies between 500 and 625, columns become
		// (600-125)/3 = 158; width 800 gives (800-125)/4 = 168; 500 or less keeps 125.
		if (width > fixColumnWidth + columnWidth * 3 && width < fixColumnWidth + columnWidth * 4) {
			columnWidth = (width - fixColumnWidth) / 3;
		} else if (width >= fixColumnWidth + columnWidth * 4) {
			columnWidth = (width - fixColumnWidth) / 4;
		}
	}

	public void setmDragableHeaderViewOnClickLister(DragableHeaderViewOnClickListener l) {
		listener = l;
	}

	public void clearmDragableHeaderViewOnClickListener() {
		listener = null;
	}

	public void setModel(TableModel model) {
		this.model = model;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/** 显示时点击固定列（名称）列头恢复默认排序 */
	public void setRestoreButtonVisibility(boolean visible) {
		restoreButtonVisible = visible;
	}

	public void setValues(String[] values) {
		setValues(values, null);
	}

	/** 列头文字；代码列（id 4或5，位于最后）不显示，与行一致 */
	public void setValues(String[] values, int[] colors) {
		titles = values;
		fixLayout.removeAllViews();
		contentLayout.removeAllViews();
		if (values == null) {
			return;
		}
		int count = values.length;
		// Only applies when the model's column ids match the titles one to one; a one-column table
		// keeps its column.
		if (model != null && model.columnIds != null && model.columnIds.length == count && count > 1) {
			int last = model.columnIds[count - 1];
			if (last == ColumnDragableTable.HQ_CODE_4 || last == ColumnDragableTable.HQ_CODE_5) {
				// The code title is dropped from the cells but stays in titles, so reSetSelectView
				// finds no cell for it and skips it.
				count--;
			}
		}
		for (int i = 0; i < count; i++) {
			TextView cell = new TextView(getContext());
			cell.setText(values[i]);
			// The tag is the column index that onClick uses to look up the column id.
			cell.setTag(i);
			cell.setOnClickListener(this);
			cell.setTextColor(colors != null && i < colors.length ? colors[i]
					: ThemeUtil.getColor(getContext(), R.color.text_light_color));
			if (i < FIX_COUNT) {
				cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				fixLayout.addView(cell, new LayoutParams(fixColumnWidth, itemHeight));
			} else {
				cell.setGravity(Gravity.CENTER);
				contentLayout.addView(cell, new LayoutParams(columnWidth, itemHeight));
			}
		}
		reSetSelectView();
	}

	public void initTheme() {
		setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.dragable_list_title_bg));
	}

	/** 按保存的排序状态给被排序的列头加上箭头 */
	public void reSetSelectView() {
		if (titles == null || model == null || model.columnIds == null) {
			return;
		}
		// Null when the page has no saved sort; every title is then shown plain.
		SortStateData sort = ColumnDragableTable.getSortStateData(model.pageId);
		for (int i = 0; i < titles.length; i++) {
			TextView cell = cellAt(i);
			if (cell == null) {
				continue;
			}
			String text = titles[i];
			if (sort != null && i < model.columnIds.length && model.columnIds[i] == sort.getSortId()) {
				// Order 0 (descending) gets the down arrow and 1 gets the up arrow.
				text = text + (sort.getSortOrder() == 0 ? ARROW_DOWN : ARROW_UP);
			}
			cell.setText(text);
		}
	}

	private TextView cellAt(int index) {
		// Indexes below FIX_COUNT are in fixLayout; the rest are shifted down by FIX_COUNT into
		// contentLayout; a missing child gives null.
		View v = index < FIX_COUNT ? fixLayout.getChildAt(index) : contentLayout.getChildAt(index - FIX_COUNT);
		return v instanceof TextView ? (TextView) v : null;
	}

	@Override
	public void onClick(View v) {
		// setValues tags every cell with an Integer, so the cast holds for header cells.
		int index = (Integer) v.getTag();
		// Clicks are ignored until a listener and a model with column ids are set.
		if (listener == null || model == null || model.columnIds == null || index >= model.columnIds.length) {
			return;
		}
		if (index < FIX_COUNT) {
			if (restoreButtonVisible) {
				// Dropping the saved state for the page makes the next request the table's default
				// one.
				ColumnDragableTable.ctrlIdSortItemData.remove(model.pageId);
				reSetSelectView();
				listener.defaultRequest();
			}
			return;
		}
		if (!sortable) {
			return;
		}
		int sortId = model.columnIds[index];
		SortStateData old = ColumnDragableTable.getSortStateData(model.pageId);
		// 同一列再次点击时反向，换列时从降序(0)开始
		int order = (old != null && old.getSortId() == sortId) ? 1 - old.getSortOrder() : 0;
		// Request lines are separated by "\n".
		StringBuilder request = new StringBuilder("sortorder=" + order + "\nsortid=" + sortId);
		// 表格默认请求里的其余行（marketId、classifyId……）保留
		if (listener instanceof ColumnDragableTable) {
			BaseDataCollect collect = ((ColumnDragableTable) listener).getBaseBaseDataCollect();
			if (collect != null && collect.requestText != null) {
				for (String line : collect.requestText.split("\n")) {
					// Old sort lines are skipped so the new pair is not doubled.
					if (line.length() > 0 && !line.startsWith("sortorder=") && !line.startsWith("sortid=")) {
						request.append('\n').append(line);
					}
				}
			}
		}
		// Stored before dataSetChanged so the reload finds the new state under the page id.
		ColumnDragableTable.addFrameSortData(model.pageId, new SortStateData(order, sortId, titles[index], request.toString()));
		reSetSelectView();
		listener.dataSetChanged();
	}

	@Override
	public int getFixCount() {
		return FIX_COUNT;
	}

	@Override
	public int totalToScroll() {
		// E.g. 5 columns of 158 in a 474-wide view leave 790 - 474 = 316 pixels to scroll; before
		// layout getWidth is 0, so the full width counts.
		int all = contentLayout.getChildCount() * columnWidth - contentLayout.getWidth();
		return all > 0 ? all : 0;
	}

	@Override
	public LinearLayout getScrollableView() {
		return contentLayout;
	}
}
