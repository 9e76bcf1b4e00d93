/*
 * Callback for CheckBoxView, given the box and its new checked state.
 */
package com.evtanix.optimize;

/** Told when a CheckBoxView is checked or unchecked. */
public interface CheckChangeListener {

	void onChanged(CheckBoxView checkBox, boolean checked);
}
