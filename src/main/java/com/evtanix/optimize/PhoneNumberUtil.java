/*
 * Removes spaces and hyphens, then requires an optional 86 or +86 prefix, then 1, a digit from 3
 * to 9, and nine more digits.
 */
package com.evtanix.optimize;

import java.util.regex.Pattern;

/**
 * Checks a mainland mobile number: 11 digits beginning with 1 (spaces and a +86 prefix allowed).
 */
public class PhoneNumberUtil {

	private static final Pattern MOBILE = Pattern.compile("^(\\+?86)?1[3-9]\\d{9}$");

	public static boolean isValidPhone(String number) {
		return number != null && MOBILE.matcher(number.replace(" ", "").replace("-", "")).matches();
	}
}
