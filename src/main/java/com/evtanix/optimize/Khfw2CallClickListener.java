/*
 * Dialog button listener that closes the dialog, then opens the phone dialer with the number
 * JDZKhfwXiNan2 provides.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 拨打 of the customer-service call dialog: opens the dialer with the service number. */
public class Khfw2CallClickListener implements DialogInterface.OnClickListener {

	private final View view;

	public Khfw2CallClickListener(View view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// ACTION_DIAL only fills in the dialer and the user still places the call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ com.evtanix.android.component.xinan.JDZKhfwXiNan2.getTelephoneNum()));
		view.getContext().startActivity(intent);
	}
}
