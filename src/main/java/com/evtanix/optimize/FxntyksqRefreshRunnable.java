package com.evtanix.optimize;

import com.evtanix.android.component.xinan.JDZFxntyksqXiNan;

/** On the UI thread: the three branch spinners show their lists again. */
public class FxntyksqRefreshRunnable implements Runnable {

	private final JDZFxntyksqXiNan view;

	public FxntyksqRefreshRunnable(JDZFxntyksqXiNan view) {
		this.view = view;
	}

	@Override
	public void run() {
		JDZFxntyksqXiNan.getBranchAdapter1(view).notifyDataSetChanged();
		JDZFxntyksqXiNan.getBranchAdapter2(view).notifyDataSetChanged();
		JDZFxntyksqXiNan.getBranchAdapter3(view).notifyDataSetChanged();
	}
}
