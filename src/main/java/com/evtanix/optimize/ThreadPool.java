/*
 * Lazily creates one ScheduledThreadPoolExecutor with four core threads and hands the same
 * instance out under several names; a shut-down pool is replaced on the next call.
 */
package com.evtanix.optimize;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The shared worker pool. Work handed to it runs on a pool thread, off the UI thread; the same
 * pool also runs delayed tasks.
 */
public class ThreadPool {

	private static final int POOL_SIZE = 4;

	private static ScheduledExecutorService executor;

	public static synchronized ScheduledExecutorService getInstance() {
		// A caller that shut the pool down does not break later callers: they get a fresh
		// executor.
		if (executor == null || executor.isShutdown()) {
			executor = new ScheduledThreadPoolExecutor(POOL_SIZE);
		}
		return executor;
	}

	public static ScheduledExecutorService getExecutor() {
		return getInstance();
	}

	public static ScheduledExecutorService getScheduler() {
		return getInstance();
	}

	public static ScheduledExecutorService a() {
		return getInstance();
	}

	/** Cancels a scheduled task; a null future is ignored. */
	public static void cancel(ScheduledFuture<?> future, boolean interrupt) {
		// Done futures, including ones already cancelled, are skipped; interrupt decides whether a
		// running task's thread is interrupted.
		if (future != null && !future.isDone()) {
			future.cancel(interrupt);
		}
	}

	public static void cancelTask(ScheduledFuture<?> future, boolean interrupt) {
		cancel(future, interrupt);
	}
}
