/*
 * Holds the fields common to every dispatched action. The type and frame id are fixed at
 * construction, while the parameter is set afterwards and stays null if none is set.
 */
package com.evtanix.optimize;

/**
 * Base of everything handed to AppHolder.dispatchAction: page jumps, login requests and page
 * events. The action type is the first constructor argument (0 or 1); the frame id names the
 * target page. A request carries at most one parameter; setting another replaces it.
 */
public abstract class ActionRequest {

	protected final int actionType;
	protected final int frameId;
	protected RuntimeParam param;

	protected ActionRequest(int actionType, int frameId) {
		this.actionType = actionType;
		this.frameId = frameId;
	}

	public int getActionType() {
		return actionType;
	}

	public int getFrameId() {
		return frameId;
	}

	public void setParam(RuntimeParam param) {
		this.param = param;
	}

	public RuntimeParam getRuntimeParam() {
		return param;
	}
}
