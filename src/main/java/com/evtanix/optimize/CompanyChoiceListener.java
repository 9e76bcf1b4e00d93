/*
 * Dialog click handler: it closes the dialog, then passes the chosen index to the fund list, which
 * reloads from page 1.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.xinan.FinanceJjlcXiNan;

/**
 * Company chosen in the fund list's company dialog: the list is filtered by it from page 1.
 */
public class CompanyChoiceListener implements DialogInterface.OnClickListener {

	private final FinanceJjlcXiNan owner;

	public CompanyChoiceListener(FinanceJjlcXiNan owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is the position of the clicked dialog item.
		FinanceJjlcXiNan.selectCompany(owner, which);
	}
}
