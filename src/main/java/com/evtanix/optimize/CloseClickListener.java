package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

/** The close button inside a custom dialog: closes that dialog. */
public class CloseClickListener implements View.OnClickListener {

    private final Dialog dialog;

    public CloseClickListener(Object owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
