/*
 * Confirmation panel with two buttons, inflated from layout inside a LoginAndRegisterActivity;
 * clicks are passed to that activity's onJumpConfirmed or backToRegister.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class JumpConfirm extends LinearLayout implements View.OnClickListener {

	private LoginAndRegisterActivity activity;

	private Button okButton;

	private Button backButton;

	public JumpConfirm(Context context) {
		super(context);
	}

	public JumpConfirm(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The view's context must be a LoginAndRegisterActivity, or this cast throws
		// ClassCastException.
		activity = (LoginAndRegisterActivity) this.getContext();

		okButton = (Button) this.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		backButton = (Button) this.findViewById(R.id.btn_back_register);
		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Clicks from any other view are ignored.
		if (v == okButton) {
			activity.onJumpConfirmed();
		} else {

			if (v == backButton) {
				activity.backToRegister();
			}
		}

	}
}
