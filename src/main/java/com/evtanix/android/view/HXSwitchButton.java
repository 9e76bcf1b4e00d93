/*
 * A ToggleButton labelled 开 when on and 关 when off.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 开关按钮：开/关两态，isChecked为开
 */
public class HXSwitchButton extends ToggleButton {

	public HXSwitchButton(Context context) {
		this(context, null);
	}

	public HXSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextOn("开");
		setTextOff("关");
		// Re-setting the current state refreshes the shown label, which setTextOn and setTextOff
		// alone leave unchanged.
		setChecked(isChecked());
	}
}
