/*
 * The contract for a page's root view: the hosting container asks it for its title bar and for
 * whether to show the bottom bar, and calls it when the page comes to the front, goes to the back
 * or is removed.
 */
package com.evtanix.optimize;

import android.view.MenuItem;

/**
 * The root view of a page: supplies the title bar and the bottom bar setting, and is told when
 * its page comes to the front, goes back or is removed.
 */
public interface ComponentContainerListener {

	TitleStruct getTitleStruct();

	/** 是否显示底部导航 */
	boolean getBottomVisiable();

	boolean onMenuItemSelected(MenuItem item);

	void onComponentContainerForeground();

	void onComponentContainerBackground();

	void onComponentContainerRemove();
}
