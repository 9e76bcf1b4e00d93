/*
 * Checks isShown at run time, so a hidden or detached view skips the request; the task does not
 * reschedule itself.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningAddCondition;

/** 定时刷新：页面仍显示时再请求一次行情 */
public class ScheduleRunnable implements Runnable {

	private final PrewraningAddCondition view;

	public ScheduleRunnable(PrewraningAddCondition view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.isShown()) {
			view.request();
		}
	}
}
