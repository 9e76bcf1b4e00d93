/*
 * Holds the SOAP endpoint, read once from ServerSettings when Webservice is first loaded, with a
 * built-in fallback value.
 */
package com.evtanix.android.component.huaxin.webservice;

import com.evtanix.optimize.ServerSettings;

/**
 * Web-service constants.
 */
public class WSConstants {

	public static class Webservice {
		/** The LiveBOS SOAP endpoint, "soap.url" of the shipped server.properties. */
		public static final String WEBSERVICE = ServerSettings.get("soap.url", "http://127.0.0.1:9690/livebos");
	}
}
