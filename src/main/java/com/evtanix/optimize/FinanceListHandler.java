/*
 * Main-thread Handler that writes the owner table's public fields directly. Code 1 installs the
 * TableModel, the header values and the adapter model, then redraws; code 0 toasts a non-empty
 * text; codes 2 and 3 clear mBusy and toast the network error; code 4 and any other code do
 * nothing here.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * UI side of the finance product tables (XiNan products and funds). Codes: 0 server message,
 * 1 table data (TableModel), 2 error, 3 timeout, 4 fund company list (CompanyList, funds only).
 */
public class FinanceListHandler extends Handler {

	protected final ColumnDragableTableWeiTuo owner;

	public FinanceListHandler(ColumnDragableTableWeiTuo owner) {
		// Bound to the main looper whatever thread creates the handler, so every message is
		// handled on the UI thread.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
				toast((String) msg.obj);
			}
			break;
		case 1:
			if (msg.obj instanceof TableModel) {
				TableModel model = (TableModel) msg.obj;
				owner.model = model;
				if (owner.header != null && model.headers != null) {
					owner.header.setValues(model.headers);
				}
				owner.simpleListAdapter.setModel(model);
				owner.dataSetChanged(null);
			}
			break;
		case 2:
		case 3:
			owner.mBusy = false;
			toast(owner.getResources().getString(R.string.network_not_avaliable));
			break;
		default:
			break;
		}
	}

	private void toast(String text) {
		ToastBuilder.makeText(owner.getContext(), text, 2000, 0).show();
	}
}
