/*
 * Bookkeeping for one input's keyboard. setEditText registers the helper as the field's
 * editor-action listener, and show and hide only flip a flag and record a listener. release
 * detaches from the field and drops every reference. Editor actions reach the page through
 * whichever listener is set.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keyboard of one input of a trade page (type 0 code, 1 price, 2 volume). This build has no
 * keyboard of its own, so the system keyboard is used; the helper tracks whether it is shown and
 * hands the input's action key to the page.
 */
public class KeyboardHelper implements TextView.OnEditorActionListener {

	private final int type;
	private EditText editText;
	private ImeActionListener imeActionListener;
	private KeyboardActionListener actionListener;
	private boolean showing;

	public KeyboardHelper(Context context, int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
		// Without this registration onEditorAction is never called for the field.
		editText.setOnEditorActionListener(this);
	}

	public void setImeActionListener(ImeActionListener l) {
		imeActionListener = l;
	}

	public boolean isCustomKeyboard() {
		return false;
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Only records the listener and the flag; a later call replaces the listener.
	 */
	public void show(boolean show, Context context, KeyboardActionListener listener) {
		actionListener = listener;
		showing = show;
	}

	public void hide() {
		showing = false;
	}

	public void release() {
		showing = false;
		if (editText != null) {
			editText.setOnEditorActionListener(null);
		}
		editText = null;
		imeActionListener = null;
		actionListener = null;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// An IME listener takes precedence, so the keyboard listener is reached only when none is
		// set.
		if (imeActionListener != null) {
			imeActionListener.onImeAction(actionId);
		} else if (actionListener != null) {
			actionListener.onKeyboardAction(actionId);
		}
		// Returning true marks only the GO action as consumed; other actions keep the TextView's
		// default handling.
		return actionId == EditorInfo.IME_ACTION_GO;
	}
}
