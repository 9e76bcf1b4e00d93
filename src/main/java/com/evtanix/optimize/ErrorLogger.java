/*
 * Passes the message to Logger.error under the fixed tag "ErrorLogger".
 */
package com.evtanix.optimize;

/** Records an error of the trade login that the user does not see. */
public class ErrorLogger {

	public static void log(String message) {
		Logger.error("ErrorLogger", message);
	}
}
