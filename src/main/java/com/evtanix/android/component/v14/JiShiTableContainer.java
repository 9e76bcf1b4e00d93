/*
 * A LinearLayout that meets the container-listener contract with no behaviour of its own. Its
 * three container callbacks do nothing, it reports the bottom area as hidden and supplies no title
 * structure, and it returns false for every menu item, so its inflated children show as they are.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;

public class JiShiTableContainer extends LinearLayout implements
		ComponentContainerListener {
	public JiShiTableContainer(Context context) {
		super(context);
	}

	public JiShiTableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

}
