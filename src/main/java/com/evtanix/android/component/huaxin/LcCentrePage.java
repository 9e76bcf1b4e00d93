/*
 * Plain container page that paints the theme background and tells its container to show the bottom
 * bar and a title without a left button; menu items and lifecycle callbacks are ignored.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class LcCentrePage 
extends RelativeLayout 
implements ComponentContainerListener{
	
	public LcCentrePage(Context context) {
		super(context);
	}
		
	public LcCentrePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem mi) {
		
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		// Keeps the container's bottom bar visible while this page is shown.
		return true;
	}

	/**
	 * Builds a fresh TitleStruct on each call, with the title shown and the left button hidden.
	 */
	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct=new TitleStruct();
		titleStruct.setShowTitle(true);
		titleStruct.setShowLeft(false);
		return titleStruct;
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}
}
