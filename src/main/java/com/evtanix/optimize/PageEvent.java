/*
 * ActionRequest whose action type is the event type, with the second argument fixed at -1.
 * getEventType reads actionType back.
 */
package com.evtanix.optimize;

/**
 * An event for the page on screen rather than a jump; BACK closes it and returns to the page
 * below.
 */
public class PageEvent extends ActionRequest {

	public static final int BACK = 1;

	public PageEvent(int eventType) {
		super(eventType, -1);
	}

	public int getEventType() {
		return actionType;
	}
}
