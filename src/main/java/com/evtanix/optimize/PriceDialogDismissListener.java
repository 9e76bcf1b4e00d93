/*
 * Keeps only the table. On dismiss it calls the table's onRemove when the table implements
 * ComponentLifecycle2, and does nothing for a null table or any other view.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

/** When a price dialog goes away, its price table gives back its frame instance id. */
public class PriceDialogDismissListener implements DialogInterface.OnDismissListener {

    private final RelativeLayout table;

    public PriceDialogDismissListener(Object owner, RelativeLayout table) {
        this.table = table;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (table instanceof ComponentLifecycle2) {
            ((ComponentLifecycle2) table).onRemove();
        }
    }
}
