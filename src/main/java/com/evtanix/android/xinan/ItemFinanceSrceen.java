/*
 * Builds a one-line search bar in code: the field takes all leftover width through weight 1, and
 * the two buttons take their natural size. Each edit of the field reaches the listener through
 * afterEditTextChanged. The clear button always reports onDeleteButtonClick; when the field held
 * text, it also empties the field with the watcher detached and reports afterEditTextClear instead
 * of a change. Until a listener is set, clicks and edits are dropped.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.optimize.FinanceScreenClickListener;

/**
 * Search bar of the finance lists: a search field, a clear button and a screen (filter) button.
 * Text changes, clearing and the buttons go to the FinanceScreenClickListener.
 */
public class ItemFinanceSrceen extends LinearLayout implements TextWatcher, View.OnClickListener {

	private EditText editText;
	private Button deleteButton;
	private Button screenButton;
	private FinanceScreenClickListener listener;

	public ItemFinanceSrceen(Context context) {
		super(context);
		init();
	}

	public ItemFinanceSrceen(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		editText = new EditText(getContext());
		editText.setSingleLine(true);
		editText.setHint("产品名称/代码");
		editText.addTextChangedListener(this);
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		deleteButton = new Button(getContext());
		deleteButton.setText("×");
		deleteButton.setOnClickListener(this);
		addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		screenButton = new Button(getContext());
		screenButton.setText("筛选");
		screenButton.setOnClickListener(this);
		addView(screenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnFinanceSrceenClickListener(FinanceScreenClickListener listener) {
		this.listener = listener;
	}

	/** The search text, trimmed. */
	public String getEditText() {
		return editText.getText().toString().trim();
	}

	public void setEditText(String text) {
		editText.setText(text);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == screenButton) {
			listener.onScreenButtonClick();
		} else if (v == deleteButton) {
			listener.onDeleteButtonClick();
			// With an empty field nothing is cleared and afterEditTextClear is not reported.
			if (editText.length() > 0) {
				// clearing reports afterEditTextClear instead of a change
				editText.removeTextChangedListener(this);
				editText.setText("");
				// Reattached right away so that later typing is reported again.
				editText.addTextChangedListener(this);
				listener.afterEditTextClear();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, including one made by setEditText; the listener receives the
		// field's own Editable.
		if (listener != null) {
			listener.afterEditTextChanged(s);
		}
	}
}
