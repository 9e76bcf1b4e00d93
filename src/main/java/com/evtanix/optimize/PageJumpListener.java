/*
 * Single-method callback; the int passed is the id of the destination page.
 */
package com.evtanix.optimize;

/**
 * Told when the app jumps to a page.
 */
public interface PageJumpListener {

	void onPageJump(int pageId);
}
