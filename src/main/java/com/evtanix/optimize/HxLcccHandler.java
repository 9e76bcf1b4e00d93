/*
 * Applies results to an HxLccc on the handler's thread. A message with what 1 carrying a
 * ConnectionEvent writes field 34057 into the total value text and then passes the event to
 * applyTableStruct. A message with what 2 shows the login-first toast. Any other code is ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.huaxin.HxLccc;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HxLcccHandler extends Handler {
    final HxLccc owner;

    public HxLcccHandler(HxLccc owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A what of 1 whose obj is not a ConnectionEvent is dropped without any message.
                if (msg.obj instanceof ConnectionEvent) {
                    owner.totalValueText
                        .setText(((ConnectionEvent) msg.obj).getValue(34057) + "");
                    HxLccc.applyTableStruct(owner, (ConnectionEvent) msg.obj);
                }
                break;
            case 2:
                ToastBuilder
                    .makeText(
                        owner.getContext(),
                        owner.getContext().getResources()
                            .getString(R.string.login_first),
                        4000, 1).show();
                break;
        }
    }
}
