/*
 * Four outcomes of a request; NetworkExecutor calls onProgress before going to the network, never
 * for a cached answer.
 */
package com.evtanix.optimize;

/**
 * Result of NetworkExecutor, called on a worker thread; answers are told apart by URL.
 */
public interface NetworkCallback {

	void onSuccess(byte[] data, String url);

	void onError(Object request, String message);

	void onTimeout(Object request, String url);

	void onProgress(String url);
}
