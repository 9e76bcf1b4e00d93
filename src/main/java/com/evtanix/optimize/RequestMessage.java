/*
 * Holds the options a page request carries beside its action type and frame id: stacking,
 * callback, caching, a flag and a sub id. All of them are plain mutable fields, with defaults
 * true, true, true, -1 and -1.
 */
package com.evtanix.optimize;

/**
 * A request to open the page of a frame id, optionally with a parameter. By default the current
 * page stays on the stack under the new one, and the page that sent the request is told the
 * result.
 */
public class RequestMessage extends ActionRequest {

	private boolean pushToStack = true;
	private boolean callbackEnabled = true;
	private boolean cacheable = true;
	private int flag = -1;
	private int subId = -1;

	public RequestMessage(int actionType, int frameId) {
		super(actionType, frameId);
	}

	public RequestMessage(int actionType, int frameId, boolean pushToStack) {
		super(actionType, frameId);
		this.pushToStack = pushToStack;
	}

	/** false replaces the current page instead of keeping it in the history. */
	public void setPushToStack(boolean pushToStack) {
		this.pushToStack = pushToStack;
	}

	public boolean isPushToStack() {
		return pushToStack;
	}

	public void setCallbackEnabled(boolean callbackEnabled) {
		this.callbackEnabled = callbackEnabled;
	}

	public boolean isCallbackEnabled() {
		return callbackEnabled;
	}

	/** false: the target page is built anew rather than taken from the page cache. */
	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

	/** The function (sub-page) the target frame opens with: the sub id under another name. */
	public void setFunctionId(int functionId) {
		this.subId = functionId;
	}

	public int getFunctionId() {
		return subId;
	}

	/** The page opened instead of the frame's own (the points centre's tabs, the XiNan menu's functions); -1 when none. */
	public void setSubId(int subId) {
		this.subId = subId;
	}

	public int getSubId() {
		return subId;
	}
}
