package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.component.xinan.FinanceJjlcXiNan;
import com.evtanix.android.component.xinan.FirstPageXiNan;

/**
 * UI handler of the XiNan pages. For the fund table it is the finance table handler plus code 4,
 * the fund company list. For the XiNan first page it shows the dialogs that page asks for.
 */
public class UiHandler extends FinanceListHandler {

	private final FirstPageXiNan firstPage;

	public UiHandler(FinanceJjlcXiNan owner) {
		super(owner);
		firstPage = null;
	}

	public UiHandler(FirstPageXiNan page, Object unused) {
		super(null);
		firstPage = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (firstPage != null) {
			if (msg.what == FirstPageXiNan.HANDLER_LOGIN_FIRST) {
				FirstPageXiNan.showLoginRequiredDialog(firstPage);
			}
			return;
		}
		if (msg.what == 4 && msg.obj instanceof CompanyList) {
			((FinanceJjlcXiNan) owner).setScreenGsdm((CompanyList) msg.obj);
			return;
		}
		super.handleMessage(msg);
	}
}
