/*
 * Calls overridePendingTransition on the activity passed in, or on the owner given at construction
 * when that argument is null; Android applies it only to a transition that follows startActivity
 * or finish.
 */
package com.evtanix.optimize;

import android.app.Activity;

/**
 * Sets the transition animation of an activity that starts or finishes.
 */
public class ActivityAnimator {

	private final Activity owner;

	public ActivityAnimator(Activity owner) {
		this.owner = owner;
	}

	/** enterAnim/exitAnim: anim resource ids, 0 for none. */
	public void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
		(activity != null ? activity : owner).overridePendingTransition(enterAnim, exitAnim);
	}
}
