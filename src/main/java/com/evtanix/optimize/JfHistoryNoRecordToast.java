/*
 * Wraps the JfHistory no-record toast in a Runnable so it can be posted to a thread with a Looper,
 * which Toast.show needs.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.huaxin.JfHistory;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class JfHistoryNoRecordToast implements Runnable {
    final JfHistory owner;

    public JfHistoryNoRecordToast(JfHistory owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast
            .makeText(
                owner.getContext(),
                owner.getResources().getString(R.string.no_record_return),
                4000).show();
    }
}
