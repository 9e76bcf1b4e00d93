/*
 * Reads the stored capital update time, a millisecond timestamp kept as text, and writes it
 * formatted into the profit panel's update_time view. It must run on the thread that owns that
 * view, because it sets the view's text.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.MyTradeCapitalYK;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Shows the stored capital update time ("MM-dd HH:mm") on the profit panel. */
public class UpdateTimeRunnable implements Runnable {

	private final MyTradeCapitalYK yk;

	public UpdateTimeRunnable(MyTradeCapitalYK yk) {
		this.yk = yk;
	}

	@Override
	public void run() {
		String t = TradeDataManager.getInstance().loadUpdateTime(yk.getContext());
		TextView tv = (TextView) yk.findViewById(R.id.update_time);
		// Nothing is shown when the view is missing or no time was stored; stored text that is not
		// a number makes parseLong throw.
		if (tv != null && t != null && t.length() > 0) {
			// The format uses the device's default time zone.
			tv.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(t))));
		}
	}
}
