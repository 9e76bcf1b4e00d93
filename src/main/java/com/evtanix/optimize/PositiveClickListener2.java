/*
 * Inherits all of its click handling from DialogCancelListener, bound to the given MyTradeCaptial.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;

/** OK of the capital card's notice: closes it. */
public class PositiveClickListener2 extends DialogCancelListener {

	public PositiveClickListener2(MyTradeCaptial captial) {
		super(captial);
	}
}
