/*
 * Sends the add-alert parameters of a PrewraningAddCondition page as one request tied to that
 * page's frame instance, so the answer comes back to that page.
 */
package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.component.PrewraningAddCondition;

/**
 * 提交添加预警：参数经行情服务器转给预警后台(host=alarm, reqtype=addalarm)，应答是一段文字，
 * 回到页面的receive
 */
public class UrlRequestTask {

	private final PrewraningAddCondition view;
	private final Dialog progress;

	public UrlRequestTask(PrewraningAddCondition view, Dialog progress) {
		this.view = view;
		this.progress = progress;
	}

	public void request(String params) {
		if (params == null) {
			return;
		}
		// If no instance id can be had, nothing is sent and the progress dialog stays hidden,
		// because show comes after the id.
		try {
			int instanceId = FrameManager.getInstanceId(view);
			if (progress != null) {
				progress.show();
			}
			// params is appended after a trailing &, so it must be key=value pairs joined by &.
			AppHolder.sendRequestWithParam(2105, 1313, instanceId,
					"host=alarm\r\nurl=index.php?reqtype=addalarm&platform=gphone&" + params);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
	}
}
