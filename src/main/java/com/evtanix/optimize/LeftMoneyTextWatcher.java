/*
 * Checks the whole text after every edit against the integer and decimal patterns of
 * ChicangSetLayout.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.ChicangSetLayout;

/**
 * Keeps the left-money field a number of at most 8 digits and 2 decimals: a keystroke that breaks
 * both patterns is taken back.
 */
public class LeftMoneyTextWatcher implements TextWatcher {

	private final ChicangSetLayout layout;

	public LeftMoneyTextWatcher(ChicangSetLayout layout) {
		this.layout = layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0 && !ChicangSetLayout.getIntegerPattern().matcher(s).matches()
				&& !ChicangSetLayout.getDecimalPattern().matcher(s).matches()) {
			// Removes the last character wherever the edit was made. The deletion fires
			// afterTextChanged again, so trailing characters are dropped until the text matches a
			// pattern or is empty.
			s.delete(s.length() - 1, s.length());
		}
	}
}
