package com.evtanix.optimize;

import android.content.DialogInterface;

/** The cancel button of a price dialog: closes it (the dismiss listener then releases the table). */
public class PriceDialogCancelListener implements DialogInterface.OnClickListener {


    public PriceDialogCancelListener(Object owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
