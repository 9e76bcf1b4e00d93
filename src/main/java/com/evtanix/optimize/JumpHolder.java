package com.evtanix.optimize;

/**
 * 页面上的点击统计: 事件名交给统计上报(没有上报通道时只记日志)
 */
public class JumpHolder {

	public static void recordEvent(String event) {
		Logger.log("JumpHolder", "event " + event);
		// Any exception from the reporter is caught and logged, so reporting never breaks the
		// click.
		try {
			CbasReporter reporter = AppHolder.getCbasReporter();
			if (reporter != null) {
				reporter.recordEvent(event, 0, CbasReporter.getDefaultTag(), 0, 0);
			}
		} catch (Exception e) {
			Logger.warn("JumpHolder", String.valueOf(e));
		}
	}
}
