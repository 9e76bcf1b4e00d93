/*
 * A Handler with no message handling, bound to the constructing thread's looper.
 */
package com.evtanix.optimize;

import android.os.Handler;

/** UI handler of the customer-service contact page (it sends nothing yet). */
public class Khfw2Handler extends Handler {

	public Khfw2Handler(Object owner) {
	}
}
