/*
 * Full-screen themed page that shows a Browser loaded with its customer URL, with a back image
 * that steps back through the browser history. The activity registers itself as the browser's
 * back-stack-clear listener, so the page finishes when the history empties, and onDestroy
 * unregisters and destroys the browser.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.optimize.BackStackClearListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class ThsVipNewsActivity extends Activity implements View.OnClickListener, BackStackClearListener{

	private Browser browser;

	private View titleZone;

	private ImageView backImage;

	private TextView focusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, so the title is removed first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		int color_bg = ThemeUtil.getColor(ThsVipNewsActivity.this,
				R.color.global_bg);
		getWindow().setBackgroundDrawable(new ColorDrawable(color_bg));
		setContentView(R.layout.page_vip_news);
		titleZone = findViewById(R.id.titlezone);
		titleZone.setBackgroundResource(ThemeUtil.getDrawableRes(this,
				R.drawable.titlebar_vip_bg_img));
		backImage = (ImageView) findViewById(R.id.backimg);
		backImage.setOnClickListener(this);
		backImage.setBackgroundResource(ThemeUtil.getDrawableRes(this,
				R.drawable.titlebar_item_bg));
		backImage.setImageBitmap(ThemeUtil.getBitmap(this, 0,
				R.drawable.titlebar_back_normal_img));
		focusView = (TextView) findViewById(R.id.focus);
		browser = (Browser) findViewById(R.id.contentBrowser);
		browser.setBackStackClearListener(this);
		browser.loadCustomerUrl(browser.getCustomerUrl());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Resets the global theme mode to 0 whenever this page is destroyed.
		ThemeUtil.setThemeMode(0);
		if (browser != null) {
			browser.setBackStackClearListener(null);
			browser.destroy();
			// Nulling the field makes handleBack finish the page instead of calling the destroyed
			// browser.
			browser = null;
		}
	}

	@Override
	public void onClick(View v) {
		handleBack();
	}

	@Override
	public void onBackStackClear() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    focusView.setFocusable(true);
        focusView.requestFocus();
	}
	
	private void handleBack(){
		// Finishes when the browser is gone or is showing the request-error URL; otherwise it goes
		// one step back in the browser history.
		if (browser==null||getResources().getString(R.string.webview_requesterror_url).equals(browser.getUrl())) {
			finish();
		} else {
			browser.goBack();					
		}	
	}
}
