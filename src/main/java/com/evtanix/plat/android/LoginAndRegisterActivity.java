package com.evtanix.plat.android;

import android.app.Activity;

/**
 * Activity of the quote login and registration. A JumpConfirm panel in it forwards its buttons
 * here: OK leaves the registration (the jump is confirmed), back returns to the registration form.
 */
public class LoginAndRegisterActivity extends Activity {

	/** The jump was confirmed: the activity is done. */
	public void onJumpConfirmed() {
		setResult(RESULT_OK);
		finish();
	}

	/** Back to the registration form the panel was shown over. */
	public void backToRegister() {
		onBackPressed();
	}
}
