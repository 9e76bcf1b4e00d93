package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.MyTradeCapitalYK;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Simulated account: the profit panel's update-time bar is hidden (keeps its space). */
public class HideVirtualAccountRunnable implements Runnable {

	private final View view;

	public HideVirtualAccountRunnable(MyTradeCapitalYK yk) {
		this.view = yk;
	}

	@Override
	public void run() {
		View top = view.findViewById(R.id.top1);
		if (top != null) {
			top.setVisibility(View.INVISIBLE);
		}
	}
}
