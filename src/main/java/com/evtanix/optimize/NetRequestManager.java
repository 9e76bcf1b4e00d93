/*
 * Thin layer over NewsDataLoader: register sets the data listener, unregister cancels any pending
 * load and then clears it, and request wraps a ResponseParser as a NewsParser for load.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.io.InputStream;

/**
 * A NewsDataLoader a page registers with while it shows: request(url, parser) fetches and parses
 * in the pool and reports status and result to the registered listener.
 */
public class NetRequestManager extends NewsDataLoader {

	public NetRequestManager(Context context, String className) {
		super(context, className);
	}

	public void register(NewsDataListener listener) {
		setDataListener(listener);
	}

	public void unregister(NewsDataListener listener) {
		cancel();
		setDataListener(null);
	}

	public void request(String url, final ResponseParser parser) {
		load(url, new NewsParser() {
			@Override
			public ParseResult parse(InputStream in) throws Exception {
				// A DefaultResponseParser parses the stream itself; any other parser, null
				// included, falls back to the loader's parseXml.
				return parser instanceof DefaultResponseParser ? ((DefaultResponseParser) parser).parse(in) : parseXml(in);
			}
		}, null, null, false);
	}
}
