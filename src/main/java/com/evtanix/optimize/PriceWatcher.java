/*
 * Rebuilds the text from digits and the first point only, skipping digits past the third decimal.
 * The content is replaced only when the result differs, which keeps the replace from looping back
 * through this watcher.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Price input: keeps digits and one point with at most three decimals. */
public class PriceWatcher implements TextWatcher {

	private final TransactionZxqygzStock page;

	public PriceWatcher(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String t = s.toString();
		StringBuilder sb = new StringBuilder();
		int point = -1;
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			if (c >= '0' && c <= '9') {
				// sb.length()-point is one more than the decimals kept so far, so a fourth decimal
				// is refused: "1.23456" becomes "1.234".
				if (point < 0 || sb.length() - point <= 3) {
					sb.append(c);
				}
			} else if (c == '.' && point < 0) {
				point = sb.length();
				sb.append(c);
			}
		}
		if (!sb.toString().equals(t)) {
			s.replace(0, s.length(), sb);
		}
	}
}
