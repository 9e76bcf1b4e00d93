/*
 * Renders one list row split into a fixed left block (headerLayout) and a horizontally scrollable
 * right block (contentLayout), and reports through the DragableItem methods how far the right
 * block can scroll. Column widths, the fixed-column count and the row height come from styled
 * attributes. adjustColumnWidth may then widen the scrolling columns to fill the list width before
 * onFinishInflate looks up the child layouts. Most setValues overloads split a value array by
 * fixCount: the first fixCount values fill header cells and the rest fill content cells, and
 * setValue reuses the existing child at each index or inflates a new one. The key-taking overload
 * instead rebuilds both blocks from two reused HangQingTableItem views.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HangQingTableItem;
import com.evtanix.optimize.DragableItem;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.UiUtils;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 列表可拖动Item 在listview里面使用的时候，listview项的高度由外部设置
 * 
 */
public class DragableListViewItem extends LinearLayout implements DragableItem {
	/**
	 * Set in onFinishInflate. setValue inflates new cells through it, so cells can only be created
	 * after inflation.
	 */
	protected LayoutInflater inflater;
	/**
	 * Column count from the last setValues call. When it changes, contentLayout is cleared and
	 * refilled.
	 */
	protected int columnCount = 0;
	/**
	 * Leading columns that go to headerLayout; values at index fixCount and beyond go to
	 * contentLayout.
	 */
	protected int fixCount = 1;
	protected int columnWidth = 125;
	protected int fixColumnWidth = 125;
	/**
	 * Pixel sizes. readAttributes replaces these defaults when the row is built from XML.
	 */
	protected int listItemHeight = 80;

	/**
	 * Stays -1 until onFinishInflate reads the display width.
	 */
	protected int screenWidth = -1;

	// 文字颜色
	protected int textColorType = -1;

	protected LinearLayout headerLayout;

	public LinearLayout contentLayout;

	/**
	 * Used by the key-taking setValues for the fixed and scrolling blocks. Both are created in
	 * onFinishInflate and are null before it.
	 */
	private HangQingTableItem fixedItem;

	private HangQingTableItem scrollItem;

	public DragableListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public DragableListViewItem(Context context) {
		super(context);
	}

	/**
	 * 读取Attribute属性
	 * 
	 * @param attrs
	 *            属性
	 */
	private void readAttributes(AttributeSet attrs) {
		// Attribute indexes 0 to 3 give column width, item height, fixed column width and fixed
		// count, with the same defaults as the fields.
		TypedArray atr = getContext().obtainStyledAttributes(attrs, StyleAttrs.DragableListViewItem, 0, 0);
		listItemHeight = (int) atr.getDimension(1, 80);
		columnWidth = (int) atr.getDimension(0, 125);
		fixColumnWidth = (int) atr.getDimension(2, 125);
		fixCount = atr.getInteger(3, 1);
		atr.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		//调整界面
		adjustColumnWidth();
		
		// columnWidth was adjusted just above, before any cell exists, so every content cell
		// created later gets the adjusted width.
		headerLayout = (LinearLayout) findViewById(R.id.item_header);
		contentLayout = (LinearLayout) findViewById(R.id.item_content);
		inflater = LayoutInflater.from(getContext());
		scrollItem = new HangQingTableItem(getContext());
		fixedItem = new HangQingTableItem(getContext());
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Display width in pixels. The setValues overload that takes an id divides it among the
		// fixed columns.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	public void setColumnCount(int count) {
		this.columnCount = count;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getScrollColumnCount() {
		// Zero when every column is fixed, and negative if fixCount exceeds columnCount.
		return columnCount - fixCount;
	}

	@Override
	public int getFixCount() {
		return this.fixCount;
	}

	public int getColumnWidth() {
		return this.columnWidth;
	}

	/**
	 * 设置列表项高度
	 * 
	 * @param height
	 *            高度值，单位为像素
	 */
	public void setListItemHeight(int height) {
		// Non-positive heights are ignored. The row's own params must be AbsListView.LayoutParams
		// and both blocks must carry RelativeLayout.LayoutParams, or the casts fail.
		if (height > 0) {
			// 更新ListViewItem高度
			this.listItemHeight = height;
			AbsListView.LayoutParams lParams = (AbsListView.LayoutParams) getLayoutParams();
			lParams.height = height;
			setLayoutParams(lParams);

			// 更新headerLayout和contentLayout高度
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
			layoutParams.height = height;
			headerLayout.setLayoutParams(layoutParams);
			layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
			layoutParams.height = height;
			contentLayout.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 设置列表项高度
	 * 
	 * @param height
	 *            高度值，单位为像素
	 */
	public void setListViewItemHeight(int height) {
		// Unlike setListItemHeight, this only stores the value. It takes effect wherever
		// listItemHeight is read next, such as newly created cells or the next key-based fill.
		listItemHeight = height;
	}
	
	/**
	 * 获取列表Item高度
	 * 
	 * @return 列表Item高度
	 */
	public int getListViewItemHeight() {
		return listItemHeight;
	}

	public void setValues(String[] values) {
		if (values != null) {
			// A changed column count clears only contentLayout; header cells stay and are
			// overwritten by index. Example with fixCount 1 and five values: value 0 goes to
			// header child 0, and values 1 to 4 go to content children 0 to 3.
			if (columnCount != values.length) {
				contentLayout.removeAllViews();
				columnCount = values.length;
			}
			for (int i = 0; i < columnCount; i++) {
				if (i < fixCount) {
					// Every cell gets the shared textColorType field as its color type.
					setValue(headerLayout, i, values[i], textColorType);
				} else {
					setValue(contentLayout, i - fixCount, values[i], textColorType);
				}
			}
		}
	}

	public void setValues(String[] values, int[] colorTypes, int id) {
		// One to three values make every column fixed. fixCount becomes the value count, and each
		// fixed cell gets an equal share of screenWidth less 10 pixels: 720 wide with 3 values
		// gives 230. The new fixCount stays in effect for later calls of the other overloads.
		if (values != null && values.length <= 3 && values.length > 0) {
			fixCount = values.length;
			fixColumnWidth = (screenWidth / fixCount - 10);
		}
		// Color types must match the values one to one; otherwise nothing is drawn.
		if (values != null && colorTypes != null && colorTypes.length == values.length) {
			if (columnCount != values.length) {
				contentLayout.removeAllViews();
				columnCount = values.length;
			}
			for (int i = 0; i < columnCount; i++) {
				if (i < fixCount) {
					setValue(headerLayout, i, values[i], colorTypes[i]);
				} else if (id == 4816) {
					setValue(contentLayout, i - fixCount, values[i], colorTypes[i]);
				} else {
					setValue(contentLayout, i - fixCount, values[i], colorTypes[i]);
				}
			}
		}
	}

	/**
	 * 添加固定列数据和非固定数据
	 */
	public void setValues(String[] values, int[] colorTypes) {
		// Same split as the single-array overload, but each cell gets its own color type instead
		// of textColorType.
		if (values != null && colorTypes != null && colorTypes.length == values.length) {
			if (columnCount != values.length) {
				contentLayout.removeAllViews();
				columnCount = values.length;
			}
			for (int i = 0; i < columnCount; i++) {
				if (i < fixCount) {
					setValue(headerLayout, i, values[i], colorTypes[i]);
				} else {
					setValue(contentLayout, i - fixCount, values[i], colorTypes[i]);
				}
			}
		}
	}

	/**
	 * All three arrays must have the same length. Each cell's tag then records its checked state.
	 */
	public void setValues(boolean[] checkedStates, String[] values, int[] colorTypes) {
		if (values != null && colorTypes != null && checkedStates != null && colorTypes.length == values.length && colorTypes.length == checkedStates.length) {
			if (columnCount != values.length) {
				contentLayout.removeAllViews();
				columnCount = values.length;
			}
			for (int i = 0; i < columnCount; i++) {
				if (i < fixCount) {
					setValue(headerLayout, i, values[i], colorTypes[i], checkedStates[i]);
				} else {
					setValue(contentLayout, i - fixCount, values[i], colorTypes[i], checkedStates[i]);
				}
			}
		}
	}

	/**
	 * Same split as above, with the checked state passed on to each cell's tag.
	 */
	public void setValues(String[] values, boolean[] checkStates, int[] colorTypes) {
		if (values != null && colorTypes != null && colorTypes.length == values.length) {
			if (columnCount != values.length) {
				contentLayout.removeAllViews();
				columnCount = values.length;
			}
			for (int i = 0; i < columnCount; i++) {
				if (i < fixCount) {
					setValue(headerLayout, i, values[i], colorTypes[i], checkStates[i]);
				} else {
					setValue(contentLayout, i - fixCount, values[i], colorTypes[i], checkStates[i]);
				}
			}
		}
	}

	/**
	 * 悬浮列表数据填充
	 * 
	 * @param values
	 * @param colorTypes
	 * @param key
	 */
	public void setValues(String[] values, int[] colorTypes, String key) {
		if (values != null && colorTypes != null && values.length > 0 && colorTypes.length == values.length) {
			// The last value is left out of the column count, so the scroll width below is based
			// on values.length - 1 columns.
			columnCount = values.length - 1;
			// Both blocks are emptied first because fixedItem and scrollItem are added again on
			// every call, and Android rejects adding a view that still has a parent.
			headerLayout.removeAllViews();
			contentLayout.removeAllViews();

			setFixedData(values, colorTypes, key);
			setScrollData(values, colorTypes);
		}
	}

	/**
	 * 填充滑动块
	 * 
	 * @param values
	 * @param colorTypes
	 */
	private void setScrollData(String[] values, int[] colorTypes) {
		// Spans all scrolling columns. Six values with fixCount 1 give columnCount 5, and 4 × 125
		// = 500 pixels.
		scrollItem.setLayoutParams(new LayoutParams((columnCount - fixCount) * columnWidth, listItemHeight));
		scrollItem.setData(values, colorTypes, columnWidth, 2);
		contentLayout.addView(scrollItem);
	}

	/**
	 * 填充固定块
	 * 
	 * @param values
	 * @param colorTypes
	 * @param key
	 */
	private void setFixedData(String[] values, int[] colorTypes, String key) {
		fixedItem.setLayoutParams(new LayoutParams(fixColumnWidth, listItemHeight));
		fixedItem.setData(values, colorTypes, fixColumnWidth, 1, key);
		headerLayout.addView(fixedItem);
	}

	public StockInfo2 getStockInfo() {
		// Null before onFinishInflate creates fixedItem.
		return fixedItem == null ? null : fixedItem.getStockInfo();
	}

	public void setValue(ViewGroup parent, int index, String value, int colorType) {
		TextView textView = null;
		// A reused child keeps the width, height and gravity it got when first inflated; only its
		// text and color change.
		if (parent.getChildCount() > index) {
			textView = (TextView) parent.getChildAt(index);
		} else {
			textView = (TextView) inflater.inflate(R.layout.column_dragable_list_item_cell, null);
			LayoutParams layoutParams = null;
			// Content cells are centered at columnWidth; header cells are left-aligned at
			// fixColumnWidth.
			if (parent == contentLayout) {
				textView.setGravity(Gravity.CENTER);
				layoutParams = new LayoutParams(columnWidth, listItemHeight);
			} else {
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				layoutParams = new LayoutParams(fixColumnWidth, listItemHeight);
			}
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			parent.addView(textView, layoutParams);
		}
		textView.setText(value);
		// 根据不同的文字颜色ID，分别显示浅色还是深色样式的标签文字内容
		textView.setTextColor(UiUtils.getTextColor(colorType,getContext()));
	}

	/**
	 * 设置固定列的名称和股票代码
	 * 
	 * @param parent
	 *            ViewGroup
	 * @param index
	 *            子控件的index
	 * @param value
	 *            文字内容
	 * @param colorType
	 *            文字颜色样式，此处未使用
	 * @param stockCode
	 *            股票代码，为null时隐藏
	 * */
	public void setValue(ViewGroup parent, int index, String value, int colorType, String stockCode) {
		LinearLayout child = null; // 每一个ListViewItem控件
		LayoutParams layoutParams = null; // 最外层的布局对象
		if (parent.getChildCount() > index) { // 判断parent 的索引index 是否在当前parent组件包含的
												// 子组件的数量范围内
			child = (LinearLayout) parent.getChildAt(index);
			// A reused fixed cell gets its height reset to the current listItemHeight. A new cell
			// gets both fixColumnWidth and listItemHeight.
			child.getLayoutParams().height = listItemHeight;
		} else {
			child = (LinearLayout) inflater.inflate(R.layout.column_dragable_list_item_fix_cell, null);
			child.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			layoutParams = new LayoutParams(fixColumnWidth, listItemHeight);
			parent.addView(child, layoutParams);
		}

		TextView nameView = (TextView) child.findViewById(R.id.name);
		nameView.setText(value);
		Context context = getContext();
		// The name color is a fixed resource color.
		nameView.setTextColor(ResourceUtils.getColor(context, R.color.text_dark_color));
		// 股票代码内容
		if (stockCode == null) {
			TextView verseView = (TextView) child.findViewById(R.id.code);
			verseView.setVisibility(View.GONE);
		} else {
			TextView verseView = (TextView) child.findViewById(R.id.code);

			verseView.setVisibility(View.VISIBLE);
			verseView.setText(stockCode);
			verseView.setTextColor(ResourceUtils.getColor(context, R.color.hangqing_table_stockcode_color));
		}
	}

	public void setValue(ViewGroup parent, int index, String value, int colorType, boolean checked) {
		TextView textView = null;
		if (parent.getChildCount() > index) {
			textView = (TextView) parent.getChildAt(index);
		} else {
			textView = (TextView) inflater.inflate(R.layout.column_dragable_list_item_cell, null);
			LayoutParams layoutParams = null;
			if (parent == contentLayout) {
				textView.setGravity(Gravity.CENTER);
				layoutParams = new LayoutParams(columnWidth, listItemHeight);
			} else {
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				layoutParams = new LayoutParams(fixColumnWidth, listItemHeight);
			}
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			parent.addView(textView, layoutParams);
		}
		textView.setText(value);
		// The tag holds the string form of the flag, not a Boolean object.
		textView.setTag(Boolean.toString(checked));
		// 根据不同的文字颜色ID，分别显示浅色还是深色样式的标签文字内容
		textView.setTextColor(UiUtils.getTextColor(colorType,getContext()));
	}

	/**
	 * 是否可以横向滑动
	 */
	public boolean isCanScrollAble() {
		// Scrolling is allowed by default. Only inside a Hexin activity does a zero scroll range
		// turn it off, since totalToScroll never returns less than zero.
		boolean isScroll = true;
		ComponentHost2 component = AppHolder.getContextHolder();
		if (component != null) {
			Activity activity = component.getActivity();
			if (activity != null && activity instanceof Hexin) {
				if (totalToScroll() <= 0) {
					isScroll = false;
				}
			}
		}
		return isScroll;
	}

	public int availableToScroll() {
		int scrollWidth = 0;
		if (null != contentLayout) {
			// Distance left to the right edge: 500 pixels of scrolling columns, 100 already
			// scrolled and a 300-wide view leave 100. Unlike totalToScroll, this value is not
			// clamped and turns negative past the end.
			scrollWidth = (columnCount - fixCount) * columnWidth - contentLayout.getScrollX() - contentLayout.getWidth();
		}
		return scrollWidth;
	}

	@Override
	public int totalToScroll() {
		int allWidth = 0;
		if (null != contentLayout) {
			// Full scroll range, clamped to zero when the scrolling columns fit. 500-wide content
			// in a 300-wide view gives 200.
			allWidth = (columnCount - fixCount) * columnWidth - contentLayout.getWidth();
		}
		return allWidth >= 0 ? allWidth : 0;
	}

	@Override
	public LinearLayout getScrollableView() {
		return contentLayout;
	}

	private void adjustColumnWidth() {
		// 仅在Hexin界面中调整列宽
		ComponentHost2 component = AppHolder.getContextHolder();
		// Only runs inside a Hexin activity with a positive list width; in every other case the
		// attribute widths stand.
		if (component == null)
		{
			return;
		}
		Activity activity = component.getActivity();
		if (activity == null || !(activity instanceof Hexin))
		{
			return;
		}
		// With both widths at 125, a 600-pixel list lies between 500 and 625, giving (600 − 125) /
		// 3 = 158. An 800-pixel list gives (800 − 125) / 4 = 168. A list of 500 or less keeps 125.
		int width = UiUtils.getListWidth();
		if (width <= 0)
		{
			return;
		}
		// 按可用宽度将滚动列宽均分为3列或4列
		if (width > fixColumnWidth + columnWidth * 3 && width < fixColumnWidth + columnWidth * 4) {
			columnWidth = (width - fixColumnWidth) / 3;
		} else if (width >= fixColumnWidth + columnWidth * 4) {
			columnWidth = (width - fixColumnWidth) / 4;
		}
	}
}
