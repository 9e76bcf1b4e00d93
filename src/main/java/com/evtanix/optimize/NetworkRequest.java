/*
 * Mutable request description: params starts as an empty HashMap, and usePost and forceRefresh
 * default to false, which gives a GET that may be served from the cache.
 */
package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request of the finance pages: url, form params, POST or GET, and whether a cached
 * answer must be bypassed.
 */
public class NetworkRequest {

	public String url;
	public Map<String, String> params = new HashMap<String, String>();
	public boolean usePost;
	public boolean forceRefresh;

	public NetworkRequest(String url) {
		this.url = url;
	}
}
