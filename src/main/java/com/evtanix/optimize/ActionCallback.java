/*
 * Exposes a single value, the function flag, which callers read to pick the base service.
 */
package com.evtanix.optimize;

/**
 * A function entry of the app's configuration: the page factory hands it to every QuoteData it
 * builds, and the function flag names the base service (2811 or 2812) that serves the function.
 */
public interface ActionCallback {

	int getFunctionFlag();
}
