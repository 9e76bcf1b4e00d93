/*
 * A BaseRequest that, when request() runs, forwards its stored arguments to
 * AppHolder.sendRequestWithFlags; AppHolder.createRequest builds it and sends it at once. The
 * third argument sent is fallbackCode, or, when resolveFirst is set, the instance id that
 * FrameManager gives for this request.
 */
package com.evtanix.optimize;

final class ProxyRequest extends BaseRequest {

	final int functionId;
	final int moduleId;
	final boolean resolveFirst;
	final int fallbackCode;
	final String paramString;
	final boolean cacheFlag;
	final boolean notifyFlag;
	final boolean retryFlag;

	ProxyRequest(int functionId, int moduleId,
			boolean resolveFirst, int fallbackCode, String paramString,
			boolean cacheFlag, boolean notifyFlag, boolean retryFlag) {
		this.functionId = functionId;
		this.moduleId = moduleId;
		this.resolveFirst = resolveFirst;
		this.fallbackCode = fallbackCode;
		this.paramString = paramString;
		this.cacheFlag = cacheFlag;
		this.notifyFlag = notifyFlag;
		this.retryFlag = retryFlag;
	}

	/**
	 * Returns -1 when FrameManager throws InstanceIdException, so the request still goes out, with
	 * -1 as its id.
	 */
	private int resolveRequestCode() {
		int rid = -1;
		try {
			rid = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		return rid;
	}

	@Override
	public void request() {
		int rid = this.fallbackCode;
		if (this.resolveFirst) {
			rid = resolveRequestCode();
		}

		AppHolder.sendRequestWithFlags(this.functionId, this.moduleId, rid,
				this.paramString, this.cacheFlag, this.notifyFlag,
				this.retryFlag);
	}

}
