/*
 * Handles the positive button of the login alert by building a LoginRequest from 1, 0 and false,
 * attaching a RuntimeParam of 25, and dispatching it through AppHolder.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class LoginDialogConfirmListener implements
    DialogInterface.OnClickListener {
    final WebServiceHelper owner;

    LoginDialogConfirmListener(WebServiceHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RuntimeParam param = new RuntimeParam(25, null);
        ActionRequest request = new LoginRequest(1, 0, false);
        request.setParam(param);
        AppHolder.dispatchAction(request);
    }
}
