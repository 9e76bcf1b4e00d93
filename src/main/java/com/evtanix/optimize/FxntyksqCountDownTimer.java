/*
 * Countdown that drives the verification-code button: every tick keeps it disabled and shows the
 * seconds left, and finishing restores its label and enables it.
 */
package com.evtanix.optimize;

import android.os.CountDownTimer;
import android.widget.Button;

import com.evtanix.android.component.xinan.JDZFxntyksqXiNan;

/** 获取验证码 is disabled while the count runs and shows the seconds left. */
public class FxntyksqCountDownTimer extends CountDownTimer {

	private final JDZFxntyksqXiNan view;

	public FxntyksqCountDownTimer(JDZFxntyksqXiNan view, long millis, long interval) {
		super(millis, interval);
		this.view = view;
	}

	@Override
	public void onTick(long left) {
		Button b = JDZFxntyksqXiNan.getCodeButton(view);
		b.setEnabled(false);
		// Integer division truncates, so 59600 ms left shows 59.
		b.setText(left / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		Button b = JDZFxntyksqXiNan.getCodeButton(view);
		b.setEnabled(true);
		b.setText("获取验证码");
	}
}
