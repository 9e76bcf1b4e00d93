/*
 * Focus listener for condition input boxes; only an instance built with a range acts, writing
 * min~max as the hint of a focused EditText through PrewraningAddCondition's shared price format.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.EditText;

import com.evtanix.android.component.PrewraningAddCondition;

/**
 * 条件输入框的焦点监听：得到焦点时以提示文字给出可输入范围min~max；不带范围的共用监听器不提示
 */
public class FocusChangeListener implements View.OnFocusChangeListener {

	private final PrewraningAddCondition view;
	private final boolean ranged;
	private final double max;
	private final double min;

	public FocusChangeListener(PrewraningAddCondition view) {
		this.view = view;
		this.ranged = false;
		this.max = 0;
		this.min = 0;
	}

	/**
	 * The arguments come max first, yet the hint prints min first.
	 */
	public FocusChangeListener(PrewraningAddCondition view, double max, double min) {
		this.view = view;
		this.ranged = true;
		this.max = max;
		this.min = min;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus leaves the hint as it was; views that are not an EditText are ignored.
		if (hasFocus && ranged && v instanceof EditText) {
			((EditText) v).setHint(PrewraningAddCondition.getPriceFormat().format(min) + "~"
					+ PrewraningAddCondition.getPriceFormat().format(max));
		}
	}
}
