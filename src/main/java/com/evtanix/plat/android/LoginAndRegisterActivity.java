/*
 * Switches one activity between two layouts, the login page and the jump confirmation panel, while
 * keeping the url from the starting intent. Both success paths set RESULT_OK before anything else.
 * The caller therefore sees success even if the activity is closed while the panel is showing.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evtanix.optimize.UrlIntentHandler;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Web login and registration (NewLogin shows assets/login/login.html). Opened by a LoginRequest
 * (extras "login_mode", "url") or by WebViewActivity when its login expired (extra
 * "relogin_notice"). After a login with a url to open (mode 1), the JumpConfirm panel asks
 * first: OK opens it, back returns to the login and registration page.
 */
public class LoginAndRegisterActivity extends Activity {

	private String jumpUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.component_newlogin);
		jumpUrl = getIntent().getStringExtra("url");
		// The notice only shows a long toast and does not change the flow.
		String notice = getIntent().getStringExtra("relogin_notice");
		if (notice != null) {
			Toast.makeText(this, notice, Toast.LENGTH_LONG).show();
		}
	}

	/** The web login succeeded: ask before opening the url the login was for, else done. */
	public void onLoginSucceeded() {
		setResult(RESULT_OK);
		// An empty url counts as no url, so the activity finishes at once.
		if (jumpUrl != null && jumpUrl.length() > 0) {
			setContentView(R.layout.component_jumpconfirm);
		} else {
			finish();
		}
	}

	/** The jump was confirmed: the url opens (a client link in its frame, else the browser frame). */
	public void onJumpConfirmed() {
		setResult(RESULT_OK);
		if (jumpUrl != null && jumpUrl.length() > 0) {
			// Handled with this activity as the context, before finish is called.
			new UrlIntentHandler().handleUrl(jumpUrl, null, null, this, null, false);
		}
		finish();
	}

	/** Back to the login and registration page the panel was shown over. */
	public void backToRegister() {
		// jumpUrl is kept, so a later confirmation still opens the same url.
		setContentView(R.layout.component_newlogin);
	}
}
