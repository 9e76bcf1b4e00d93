/*
 * Holdings help screen that themes its texts and shows a customer-service number panel; tapping
 * the panel opens the phone dialer with a URI read from string resources. Setup happens in
 * onFinishInflate, which also casts the context to an Activity, so the layout must be inflated in
 * an Activity. Its lifecycle callbacks have empty bodies.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 持仓帮助界面，点击客服号码拨号
 */
public class ChicangHelpLayout extends LinearLayout 
implements View.OnClickListener, ComponentLifecycle2{

	private RelativeLayout helpPanel;

	private Activity activity;

	public ChicangHelpLayout(Context context) {
		super(context);
	}


	public ChicangHelpLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	private void initViews() {
		this.setBackgroundColor(ThemeUtil.getThemeColor(getContext(), R.color.global_bg));
		TextView HelpTextView = (TextView)this.findViewById(R.id.HelpTextView);
		HelpTextView.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
		
		TextView kefuTextView = (TextView)this.findViewById(R.id.kefu_number_text);
		kefuTextView.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
		helpPanel = (RelativeLayout)this.findViewById(R.id.kefu_number);
		// Unlike the texts, the panel and phone icon use fixed drawables rather than ThemeUtil
		// lookups.
		helpPanel.setBackgroundResource(R.drawable.dragable_list_title_bg);
		ImageView imageView = (ImageView)this.findViewById(R.id.img1);
		imageView.setBackgroundResource(R.drawable.phone);
	}

	public int OnNotifyProcess(String command) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onClick(View v) {
		if(v == helpPanel){
			try {
				// The kefu_num resource goes to Uri.parse unchanged. Any failure, including no app
				// able to handle the dial action, is swallowed.
				Intent apkintent = new Intent("android.intent.action.DIAL",
						Uri.parse(this.getContext().getResources().getString(R.string.kefu_num)));
				activity.startActivity(apkintent);
			} catch (Exception e) {
				// 无法拨号时忽略
			}
		}

	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		helpPanel.setOnClickListener(this);
		// The cast throws if the context is not an Activity; onClick relies on this field having
		// been set before any click.
		activity = (Activity) this.getContext();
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

	@Override
	public void lock() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		
	}


}
