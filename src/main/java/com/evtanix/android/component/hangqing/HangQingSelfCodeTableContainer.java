/*
 * Acts as the page container for the self-selected stock table: after inflation it paints the
 * theme's global background, keeps bottom navigation visible, and builds a title bar with a text
 * left button handled by SelfCodeLeftButtonListener and the default right view. Its lifecycle
 * callbacks do nothing.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.optimize.SelfCodeLeftButtonListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HangQingSelfCodeTableContainer extends RelativeLayout implements ComponentContainerListener {

	//～Constructors
	public HangQingSelfCodeTableContainer(Context context) {
		super(context);
	}

	public HangQingSelfCodeTableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//～Methods
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Set after inflation so the theme color replaces any background given in the layout.
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
	}

	/**
	 * 是否显示底部导航
	 * @return boolean
	 */
	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		// 左边按钮
		titleStruct.setLeftButton(TitleButtonFactory.createTextButton(
				getContext(),
				getResources().getString(R.string.titlebar_leftview_text),
				2, new SelfCodeLeftButtonListener(this)));
		// The right side uses the factory's default view, as the market table does.
		titleStruct.setRightButton(TitleButtonFactory.createDefaultRightView(getContext()));
		return titleStruct;
	}

	@Override
	public void onComponentContainerBackground() {
	}
	
	@Override
	public void onComponentContainerForeground() {
	}
	
	@Override
	public void onComponentContainerRemove() {
	}

	/**
	 * 不处理菜单点击
	 * @param item
	 * @return boolean
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
}
