/*
 * Contract for a requester: request() sends, and receive() gets each answer whose instance id was
 * issued to this object.
 */
package com.evtanix.optimize;

/**
 * A component that sends requests and gets the answers: it registers with
 * FrameManager.getInstanceId(this), and answers carrying that id arrive in receive().
 */
public interface ComponentHost {

	void request();

	void receive(ComponentEvent2 resp);
}
