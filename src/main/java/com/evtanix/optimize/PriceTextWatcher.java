/*
 * After each edit, cuts the text back to two decimals. Otherwise it walks up from the input to the
 * first ancestor whose tag is a String, then checks that row's switch when there is text and
 * unchecks it when the text is empty.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 条件输入框：最多两位小数；输入了数值时打开本行的开关，清空时关闭
 */
public class PriceTextWatcher implements TextWatcher {

	private final PrewraningAddCondition view;
	private final EditText editText;

	public PriceTextWatcher(PrewraningAddCondition view, EditText editText) {
		this.view = view;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		// Example: "12.345" has its dot at 2 and length 6, and 6-2=4 is over 3, so it becomes
		// "12.34". The delete triggers this watcher again, and the return leaves the switch update
		// to that second pass.
		if (dot >= 0 && s.length() - dot > 3) {
			s.delete(dot + 3, s.length());
			return;
		}
		// 行的根带着序号tag（renderConditions设置），开关在它里面
		ViewParent p = editText.getParent();
		while (p instanceof View && !(((View) p).getTag() instanceof String)) {
			p = p.getParent();
		}
		if (p instanceof View) {
			View sw = ((View) p).findViewById(R.id.tag_4);
			if (sw instanceof HXSwitchButton) {
				((HXSwitchButton) sw).setChecked(s.length() > 0);
			}
		}
	}
}
