/*
 * Holds what a page hands to the title bar: the title text and view, the left and right buttons,
 * and flags for showing each part, all shown by default.
 */
package com.evtanix.optimize;

import android.view.View;

public class TitleStruct {
	private View titleView = null;
	private View leftButton = null;
	private View rightButton = null;
	private boolean showTitle = true;
	private boolean showLeft = true;
	private boolean showRight = true;
	private boolean showBottom = true;
	private String title = null;
	/** false hides the whole title bar. */
	private boolean visible = true;
	/** true: the title view is the page's own bar and fills the whole title bar. */
	private boolean useCustomView = false;

	public String getTitle() {
		return title;
	}

	public void setTitleView(View view) {
		this.titleView = view;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShowLeft(boolean show) {
		this.showLeft = show;
	}

	public void setLeftButton(View leftButton) {
		this.leftButton = leftButton;
	}

	public void setShowRight(boolean show) {
		this.showRight = show;
	}

	public boolean isShowLeft() {
		return showLeft;
	}

	public void setRightButton(View rightButton) {
		this.rightButton = rightButton;
	}

	public void setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
	}

	public boolean isShowRight() {
		return showRight;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public boolean isShowBottom() {
		return showBottom;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public View getTitleView() {
		return titleView;
	}

	public View getLeftButton() {
		return leftButton;
	}

	public View getRightButton() {
		return rightButton;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** A custom bar in place of the title (XiNan home page's navigation bar). */
	public void setCustomView(View view) {
		// Writes the same field as setTitleView; useCustomView is set apart from this, through
		// setUseCustomView.
		titleView = view;
	}

	public void setMenuVisible(boolean show) {
		// Same flag as setShowRight, so whichever of the two is called last wins.
		showRight = show;
	}

	public void setDividerVisible(boolean show) {
	}

	public void setUseCustomView(boolean useCustomView) {
		this.useCustomView = useCustomView;
	}

	public boolean isUseCustomView() {
		return useCustomView;
	}
}
