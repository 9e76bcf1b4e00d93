/*
 * A single callback that receives both the response event and the request it answers.
 */
package com.evtanix.optimize;

/**
 * Gets the answer to a BaseRequest made through AppHolder.createRequest.
 */
public interface ResponseListener {

	void receiveData(ComponentEvent2 response, BaseRequest request);
}
