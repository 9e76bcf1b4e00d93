/*
 * Copies the table's current title into the host's title bar when both exist.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HangQingJieDuanTJTable;
import com.evtanix.android.view.TitleBar;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Posted when the stage-statistics table receives its title text: shows it as the title bar's
 * middle text.
 */
public class JieDuanTitleRunnable implements Runnable {

	private final HangQingJieDuanTJTable table;

	public JieDuanTitleRunnable(HangQingJieDuanTJTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		// The title is read when the runnable runs, not when it was posted.
		String title = HangQingJieDuanTJTable.getDataTitle(table);
		ComponentHost2 host = AppHolder.getContextHolder();
		// With no host there is no title bar, and the title is skipped silently.
		TitleBar bar = host == null ? null : host.getTitleBar();
		if (title == null || bar == null) {
			return;
		}
		View middle = bar.findViewById(R.id.title_bar_middle);
		// Only a TextView middle view is updated; any other view type leaves the bar unchanged.
		if (middle instanceof TextView) {
			((TextView) middle).setText(title);
		}
	}
}
