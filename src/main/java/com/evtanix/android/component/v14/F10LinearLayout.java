/*
 * A LinearLayout container that reports no title and no bottom bar, adds a zero-sized
 * F10Placeholder child after inflation, and does nothing on container callbacks.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.F10Placeholder;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;

public class F10LinearLayout extends LinearLayout implements 
ComponentContainerListener{
  private String pageCode = null;
	public F10LinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public F10LinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public F10LinearLayout(Context context) {
		super(context);
	}

	/**
	 * 设置pageCode并返回设置的值
	 */
	public static String setPageCode(F10LinearLayout layout, String pageCode) {
		// Writes the private field directly and returns the same argument, so a null passed in
		// comes back as null.
		layout.pageCode = pageCode;
		return pageCode;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The placeholder gets this layout and its context, is sized 0 by 0 so it takes no space,
        // and is appended after the inflated children.
        F10Placeholder placeholder = new F10Placeholder(this, getContext());   
        placeholder.setHeight(0);
        placeholder.setWidth(0);
        addView(placeholder);
    }
 
}
