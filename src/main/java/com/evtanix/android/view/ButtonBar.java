/*
 * Turns tagged child views into a single-choice bar. Tags are parsed on demand into a button id
 * and a command value, and setButtonFocus marks one child as selected. A tap on a different child
 * moves the selection and reports it to the PageCallback. initThemeAndView must run after the
 * children exist, because it is what attaches the click listener to each one.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.PageCallback;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 曲线按钮栏: a row of buttons, each standing for a command. A child's tag holds
 * "buttonId:commandValue" (for example "6600:1A0001", a stock code to switch to). A tap selects
 * the button and tells the listener its index and button id.
 */
public class ButtonBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Starts at 0; only setButtonFocus changes it, and only to an existing child index.
	 */
	private int selectedIndex = 0;
	private PageCallback listener;

	public ButtonBar(Context context) {
		super(context);
	}

	public ButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectedChangeListener(PageCallback listener) {
		this.listener = listener;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	private String tagPart(int index, int part) {
		if (index < 0 || index >= getChildCount() || getChildAt(index).getTag() == null) {
			return null;
		}
		// The split keeps at most two parts, so "12:a:b" gives id 12 and value "a:b". A tag with
		// no colon has no command value.
		String[] s = getChildAt(index).getTag().toString().split(":", 2);
		return part < s.length ? s[part].trim() : null;
	}

	/** The command id of the button at index; -1 when it has none. */
	public int getButtonId(int index) {
		try {
			// A missing child, a missing tag or a non-numeric id hands parseInt null or bad text,
			// which throws NumberFormatException and yields -1.
			return Integer.parseInt(tagPart(index, 0));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getCommandValue(int index) {
		return tagPart(index, 1);
	}

	/** Index of the button whose command value is value; -1 when none has it. */
	public int getIndexWithCommandValue(String value) {
		for (int i = 0; value != null && i < getChildCount(); i++) {
			if (value.equals(getCommandValue(i))) {
				return i;
			}
		}
		return -1;
	}

	public void setButtonFocus(int index) {
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	/** Applies the current day/night colours, binds the buttons and marks the selected one. */
	public void initThemeAndView() {
		Context context = getContext();
		setBackgroundColor(ThemeUtil.getThemeColor(context, R.color.global_bg));
		int textColor = ThemeUtil.getThemeColor(context, R.color.text_dark_color);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setOnClickListener(this);
			child.setSelected(i == selectedIndex);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(textColor);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int index = indexOfChild(v);
		// Re-tapping the selected button, or tapping a view that is not a child, sends no
		// callback.
		if (index < 0 || index == selectedIndex) {
			return;
		}
		setButtonFocus(index);
		if (listener != null) {
			listener.onSelectedChange(index, getButtonId(index));
			listener.onSelectedIdChange(getButtonId(index));
		}
	}
}
