/*
 * Serves as the page container for the comparison screen. Each container callback is empty. It
 * reports no bottom bar, supplies no title structure, and handles no menu items, returning false
 * so the selection passes on.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;

public class ChicangPkContainter extends RelativeLayout implements ComponentContainerListener {

	public ChicangPkContainter(Context context) {
		super(context);
	}
	
	public ChicangPkContainter(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}
	
	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuitem) {
		return false;
	}

	@Override
	public void onComponentContainerRemove() {
	}

}
