/*
 * Handles page results: list rebuilds, the shared error text, and upgrade or trial answers whose
 * code picks one of the page's notice dialogs. Every answer ends in a list rebuild, so the rows
 * reflect the services reloaded just before the message was sent.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.evtanix.android.component.xinan.JDZWdjdzXiNan;

/**
 * 我的金点子: UPDATEDATA rebuilds the list, UPDATERROR shows statusMessage, 3 is the answer of an
 * upgrade/trial request (obj JSONObject {code, message}): 0 done, 2 not signed, 3 highest level,
 * 4 signing pending, 5 trial submitted, 6 assets too low.
 */
public class JDZWdjdzHandler extends Handler {

	public static final int APPLY_RESULT = 3;

	private final JDZWdjdzXiNan page;

	public JDZWdjdzHandler(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case JDZWdjdzXiNan.UPDATEDATA:
			page.initList();
			break;
		case JDZWdjdzXiNan.UPDATERROR:
			page.showMsgDialog(JDZWdjdzXiNan.statusMessage, false);
			break;
		case APPLY_RESULT: {
			// obj must be the JSONObject that JdzApplyRequest attaches; arg1 carries its type but
			// is not read here.
			JSONObject o = (JSONObject) msg.obj;
			// The array must have at least two slots, since slots 0 and 1 are both read below.
			JdzServiceInfo[] services = AccountManager.getServices();
			String code = o.optString("code");
			if ("2".equals(code)) {
				JDZWdjdzXiNan.showUnsigned(page);
			} else if ("3".equals(code)) {
				JDZWdjdzXiNan.showRegisterNoticeFor(page);
			} else if ("4".equals(code)) {
				JDZWdjdzXiNan.showQyNoticeFor(page);
			} else if ("5".equals(code) && services[1] != null) {
				JDZWdjdzXiNan.showTrialNoticeFor(page, services[1]);
			} else if ("6".equals(code)) {
				JSONObject s = o.optJSONObject("service");
				// For code 6 a service object in the answer wins over the stored signed service.
				JDZWdjdzXiNan.showInsufficientFundsFor(page, s == null ? services[0] : new JdzServiceInfo(s));
			} else {
				page.showMsgDialog(o.optString("message"), false);
			}
			page.initList();
			break;
		}
		default:
			break;
		}
	}
}
