/*
 * A container that wires two views from its layout to navigation requests. The goto button opens
 * frame 2201, and the right title text opens frame 2299. It looks up the table and header views
 * but does nothing further with them, and its container callbacks return defaults.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.SelfcodeDDETable;
import com.evtanix.android.component.TableHeader;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.AppHolder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class SelfCodeDDETableContainer extends LinearLayout implements
		View.OnClickListener, ComponentContainerListener {

	private SelfcodeDDETable table;

	private TableHeader tableHeader;

	private TextView rightTitleView;

	private Button gotoButton;

	public SelfCodeDDETableContainer(Context context) {
		super(context);
	}

	public SelfCodeDDETableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		// The match is by object identity against the views found in onFinishInflate, so clicks
		// from any other view are ignored.
		if (v == gotoButton) {
			gotoFrame();
		} else if (v == rightTitleView) {
			RequestMessage rMessage = new RequestMessage(1, 2299);
			AppHolder.dispatchAction(rMessage);
		}
	}

	public void gotoFrame() {
		// Unlike the title-text request, this one passes a third argument, false.
		RequestMessage rMessage = new RequestMessage(1, 2201, false);
		AppHolder.dispatchAction(rMessage);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each id must exist in the inflated layout; a missing button or title view makes the
		// listener setup throw.
		tableHeader = (TableHeader) findViewById(R.id.tableHeader);
		table = (SelfcodeDDETable) findViewById(R.id.mySelfDdeTable);
		gotoButton = (Button) findViewById(R.id.btn_mf);
		gotoButton.setOnClickListener(this);
		rightTitleView = (TextView) findViewById(R.id.navi_title_right);
		rightTitleView.setOnClickListener(this);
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
}
