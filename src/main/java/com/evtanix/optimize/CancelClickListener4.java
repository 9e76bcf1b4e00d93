/*
 * Only forwards the condition view to DialogCancelListener as owner; it has no behaviour of its
 * own.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningAddCondition;

/** 短信预警提示框的取消：只关闭对话框 */
public class CancelClickListener4 extends DialogCancelListener {

	public CancelClickListener4(PrewraningAddCondition view) {
		super(view);
	}
}
