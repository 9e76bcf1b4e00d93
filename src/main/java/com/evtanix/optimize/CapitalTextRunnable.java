/*
 * Subclasses call setText from their run; a missing text view or a null text is skipped without
 * effect.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Base of the capital card's posted updates: writes a figure into one text view of the view; a
 * signed figure (profit and loss) is coloured red when not negative and green when negative.
 */
abstract class CapitalTextRunnable implements Runnable {

	protected final View view;

	CapitalTextRunnable(View view) {
		this.view = view;
	}

	protected void setText(int id, String text, boolean signed) {
		TextView tv = (TextView) view.findViewById(id);
		if (tv == null || text == null) {
			return;
		}
		tv.setText(text);
		if (signed) {
			// Only the leading sign is read after trimming: 0.00 is red, but any text starting
			// with -, including a placeholder such as --, is green.
			tv.setTextColor(ThemeUtil.getColor(view.getContext(),
					text.trim().startsWith("-") ? R.color.new_green : R.color.new_red));
		}
	}
}
