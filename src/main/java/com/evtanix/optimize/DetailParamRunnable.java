/*
 * Runnable that asks the detail view to request content for the runtime parameter's value.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.ZiXunDetailXINan;

/**
 * 详情页收到 12 号参数(列表里点中的 ChildItem)后请求它的正文
 */
public class DetailParamRunnable implements Runnable {
	private final ZiXunDetailXINan view;
	private final RuntimeParam param;

	public DetailParamRunnable(ZiXunDetailXINan view, RuntimeParam param) {
		this.view = view;
		this.param = param;
	}

	@Override
	public void run() {
		// The instanceof test also rules out null, so any other value is ignored silently.
		if (param.getValue() instanceof ChildItem) {
			ZiXunDetailXINan.requestDetail(view, (ChildItem) param.getValue());
		}
	}
}
