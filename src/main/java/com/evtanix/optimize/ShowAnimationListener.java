/*
 * Animation listener for the edit panel's slide-in. Once the animation ends, it moves focus to the
 * field that CheckPreWarningListView names as its focus edit and leaves other fields alone.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.animation.Animation;

import com.evtanix.android.component.CheckPreWarningListView;

/** 编辑面板滑入后，焦点交给focus框，阈值框等用户点击再弹键盘 */
public class ShowAnimationListener implements Animation.AnimationListener {

	private final CheckPreWarningListView view;

	public ShowAnimationListener(CheckPreWarningListView view) {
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
		// May be null; focus then stays where it was.
		View focus = CheckPreWarningListView.getFocusEdit(view);
		if (focus != null) {
			focus.requestFocus();
		}
	}
}
