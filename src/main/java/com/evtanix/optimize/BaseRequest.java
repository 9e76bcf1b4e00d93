/*
 * Base of requests sent through ComponentHost: subclasses implement request, and receive frees the
 * instance before passing the answer on.
 */
package com.evtanix.optimize;

/**
 * A request made on behalf of a ResponseListener: the answer goes to the listener, and the
 * request gives its instance id back after that one answer.
 */
public abstract class BaseRequest implements ComponentHost {

	protected ResponseListener responseListener;

	public void setResponseListener(ResponseListener listener) {
		this.responseListener = listener;
	}

	@Override
	public abstract void request();

	@Override
	public void receive(ComponentEvent2 resp) {
		// Release comes first, so the instance is freed even when no listener is set.
		FrameManager.release(this);
		ResponseListener listener = responseListener;
		if (listener != null) {
			listener.receiveData(resp, this);
		}
	}
}
