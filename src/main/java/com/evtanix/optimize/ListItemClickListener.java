/*
 * Routes row clicks by the owner's type. An owner that is itself an item-click listener gets the
 * click unchanged. A FirstPageXiNan owner opens the clicked ChildItem's detail only after
 * permitted passes, and any other owner ignores clicks.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.xinan.FirstPageXiNan;

import java.util.Arrays;

/**
 * Row click of a list page: handed to the owner's own item handling (a trade table's onItemClick,
 * or the owner's AdapterView listener). A news row of the XiNan home page opens its detail 5023
 * after that page's checks, as the 金点子资讯 list does.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {

	private final Object owner;

	public ListItemClickListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checked first, so a FirstPageXiNan that also implements the listener takes this branch.
		if (owner instanceof AdapterView.OnItemClickListener) {
			((AdapterView.OnItemClickListener) owner).onItemClick(parent, view, position, id);
		} else if (owner instanceof FirstPageXiNan) {
			ChildItem item = (ChildItem) parent.getAdapter().getItem(position);
			if (permitted((FirstPageXiNan) owner, item.forumId)) {
				RequestMessage msg = new RequestMessage(1, 5023);
				// The clicked item travels with the request as its runtime parameter.
				msg.setParam(new RuntimeParam(12, item));
				AppHolder.dispatchAction(msg);
			}
		}
	}

	/** An allowed code opens at once, otherwise login, a signed account and that code among its permissions. */
	private static boolean permitted(FirstPageXiNan page, String code) {
		if (page.isAllowedName(code)) {
			return true;
		}
		AccountInfo2 account = AccountManager.getInstance().getAccountInfo();
		PermissionInfo info = AccountManager.getInstance().getPermissionInfo();
		// Each failed check shows one dialog and returns false. With an account, permissions {"A",
		// "B"} and code "C", only the data tip appears.
		if (account == null) {
			FirstPageXiNan.showLoginRequiredDialog(page);
		} else if (info == null || info.getPermissions() == null) {
			FirstPageXiNan.showAccountDialog(page);
		} else if (!Arrays.asList(info.getPermissions()).contains(code)) {
			FirstPageXiNan.showDataTipDialog(page);
		} else {
			return true;
		}
		return false;
	}
}
