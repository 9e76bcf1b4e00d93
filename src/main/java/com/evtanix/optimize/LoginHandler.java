/*
 * Receives UI messages for one login page and routes them by the runtime type of its owner.
 * JDZZXYYBLoginXINAN reacts only to HANDLER_LOGIN_FIRST, while WeituoLogin and NewLogin go to
 * their own switch methods. Unlisted codes, and owners of any other type, make a message a no-op.
 * It changes views through the pages' static accessors, so it belongs to the UI thread's looper.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.component.NewLogin;

import com.evtanix.android.component.xinan.JDZZXYYBLoginXINAN;

/**
 * UI handler of the login pages (WeituoLogin, NewLogin, JDZZXYYBLoginXINAN); it acts by the owner's
 * type. JDZZXYYBLoginXINAN: HANDLER_LOGIN_FIRST opens trade login.
 */
public class LoginHandler extends Handler {

	private final Object owner;

	public LoginHandler(Object owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner instanceof JDZZXYYBLoginXINAN) {
			if (msg.what == JDZZXYYBLoginXINAN.HANDLER_LOGIN_FIRST) {
				JDZZXYYBLoginXINAN.triggerLogin((JDZZXYYBLoginXINAN) owner);
			}
		} else if (owner instanceof WeituoLogin) {
			handleWeituoLogin((WeituoLogin) owner, msg);
		} else if (owner instanceof NewLogin) {
			handleNewLogin((NewLogin) owner, msg);
		}
	}

	/** Web login: 14 show the progress dialog, 15 close it, 21 drop the page history (close button). */
	private static void handleNewLogin(NewLogin login, Message msg) {
		android.app.ProgressDialog dialog = NewLogin.getProgressDialog(login);
		// A dialog is shown only when none is up and the activity is not finishing. This keeps
		// repeated 14 messages from stacking dialogs and avoids adding a window to a dying
		// activity.
		if (msg.what == 14 && dialog == null && !NewLogin.getLoginActivity(login).isFinishing()) {
			NewLogin.setProgressDialog(login, android.app.ProgressDialog.show(login.getContext(), null,
					login.getResources().getString(com.evtanix.plat.android.ZhongxinjiantouSecurity.R.string.waiting_dialog_notice), true, true));
		} else if (msg.what == 15 && dialog != null) {
			dialog.dismiss();
			// Clearing the reference lets the next 14 show a fresh dialog.
			NewLogin.setProgressDialog(login, null);
		} else if (msg.what == 21) {
			NewLogin.getBrowser(login).clearHistory();
		}
	}

	/**
	 * Trade login: 0 the server's status text, 1 branch and account lists cleared, 2 fill the
	 * account, 4 check the remembered accounts, 5 show the branch chosen before (arg1) again.
	 */
	private static void handleWeituoLogin(WeituoLogin page, Message msg) {
		switch (msg.what) {
		case 0:
			page.showDialog("提示", String.valueOf(msg.obj));
			break;
		case 1:
			WeituoLogin.getAccountEdit(page).setText("");
			WeituoLogin.getTradePasswordEdit(page).setText("");
			break;
		case 2:
			WeituoLogin.getAccountEdit(page).setText(String.valueOf(msg.obj));
			break;
		case 4: {
			WeituoLogin.setAccountCheck(page, true);
			UserAccount ua = AppHolder.getUserAccount();
			// A missing user or phone is sent as an empty string.
			WeituoLogin.postLoginRequestOf(page, false, ua == null || ua.getPhone() == null ? "" : ua.getPhone());
			break;
		}
		case 5:
			String[] names = WeituoLogin.getYybNames(page);
			// arg1 must index the branch names. For example, with 3 names only 0 to 2 are acted
			// on, and any other value does nothing.
			if (names != null && msg.arg1 >= 0 && msg.arg1 < names.length) {
				WeituoLogin.postYybListMessageOf(page, names, msg.arg1);
			}
			break;
		default:
			break;
		}
	}
}
