/*
 * Shows either a data table or a login panel, chosen each time the container comes to the
 * foreground. onFinishInflate binds the table, panel and login button, so the foreground callback
 * depends on inflation having finished. If the AppHolder session is empty and the stored account
 * string differs from "166", the login panel is shown, the table is hidden and the panel is
 * themed. Otherwise the table is shown. The login button dispatches a LoginRequest.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.LoginRequest;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 个股看资金Container
 */
public class HangQingGGKanZiJinContainer extends RelativeLayout implements View.OnClickListener, ComponentContainerListener {

	/**
	 * Typed as the base ColumnDragableTable, so any table subclass given the id table in the
	 * layout works.
	 */
	private ColumnDragableTable dataTable;

	private RelativeLayout loginLayout;
	private Button loginButton;

	public HangQingGGKanZiJinContainer(Context context) {
		super(context);
	}

	public HangQingGGKanZiJinContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onComponentContainerForeground() {
		// The background and colors are reapplied on every foreground, so theme changes show up on
		// return.
		this.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		String account = "";
		
		// Preferences are keyed by the current user's id; the value read is compared with "166"
		// below.
		SharedPrefs prefs = new SharedPrefs(AppHolder.getUserAccount().getUserId());
		
		if(prefs != null)
		{
			account = prefs.getString("");
		}
		
		// Both conditions must hold to show the login panel: with an empty session but account
		// "166", the table is still shown.
		if (AppHolder.isSessionEmpty() && !"166".equals(account)) {
			loginLayout.setVisibility(View.VISIBLE);
			dataTable.setVisibility(View.GONE);
			loginButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.jiaoyi_login_btn_normal));
			((TextView) findViewById(R.id.tips1)).setTextColor(ThemeUtil.getColor(getContext(),
					R.color.text_dark_color));
			((TextView) findViewById(R.id.tips2)).setTextColor(ThemeUtil.getColor(getContext(),
					R.color.text_light_color));

		} else {
			// A non-empty session always shows the table, whatever the stored account is.
			loginLayout.setVisibility(View.GONE);
			dataTable.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public boolean getBottomVisiable() {
		// Returns true, unlike the two toggle containers, which return false.
		return true;
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct struct = new TitleStruct();
		struct.setRightButton(TitleButtonFactory.create(getContext()));
		return struct;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Bound here, so the foreground callback must not run before inflation completes.
		dataTable = (ColumnDragableTable) findViewById(R.id.table);
		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		loginButton = (Button) findViewById(R.id.login_button);

		loginButton.setOnClickListener(this);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Matches by id rather than by reference; other views are ignored.
		if (v.getId() == R.id.login_button) {
			AppHolder.dispatchAction(new LoginRequest(1,0,	false));
		}

	}
}
