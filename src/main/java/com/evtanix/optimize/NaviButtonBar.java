/*
 * Sets this bar as the click listener of every child inflated from the layout and keeps the index
 * of the selected child. A tap moves the selected state and reports the index, plus the page id
 * parsed from the child's tag. parseRuntimeParam reuses the same click path to jump to the page
 * that an incoming StockRecord names, and the lifecycle callbacks do nothing.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * The button row of a NaviPage. Each child button names the page it opens by its tag (the page
 * id as text, set in the layout). A tap selects the button and tells the listener its index and
 * page id.
 */
public class NaviButtonBar extends LinearLayout implements View.OnClickListener, ComponentLifecycle2 {

	/**
	 * Starts at 0, so the first child counts as selected before any tap; initThemeAndView shows
	 * that state.
	 */
	private int selectedIndex = 0;
	private PageCallback listener;

	public NaviButtonBar(Context context) {
		super(context);
	}

	public NaviButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only children present at inflate time get the listener; views added later do not select
		// through the bar.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	public void setSelectedChangeListener(PageCallback listener) {
		this.listener = listener;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The page id of the button at index; -1 when the button has no page id. */
	public int getDataId(int index) {
		if (index < 0 || index >= getChildCount()) {
			return -1;
		}
		Object tag = getChildAt(index).getTag();
		if (tag == null) {
			return -1;
		}
		try {
			// Whitespace around the tag is trimmed, so " 12 " gives 12, while non-numeric text
			// gives -1.
			return Integer.parseInt(tag.toString().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Applies the current day/night colours and marks the selected button. */
	public void initThemeAndView() {
		Context context = getContext();
		setBackgroundColor(ThemeUtil.getThemeColor(context, R.color.global_bg));
		int textColor = ThemeUtil.getThemeColor(context, R.color.text_dark_color);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setSelected(i == selectedIndex);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(textColor);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int index = indexOfChild(v);
		// A view that is not in the bar, or the already selected button, returns early and fires
		// no callback.
		if (index < 0 || index == selectedIndex) {
			return;
		}
		// Requires the old selected index to still name a child.
		getChildAt(selectedIndex).setSelected(false);
		v.setSelected(true);
		selectedIndex = index;
		if (listener != null) {
			int id = getDataId(index);
			// Both callbacks get the same id, which is -1 for a button without a numeric tag.
			listener.onSelectedChange(index, id);
			listener.onSelectedIdChange(id);
		}
	}

	/** A StockRecord naming one of the bar's pages (a stock's buy/sell into the trade frame) selects that page. */
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && param.getValue() instanceof StockRecord) {
			int pageId = ((StockRecord) param.getValue()).pageId;
			for (int i = 0; i < getChildCount(); i++) {
				// Goes through onClick, so selection and callbacks match a real tap; a page that
				// is already selected stays as it is, with no callback.
				if (getDataId(i) == pageId) {
					onClick(getChildAt(i));
				}
			}
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
