/*
 * Callbacks a page drives on each component it holds, from inflation through foreground and
 * background to removal, plus lock, unlock and the runtime parameter the page was opened with.
 */
package com.evtanix.optimize;

/**
 * Lifecycle of a page component, driven by the page that holds it.
 */
public interface ComponentLifecycle2 {

	/** The whole page has been inflated. */
	void onPageFinishInflate();

	/** Visible and interactive. */
	void onForeground();

	void onBackground();

	/** The page is gone; release ids, listeners and bitmaps. */
	void onRemove();

	void onActivity();

	void lock();

	void unlock();

	/** The navigation parameter the page was opened with. */
	void parseRuntimeParam(RuntimeParam param);
}
