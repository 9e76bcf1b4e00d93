/*
 * Wraps one padded TextView in a scroll view. setContent and getContent pass straight through to
 * it, and setFontSize picks one of three sizes.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The scrolling text of a XiNan message/news detail; the font choice 0 small, 1 medium, 2 large.
 */
public class JDZMessageContent extends ScrollView {

	private static final float[] TEXT_SIZES = { 14, 17, 20 };
	private final TextView text;

	public JDZMessageContent(Context context) {
		this(context, null);
	}

	public JDZMessageContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = new TextView(context);
		// 10dp converted to pixels and truncated: density 1.5 gives 15.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		// Starts at the medium size, index 1, which is 17sp.
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES[1]);
		addView(text);
	}

	public void setContent(CharSequence content) {
		text.setText(content);
	}

	public CharSequence getContent() {
		return text.getText();
	}

	public void setFontSize(int size) {
		// Any other size leaves the current font unchanged.
		if (size >= 0 && size < TEXT_SIZES.length) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES[size]);
		}
	}
}
