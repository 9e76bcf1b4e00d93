/*
 * Turns messages posted by the branch, submit and SMS steps of the 体验申请 page into changes on
 * JDZFxntyksqXiNan. Tasks such as FxntyksqDataTask and FxntyksqSubmitTask only post here, and the
 * view changes happen in handleMessage.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import java.util.List;

import com.evtanix.android.component.xinan.JDZFxntyksqXiNan;

/**
 * 体验申请页: 1 refresh spinners, 2 SMS answer (ResourceResponse), 3 notice (obj text),
 * 4 submitted (obj text, with the detail button), 5 branch list of a level (obj FxntyksqBranches).
 */
public class FxntyksqHandler extends Handler {

	private final JDZFxntyksqXiNan view;

	public FxntyksqHandler(JDZFxntyksqXiNan view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.refreshView();
			break;
		case 2:
			JDZFxntyksqXiNan.dispatchResponse(view, (ResourceResponse) msg.obj);
			break;
		case 3:
		case 4:
			// Codes 3 and 4 share one dialog, and the flag is true only for 4.
			view.showMsgDialog((String) msg.obj, msg.what == 4);
			break;
		case 5: {
			FxntyksqDataTask.Branches b = (FxntyksqDataTask.Branches) msg.obj;
			// Levels 1 and 2 pick their own lists; any other level, 3 included, falls to the third
			// list.
			List names = b.level == 1 ? JDZFxntyksqXiNan.getSpinnerItems1(view)
					: b.level == 2 ? JDZFxntyksqXiNan.getSpinnerItems2(view) : JDZFxntyksqXiNan.getSpinnerItems3(view);
			if (b.level == 1) {
				JDZFxntyksqXiNan.setServerItems1(view, b.ids);
			} else if (b.level == 2) {
				JDZFxntyksqXiNan.setServerItems2(view, b.ids);
			} else {
				JDZFxntyksqXiNan.setServerItems3(view, b.ids);
			}
			// The list is refilled in place with 请选择 first, so spinner position p maps to ids
			// index p-1, as FxntyksqDataTask.chosen expects.
			names.clear();
			names.add("请选择");
			names.addAll(b.names);
			view.refreshView();
			break;
		}
		default:
			break;
		}
	}
}
