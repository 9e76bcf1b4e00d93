/*
 * Contract through which decoded protocol actions and their query parameters are handed to a
 * receiver.
 */
package com.evtanix.optimize;

import android.content.Context;

public interface ProtocolCallback {

    public void dispatchAction(String action, String[] params, Context context);
}
