/*
 * An empty-state page whose single button sends a non-cacheable request with code 0 and id 2012.
 * When given a type-30 runtime parameter with id 6812, it dispatches a request for frame 1722. All
 * other lifecycle and container callbacks are empty or return defaults.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.AppHolder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class SalesEmpty extends RelativeLayout implements View.OnClickListener,
		ComponentLifecycle2, ComponentContainerListener {

	private Button addYybButton;

	public SalesEmpty(Context context) {
		super(context);
	}

	public SalesEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SalesEmpty(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The button must exist in the inflated layout, or setting the listener throws. Only this
		// button is registered here.
		addYybButton = (Button) findViewById(R.id.btn_add_yyb);
		addYybButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_add_yyb:
		// menubutton leads here only if some other code registers this object as that view's
		// listener.
		case R.id.menubutton:
			sendRequest();
			break;
		default:
			break;
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// A type-30 parameter is assumed to carry a RuntimeParamValue, and the cast fails
		// otherwise. Other ids and types are ignored.
		if (param != null && param.getType() == 30) {
			int driveValue = ((RuntimeParamValue) param.getValue()).getId();
			switch (driveValue) {
			case 6812:
				RequestMessage message = new RequestMessage(1, 1722);
				AppHolder.dispatchAction(message);

				break;

			default:
				break;
			}
		}
	}

	private void sendRequest() {
		RequestMessage message = new RequestMessage(0, 2012);
		// Marked non-cacheable so the request is not served from a cached copy.
		message.setCacheable(false);
		AppHolder.dispatchAction(message);

	}

	public int OnNotifyProcess(String data) {

		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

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
	public boolean onMenuItemSelected(MenuItem item) {

		return false;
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
	public void onForeground() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void unlock() {

	}

}
