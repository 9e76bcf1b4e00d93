/*
 * Records three monotonic timestamps for one request round and reports the delays between them.
 * Marks must come in order, request, receive, then draw, and ones out of order are ignored.
 */
package com.evtanix.optimize;

import android.os.SystemClock;

/**
 * Times one data round of a table: the moment the request went out, the answer came back and
 * the answer was drawn. Complete once all three are marked; a cancelled one never completes.
 */
public class ServiceMessage {

	/**
	 * -1 means not marked yet.
	 */
	private long requestTime = -1;
	private long receiveTime = -1;
	private long drawTime = -1;
	private boolean cancelled;

	public void markRequest() {
		// elapsedRealtime is monotonic, so changes to the wall clock do not skew the delays.
		requestTime = SystemClock.elapsedRealtime();
		// Clears the later marks, so each request begins a fresh round.
		receiveTime = -1;
		drawTime = -1;
	}

	public void markReceive() {
		// Dropped when no request has been marked.
		if (requestTime >= 0) {
			receiveTime = SystemClock.elapsedRealtime();
		}
	}

	public void markDraw() {
		if (receiveTime >= 0) {
			drawTime = SystemClock.elapsedRealtime();
		}
	}

	public boolean isComplete() {
		// The cancel flag is never reset, not even by markRequest.
		return !cancelled && drawTime >= 0;
	}

	public void cancel() {
		cancelled = true;
	}

	/** Request to answer, in ms; -1 until received. */
	public long getReceiveDelay() {
		// E.g. request at 1000 and receive at 1250 give 250.
		return receiveTime >= 0 ? receiveTime - requestTime : -1;
	}

	/** Request to drawn, in ms; -1 until drawn. */
	public long getTotalDelay() {
		// Draw at 1400 in that example gives 400.
		return drawTime >= 0 ? drawTime - requestTime : -1;
	}
}
