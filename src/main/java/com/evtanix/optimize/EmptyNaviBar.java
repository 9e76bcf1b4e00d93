/*
 * Null object: every ComponentLifecycle2 callback has an empty body, so lifecycle, lock and
 * runtime-parameter calls forwarded to it do nothing and callers need no null check.
 */
package com.evtanix.optimize;

/**
 * Stands for the nav bar of a PageQueue whose layout has none, so the queue can always forward
 * to its bar.
 */
public class EmptyNaviBar implements ComponentLifecycle2 {

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}
}
