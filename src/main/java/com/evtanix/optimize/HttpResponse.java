package com.evtanix.optimize;

import java.io.InputStream;

/**
 * Answer of HttpClient: status code and either the whole body (get) or the open body stream
 * (requestWithHeaders).
 */
public class HttpResponse {

	public int code;
	public byte[] contentBytes;
	public InputStream inputStream;
}
