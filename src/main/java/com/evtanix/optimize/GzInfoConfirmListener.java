/*
 * Confirm button of the transfer info dialog. It reads the three EditText fields and stores the
 * trimmed values on TransactionZxqygzStock. It shows the same strings in the page's text views,
 * then closes the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Transfer info dialog confirmed: contract number, opposite seat (and account) are kept and shown. */
public class GzInfoConfirmListener implements DialogInterface.OnClickListener {

	private final TransactionZxqygzStock page;
	private final EditText contract;
	private final EditText seat;
	private final EditText account;
	/**
	 * When false, the opposite account stored and shown is the empty string, not the field's text.
	 */
	private final boolean withAccount;

	public GzInfoConfirmListener(TransactionZxqygzStock page, EditText contract, EditText seat, EditText account,
			boolean withAccount) {
		this.page = page;
		this.contract = contract;
		this.seat = seat;
		this.account = account;
		this.withAccount = withAccount;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String c = contract.getText().toString().trim();
		String s = seat.getText().toString().trim();
		// The account is still written when withAccount is false, so a value from an earlier
		// confirm is cleared to "".
		String a = withAccount ? account.getText().toString().trim() : "";
		// The stored values and the displayed texts are the same trimmed strings.
		TransactionZxqygzStock.setContractNo(page, c);
		TransactionZxqygzStock.setOppositeSeat(page, s);
		TransactionZxqygzStock.setOppositeAccount(page, a);
		TransactionZxqygzStock.getContractText(page).setText(c);
		TransactionZxqygzStock.getSeatText(page).setText(s);
		TransactionZxqygzStock.getAccountText(page).setText(a);
		dialog.dismiss();
	}
}
