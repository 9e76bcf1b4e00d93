/*
 * Routes handler messages in one of two modes fixed by the constructor. With a page view set, only
 * codes 6 and 1 are handled and every other message is dropped. Without one, code 4 goes to the
 * owning finance page and everything else goes to the finance table handler.
 */
package com.evtanix.optimize;

import android.content.res.Resources;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.xinan.FinanceJjlcXiNan;
import com.evtanix.android.component.xinan.FirstPageXiNan;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * UI handler of the XiNan pages. For the fund table it is the finance table handler plus code 4,
 * the fund company list. For the XiNan first page (made with a page view) code 6 asks the user to
 * log in first, confirm opening the trade login (2602), as that page's own login notice does.
 */
public class UiHandler extends FinanceListHandler {

	public static final int LOGIN_FIRST = 6;
	private final View page;

	public UiHandler(FinanceJjlcXiNan owner) {
		super(owner);
		// A null page selects the finance-table mode in handleMessage.
		page = null;
	}

	public UiHandler(View page, Object unused) {
		// The parent gets a null owner, and the page branch always returns before
		// super.handleMessage or the owner cast can be reached.
		super(null);
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (page != null) {
			if (msg.what == LOGIN_FIRST) {
				Resources res = page.getResources();
				FinanceNoticeDialog.show(page, res.getString(R.string.notice), res.getString(R.string.xi_wdlts),
						res.getString(R.string.wt_login), 2602);
			} else if (msg.what == 1 && page instanceof FirstPageXiNan && msg.obj instanceof java.util.ArrayList) {
				// NewsRequestTask: news rows of the home page's second function page
				FirstPageXiNan.getListAdapter((FirstPageXiNan) page).setData((java.util.ArrayList) msg.obj);
			}
			// Returning here means page-mode messages other than 6 and 1 are dropped without
			// effect.
			return;
		}
		// Code 4 with a CompanyList sets the owner's company filter; code 4 with any other payload
		// falls through to the parent handler.
		if (msg.what == 4 && msg.obj instanceof CompanyList) {
			((FinanceJjlcXiNan) owner).setScreenGsdm((CompanyList) msg.obj);
			return;
		}
		super.handleMessage(msg);
	}
}
