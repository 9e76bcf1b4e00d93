/*
 * Callback contract an implementer fulfils to receive the search bar's edited text, the clear
 * event and both button clicks.
 */
package com.evtanix.optimize;

import android.text.Editable;

/**
 * Events of the finance search bar (ItemFinanceSrceen): search text changed or cleared, the screen
 * (filter) button and the delete button.
 */
public interface FinanceScreenClickListener {

	void afterEditTextChanged(Editable editable);

	void afterEditTextClear();

	void onScreenButtonClick();

	void onDeleteButtonClick();
}
