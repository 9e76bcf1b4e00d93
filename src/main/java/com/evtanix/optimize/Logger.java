/*
 * Static wrappers over android.util.Log under several names. debug, printLog and d go to Log.d;
 * log and info go to Log.i; warn and error use tag Logger when none is given. logToFile appends
 * timestamped lines to LOG_FILE under AppUtils.getStorageRoot().
 */
package com.evtanix.optimize;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log helper over android.util.Log. A trailing boolean true also appends the line to the log file
 * under the storage root.
 */
public class Logger {

	/** Debug switch; callers guard verbose output with it. */
	public static boolean debug = false;

	private static final String LOG_FILE = "hexin/log/hexin.log";

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text null.
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void debug(String tag, String msg, Throwable t) {
		Log.d(tag, String.valueOf(msg), t);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg, boolean toFile) {
		info(tag, msg);
		if (toFile) {
			// echo is false because info has already written the line to logcat.
			logToFile(tag, msg, false);
		}
	}

	public static void log(String tag, String msg) {
		info(tag, msg);
	}

	public static void log(String tag, String msg, boolean toFile) {
		info(tag, msg, toFile);
	}

	public static void printLog(String tag, String msg) {
		d(tag, msg);
	}

	public static void warn(String msg) {
		warn("Logger", msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		error("Logger", msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Records a page event: frame, page, instance, event type and name.
	 */
	public static void logclick(int frameId, int pageId, int instanceId, int type, String event) {
		Log.i("AM_EVENT", event + " frameid=" + frameId + ",pageid=" + pageId + ",instanceid="
				+ instanceId + ",type=" + type);
	}

	/**
	 * Appends "time tag msg" to the log file; also logs to logcat when echo is true.
	 */
	public static synchronized void logToFile(String tag, String msg, boolean echo) {
		if (echo) {
			info(tag, msg);
		}
		// The lock on the class keeps concurrent writers from interleaving lines. Without a
		// storage root nothing goes to file, and the line reaches logcat only if echo was set.
		File root = AppUtils.getStorageRoot();
		if (root == null) {
			return;
		}
		File file = new File(root, LOG_FILE);
		FileWriter writer = null;
		try {
			file.getParentFile().mkdirs();
			writer = new FileWriter(file, true);
			// The US locale keeps the timestamp digits ASCII on every device.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			writer.write(time + " " + tag + " " + msg + "\n");
		} catch (Exception e) {
			// File errors are only reported to logcat and do not reach the caller.
			Log.e("Logger", "logToFile: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
