/*
 * Adds nothing to DialogCancelListener; the separate type only names the close-button role.
 */
package com.evtanix.optimize;

import android.app.Dialog;

/** The close button inside a custom dialog: closes that dialog. */
public class CloseClickListener extends DialogCancelListener {

    public CloseClickListener(Object owner, Dialog dialog) {
        super(owner, dialog);
    }
}
