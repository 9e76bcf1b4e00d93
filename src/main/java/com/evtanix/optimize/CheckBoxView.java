/*
 * A check box that forwards its own check changes to one CheckChangeListener, passing itself so
 * one listener can tell several boxes apart.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Check box of the trade login ("remember account" and the like) that tells one listener. */
public class CheckBoxView extends CheckBox implements CompoundButton.OnCheckedChangeListener {

	private CheckChangeListener listener;

	public CheckBoxView(Context context) {
		super(context);
		// The box registers itself as the platform listener; CompoundButton holds only one, so a
		// later setOnCheckedChangeListener by others would stop the forwarding.
		setOnCheckedChangeListener(this);
	}

	public CheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnCheckedChangeListener(this);
	}

	public void setOnChangedListener(CheckChangeListener l) {
		// Only one listener is held; a new call replaces the old one.
		listener = l;
	}

	/** Drops the listener when the page goes away. */
	public void clear() {
		listener = null;
	}

	public void initTheme() {
		setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// With no listener set, or after clear, the change is dropped.
		if (listener != null) {
			listener.onChanged(this, checked);
		}
	}
}
