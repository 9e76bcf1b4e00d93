/*
 * Stores one number under the key phone in the private file phone_verify; verification counts as
 * enabled whenever a non-empty number is stored.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

/** The phone number this device has verified for trading (empty = not verified). */
public class PhoneVerifyHelper {

	private final SharedPreferences prefs;

	public PhoneVerifyHelper(Context context) {
		prefs = context.getSharedPreferences("phone_verify", Context.MODE_PRIVATE);
	}

	public String getPhoneNumber() {
		return prefs.getString("phone", "");
	}

	public void setPhoneNumber(String phone) {
		// commit() writes synchronously; a null phone removes the key, so the getter then returns
		// the empty default.
		prefs.edit().putString("phone", phone).commit();
	}

	public boolean isVerifyEnabled() {
		String p = getPhoneNumber();
		return p != null && p.length() > 0;
	}
}
