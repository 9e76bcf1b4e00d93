/*
 * Hosts a Browser that loads a URL received as a runtime parameter. parseRuntimeParam stores the
 * URL, and every onForeground reloads it and makes the browser the current page's back-action
 * listener; onBackground removes that listener. onRemove destroys the browser and nulls the field,
 * so it must be the last lifecycle call.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class OperationWebView extends LinearLayout implements ComponentLifecycle2, ComponentContainerListener {
	private Browser browser;
	private String url;

	public OperationWebView(Context context) {
		// Delegates with null attributes, which is the same as constructing with no XML
		// attributes.
		this(context, null);
	}

	public OperationWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onRemove() {
		// After this the field is null, so any later onForeground would fail; the container must
		// not reuse this view.
		browser.destroy();
		browser = null;
	}

	@Override
	public void onForeground() {
		// The URL is reloaded on every return to the foreground, not only the first time; a null
		// or empty URL skips loading but still registers the back listener.
		if (url != null && url.length() > 0) {
			browser.loadCustomerUrl(url);
		}
		
		if (AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getCurrentPage() != null) {
            AppHolder.getContextHolder().getCurrentPage().setOnBackActionOnTopListener(browser);
        }
	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0) {
		if (arg0 != null) {
			Object obj = arg0.getValue();
			// Only a String value is accepted; any other value, or a null parameter, leaves the
			// previous url in place.
			if (obj instanceof String) {
				url = (String) obj;
			}
		}
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {
		if (AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getCurrentPage() != null) {
            AppHolder.getContextHolder().getCurrentPage().removeOnBackActionOnTopListener();
        }
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The browser child exists only after inflation, so onForeground and onRemove depend on
		// this having run.
		browser = (Browser) findViewById(R.id.browser);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct title = new TitleStruct();
		// Title text comes from the title_name_qs resource, with the left title button shown.
		title.setTitle(getResources().getString(R.string.title_name_qs));
		title.setShowLeft(true);
		title.setVisible(true);
		return title;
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
