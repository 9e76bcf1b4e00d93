/*
 * Acts on the target's runtime type: an F10List has its adapter notified, a ComponentHost is asked
 * to request, and any other object, null included, is ignored. F10List is tested first, so a
 * target that is both never gets request called.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.F10List;

/**
 * A refresh posted or scheduled by a view: an F10 list redraws its rows from its adapter; a data
 * component sends its request again.
 */
public class RefreshTask implements Runnable {

    private final Object target;

    public RefreshTask(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target instanceof F10List) {
            ((F10List) target).adapter.notifyDataSetChanged();
        } else if (target instanceof ComponentHost) {
            ((ComponentHost) target).request();
        }
    }
}
