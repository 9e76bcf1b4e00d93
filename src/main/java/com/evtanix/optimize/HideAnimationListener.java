/*
 * Animation listener that sets CheckPreWarningListView's edit panel to GONE when the animation
 * ends; start and repeat do nothing.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.animation.Animation;

import com.evtanix.android.component.CheckPreWarningListView;

/** 编辑面板滑出后隐藏 */
public class HideAnimationListener implements Animation.AnimationListener {

	private final CheckPreWarningListView view;

	public HideAnimationListener(CheckPreWarningListView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View panel = CheckPreWarningListView.getEditPanel(view);
		if (panel != null) {
			// GONE, not INVISIBLE, so the panel gives up its layout space; a null panel is
			// skipped.
			panel.setVisibility(View.GONE);
		}
	}
}
