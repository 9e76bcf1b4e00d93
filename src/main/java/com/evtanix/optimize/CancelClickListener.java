package com.evtanix.optimize;

import android.content.DialogInterface;

/** The cancel button of a dialog: closes it. */
public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(Object owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
