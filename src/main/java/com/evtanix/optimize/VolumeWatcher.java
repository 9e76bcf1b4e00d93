/*
 * Normalises the volume field after every edit by rewriting its text in place.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Volume input: digits only, no leading zeros. */
public class VolumeWatcher implements TextWatcher {

	private final TransactionZxqygzStock page;

	public VolumeWatcher(TransactionZxqygzStock page) {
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
		// Non-digits are removed first, then leading zeros, except a final one: "0a012" gives
		// "12", and "000" gives "0".
		String v = t.replaceAll("[^0-9]", "").replaceFirst("^0+(?=.)", "");
		// Text is replaced only when it changed; replace fires afterTextChanged again, and that
		// second pass finds nothing to change, which ends the recursion.
		if (!v.equals(t)) {
			s.replace(0, s.length(), v);
		}
	}
}
