/*
 * Horizontal LinearLayout with two public button fields that this class never sets;
 * setButtonVisibility changes one button's visibility and skips a null button.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** 评论区末尾的按钮栏："收起"(collapseView)和"查看更多"(moreView)横排 */
public class ExpandCollapseBar extends LinearLayout {

	public View collapseView;
	public View moreView;

	public ExpandCollapseBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setButtonVisibility(View button, int visibility) {
		if (button != null) {
			button.setVisibility(visibility);
		}
	}
}
