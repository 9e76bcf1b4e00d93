/*
 * Lets WebserviceTask hand back its result. After a failed call handleFailure runs first, and
 * handleData follows.
 */
package com.evtanix.android.component.huaxin.webservice;

import org.ksoap2.serialization.SoapObject;

/**
 * Receives the answer of a WebserviceTask on the UI thread: the operation's return element (null
 * when nothing usable came back), the request code and the caller's extra data.
 */
public interface IHandleData {

	void handleData(SoapObject response, int requestCode, Object extra);

	/** The call failed (network, HTTP or SOAP fault); handleData follows with a null answer. */
	void handleFailure();
}
