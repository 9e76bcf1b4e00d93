/*
 * Provides a window token, which Android needs in order to hide the soft keyboard.
 */
package com.evtanix.optimize;

import android.os.IBinder;

/** A view registered with the activity holder's event bus; the holder hides its soft keyboard. */
public interface EventReceiver {

	IBinder getApplicationWindowToken();
}
