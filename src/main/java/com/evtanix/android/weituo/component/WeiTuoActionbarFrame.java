/*
 * Supplies defaults for every ComponentContainerListener callback of a trade page: no own title,
 * bottom bar flag false, menu items left unhandled, and no work on foreground, background or
 * removal. Subclasses override only what they need. curFrameid and lastPosition are static, so
 * every instance and every caller shares one pair of values for the life of the process.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;

/**
 * A page of the trade frame (2607). The host asks it for its action bar through getTitleStruct;
 * null keeps the host's default bar. curFrameid and lastPosition remember the trade page shown last
 * and its tab, so a link into the logged-in trade frame can return to it (EntryList).
 */
public class WeiTuoActionbarFrame extends LinearLayout implements ComponentContainerListener {

	/** frame id of the trade page shown last, 0 when none */
	public static int curFrameid = 0;
	/** tab position of that page in the trade frame */
	public static int lastPosition = 0;

	/**
	 * The three constructors only pass through to LinearLayout, so the view can be made in code or
	 * inflated with or without a style.
	 */
	public WeiTuoActionbarFrame(Context context) {
		super(context);
	}

	public WeiTuoActionbarFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoActionbarFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		// Every page that does not override this answers false.
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		// false leaves the selected item to other handlers.
		return false;
	}

	/**
	 * The foreground, background and removal callbacks do nothing here; subclasses that hold
	 * requests or listeners override them.
	 */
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
