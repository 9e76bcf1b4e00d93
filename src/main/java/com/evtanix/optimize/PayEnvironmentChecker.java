/*
 * Asks PackageManager for the package info of ALIPAY_PACKAGE: finding it gives true, while
 * NameNotFoundException or a null context gives false.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks that the Alipay client, which carries out the payment, is installed on the device.
 */
public class PayEnvironmentChecker {

	static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	private final Context context;

	public PayEnvironmentChecker(Context context) {
		this.context = context;
	}

	public boolean check() {
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
