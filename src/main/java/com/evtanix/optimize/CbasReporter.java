/*
 * Builds usage reports as CRLF-separated key=value text with cbas, type, tag, size and session,
 * and hands it to AppHolder.sendRequestWithParam for the fixed frame and page. Every public report
 * method goes through send; they differ only in the id prefix and in the defaults used for the tag
 * and sizes. All static getters return the current time in milliseconds, except getSessionId,
 * which returns the class-load time.
 */
package com.evtanix.optimize;

/**
 * Usage statistics (cbas). Each report is a small text request sent through AppHolder to the
 * statistics page of the server: the event id, a type (1 = click/show), an extra tag and two
 * sizes (100, 100 by default).
 */
public class CbasReporter {

	/** Frame and page the server reads usage reports on. */
	public static final int CBAS_FRAME_ID = 2048;
	public static final int CBAS_PAGE_ID = 1030;

	/**
	 * Set once when the class loads, so every report of this process carries the same session
	 * value.
	 */
	private static final long SESSION_START = System.currentTimeMillis();

	/** Tag sent with a report: the time of the report in milliseconds. */
	public static String getReportTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String getCbasTimestamp() {
		return getReportTime();
	}

	public static String getCurrentPageId() {
		return getReportTime();
	}

	public static String getCurrentPage() {
		return getReportTime();
	}

	public static String getPageId() {
		return getReportTime();
	}

	public static String getReportExtra() {
		return getReportTime();
	}

	public static String getDefaultExtra() {
		return getReportTime();
	}

	public static String getDefaultTag() {
		return getReportTime();
	}

	/** The session's start time, so reports of one run can be grouped. */
	public static String getSessionId() {
		return String.valueOf(SESSION_START);
	}

	private void send(String id, int type, String tag, int width, int height) {
		// For example, send("a", 1, "t", 100, 100) builds five lines: cbas=a, type=1, tag=t,
		// size=100x100 and the session value.
		String text = "cbas=" + id + "\r\ntype=" + type + "\r\ntag=" + tag + "\r\nsize=" + width + "x" + height
				+ "\r\nsession=" + SESSION_START;
		AppHolder.sendRequestWithParam(CBAS_FRAME_ID, CBAS_PAGE_ID, 0, text);
	}

	public void reportEventDetailed(String id, int type, String tag, int width, int height) {
		send(id, type, tag, width, height);
	}

	public void recordEvent(String id, int type, String tag, int width, int height) {
		send(id, type, tag, width, height);
	}

	public void sendTrackingRecord(String id, int type, String tag, int width, int height) {
		send(id, type, tag, width, height);
	}

	public void sendClick(String id, int type, String tag, int width, int height) {
		send(id, type, tag, width, height);
	}

	public void report(String id, int type, String tag) {
		send(id, type, tag, 100, 100);
	}

	public void reportEvent(String id, int type, String tag) {
		send(id, type, tag, 100, 100);
	}

	public void reportPage(String page, int type, String tag) {
		send("page." + page, type, tag, 100, 100);
	}

	/** A numeric command report: kind (15 pair, 23 event pair ...), command and value. */
	public void report(int kind, int cmd, int value) {
		// The id joins kind and cmd with a dot, and value goes into the type field: report(2, 7,
		// 1) sends id 2.7 with type 1.
		send(kind + "." + cmd, value, getReportTime(), 100, 100);
	}

	public void reportEvent(int action, int category, int cmd) {
		report(action, category, cmd);
	}

	/** A key event on a page: state (0, 1, 2) and the page id. */
	public void reportKeyEvent(int state, String pageId) {
		send("key." + pageId, state, getReportTime(), 100, 100);
	}

	public void sendCommandTwo(int cmd, int value) {
		// The same as report with kind 2.
		report(2, cmd, value);
	}

	public void sendPeriod(int requestId, int period) {
		send("period." + requestId, period, getReportTime(), 100, 100);
	}

	/** A stock looked up in a trade page: code and name. */
	public void saveRecord(String code, String name) {
		send("stock." + code, 1, name, 100, 100);
	}

	public void sendMessage(ServiceMessage message) {
		if (message != null) {
			// Only the message's class name is sent, not its content.
			send("msg." + message.getClass().getSimpleName(), 1, getReportTime(), 100, 100);
		}
	}
}
