/*
 * Handler bound to the main looper, so messages sent from worker threads, such as the icon tasks,
 * are handled on the UI thread. Every message, whatever its what, refreshes the page's adapter
 * when there is one.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.v14.PageDecision;

/** Any message: the decision list shows its current rows and icons. */
public class PageDecisionHandler extends Handler {

    private final PageDecision page;

    public PageDecisionHandler(PageDecision page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        PageDecisionAdapter adapter = PageDecision.getAdapter(page);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
