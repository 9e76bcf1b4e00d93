/*
 * Parses the web login answer bytes with parse, then completes or undoes the login on the NewLogin
 * page. Success needs result "0", a sid and a current UserAccount; anything else takes the failure
 * path.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.NewLogin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Handles the web login answer on the UI thread: "result=0^userid=..^uname=..^sid=.." logs the
 * user in (account, sid, settings) and closes the login activity with RESULT_OK; any other result
 * resets the user state, shows "msg" and loads the login page again.
 */
public class LoginReceiveRunnable implements Runnable {

	private final NewLogin login;
	private final byte[] content;

	public LoginReceiveRunnable(NewLogin login, byte[] content) {
		this.login = login;
		this.content = content;
	}

	/**
	 * Splits on '^', takes the first '=' of each entry and URL-decodes the value as UTF-8. For
	 * example, "result=0^uname=a%20b" gives result 0 and uname "a b". Entries without a key are
	 * skipped, and a repeated key keeps its last value.
	 */
	static HashMap<String, String> parse(String text) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String kv : AppUtils.split(text, "^")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				try {
					map.put(kv.substring(0, eq).trim(), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					map.put(kv.substring(0, eq).trim(), kv.substring(eq + 1));
				}
			}
		}
		return map;
	}

	@Override
	public void run() {
		if (content == null) {
			return;
		}
		HashMap<String, String> answer;
		try {
			answer = parse(new String(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return;
		}
		LoginAndRegisterActivity activity = NewLogin.getLoginActivity(login);
		String sid = answer.get("sid");
		UserAccount account = AppHolder.getUserAccount();
		if ("0".equals(answer.get("result")) && sid != null && account != null) {
			String name = answer.get("uname");
			// uname serves as both name arguments of setIdentity.
			account.setIdentity(answer.get("userid"), name, name, 1);
			account.setUserName(name);
			account.setSid(sid);
			AppHolder.saveUserSid(sid);
			ComponentContainer settings = AppHolder.getUserSettings();
			if (settings != null) {
				settings.setUserName(name);
				settings.setLoggedIn(true);
			}
			NewLogin.setLoginState(login, 1);
			// The login record flag is reset to false before the activity closes.
			PreferenceHelper.saveBoolean(activity, "_sp_login_record_state", "login_recive_state", false);
			activity.onLoginSucceeded();
		} else {
			NewLogin.setLoginState(login, -1);
			NewLogin.invokeResetUserState(login);
			String msg = answer.get("msg");
			// The toast is skipped when there is no msg or the activity is finishing; the login
			// page is reloaded either way.
			if (msg != null && !activity.isFinishing()) {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
			NewLogin.getBrowser(login).loadUrl(activity.getResources().getString(R.string.login_url));
		}
	}
}
