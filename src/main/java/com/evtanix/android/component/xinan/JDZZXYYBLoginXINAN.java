/*
 * Shows either a login prompt with a button or an unavailable notice, chosen from the shared
 * AccountManager state each time the view comes to the foreground. onFinishInflate finds both
 * views and loads both texts, so onForeground relies on it having run first. triggerLogin lets
 * other classes run the private sendLoginRequest, which dispatches a login action through
 * AppHolder.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.LoginClickListener;
import com.evtanix.optimize.LoginHandler;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class JDZZXYYBLoginXINAN extends LinearLayout implements ComponentLifecycle2 {
	public static final int HANDLER_LOGIN_FIRST = 6;
	/**
	 * 文本控件
	 */
	private TextView messageView;
	private Button actionButton;
	private static String loginPromptText;
	private static String unavailableText;

	public JDZZXYYBLoginXINAN(Context context) {
		super(context);
	}

	public JDZZXYYBLoginXINAN(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	Handler handler = new LoginHandler(this);

	private void sendLoginRequest() {
		// Builds a message with codes 0 and 2602, attaches a RuntimeParam of 5 and 5026, and sets
		// setPushToStack(false) before dispatching it.
		RequestMessage msg = new RequestMessage(0, 2602);
		msg.setParam(new RuntimeParam(5, 5026));
		msg.setPushToStack(false);
		AppHolder.dispatchAction(msg);
	}

	public static void triggerLogin(JDZZXYYBLoginXINAN loginView) {
		loginView.sendLoginRequest();
	}

	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackground() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		messageView = (TextView) findViewById(R.id.tv_message);
		actionButton = (Button) findViewById(R.id.btn_message);
		// 获取提示字符串
		Resources res = getResources();
		// These are static fields, so every instance shares the texts loaded by the most recent
		// inflate.
		loginPromptText = res.getString(R.string.xi_wfck);
		unavailableText = res.getString(R.string.xi_wfgzx);
	}

	@Override
	public void onForeground() {
		// The notice shows only when account info exists and no login is required. Otherwise each
		// call sets the prompt, makes the button visible and attaches a new click listener.
		if (AccountManager.getInstance().getAccountInfo() != null && !AccountManager.getInstance().isLoginRequired()) {
			messageView.setText(unavailableText);
			actionButton.setVisibility(GONE);
		} else {
			messageView.setText(loginPromptText);
			actionButton.setVisibility(VISIBLE);
			actionButton.setOnClickListener(new LoginClickListener(this));
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
	}

	@Override
	public void unlock() {
	}

}
