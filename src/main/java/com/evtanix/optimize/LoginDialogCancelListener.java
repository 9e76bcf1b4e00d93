/*
 * Handles the negative button of WebServiceHelper's login alert; it does nothing beyond the
 * dialog's own dismissal.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class LoginDialogCancelListener implements
    DialogInterface.OnClickListener {
    final WebServiceHelper owner;

    LoginDialogCancelListener(WebServiceHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
