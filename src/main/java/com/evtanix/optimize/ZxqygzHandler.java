/*
 * Routes the results of the trade page's background work to its static UI methods on the main
 * thread. Each case casts msg.obj to the type its sender put there.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/**
 * UI messages of the trade page: 1 quote controls, 2 text answer, 3/6/8 a code to look up
 * (from a parameter, a search pick, a typed code), 4 input check result, 5 logged out,
 * 7 holdings list, 9 risk warning (3047), 10 error (3005).
 */
public class ZxqygzHandler extends Handler {

	private final TransactionZxqygzStock page;

	public ZxqygzHandler(TransactionZxqygzStock page) {
		super(Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			TransactionZxqygzStock.doSetCtrlStruct(page, (CtrlStruct) msg.obj);
			break;
		case 2:
			TransactionZxqygzStock.doShowOrderConfirm(page, (DialogResponse) msg.obj);
			break;
		case 3:
		case 6:
		case 8:
			String code = (String) msg.obj;
			// A code picked from search closes the search panel first.
			if (msg.what == 6) {
				TransactionZxqygzStock.doSwitchToSearchPanel(page, false);
			}
			EditText input = TransactionZxqygzStock.getStockCodeInput(page);
			// When the field already shows the code, it is queried at once; otherwise the new text
			// is set and the cursor is moved to its end.
			if (code.equals(input.getText().toString())) {
				TransactionZxqygzStock.doRequestStockQuery(page, code);
			} else {
				// the code watcher looks it up
				input.setText(code);
				input.setSelection(code.length());
			}
			break;
		case 4:
			TransactionZxqygzStock.doShowResultDialog(page, (ResultMessage) msg.obj);
			break;
		case 5:
			page.clear(true, false);
			break;
		case 7:
			TransactionZxqygzStock.doSetListData(page, (ConnectionEvent) msg.obj);
			break;
		case 9:
			TransactionZxqygzStock.doShowDangerDialog(page, (DialogResponse) msg.obj);
			break;
		case 10:
			TransactionZxqygzStock.doShowErrorDialog(page, (DialogResponse) msg.obj);
			break;
		default:
			break;
		}
	}
}
