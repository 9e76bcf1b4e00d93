/*
 * Dismiss listener that calls onRemove on the dialog's content view when that view implements
 * ComponentLifecycle2, so the component is released when the dialog goes away.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.view.View;

/** When a dialog holding a data component goes away, the component gives back its instance id. */
public class DismissListener implements DialogInterface.OnDismissListener {

    private final View content;

    /** A dialog with no data component: nothing to release. */
    public DismissListener(Object owner) {
        this(owner, null);
    }

    public DismissListener(Object owner, View content) {
        this.content = content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // instanceof is false for null, so a listener made with the one-argument constructor
        // releases nothing.
        if (content instanceof ComponentLifecycle2) {
            ((ComponentLifecycle2) content).onRemove();
        }
    }
}
