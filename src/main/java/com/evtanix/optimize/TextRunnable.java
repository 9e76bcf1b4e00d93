/*
 * UI-side handler for the add-alarm answer: either a 4-second toast or the SMS alarm dialog.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** 显示添加预警的应答；推送预警已满时改为询问是否使用短信预警 */
public class TextRunnable implements Runnable {

	private final PrewraningAddCondition view;
	private final String message;

	public TextRunnable(PrewraningAddCondition view, String message) {
		this.view = view;
		this.message = message;
	}

	@Override
	public void run() {
		// Exact text match against the push-full string resource in the current locale; any other
		// answer, including an error text, goes to the toast.
		if (message.equals(view.getResources().getString(R.string.push_fulldialog_content))) {
			PrewraningAddCondition.delegateShowSmsDialog(view);
		} else {
			ToastBuilder.make(view.getContext(), message, 4000, 0, PrewraningAddCondition.OFFSET).show();
		}
	}
}
