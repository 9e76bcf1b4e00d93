/*
 * execute hands each request to the shared thread pool. There perform encodes the params and
 * checks a static answer cache; on a miss it opens an HttpURLConnection. Each request reports
 * exactly one of success, error or timeout to the callback, on that worker thread. The cache map
 * is shared by all instances and guarded by synchronizing on the map itself.
 */
package com.evtanix.optimize;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs NetworkRequests on the thread pool (form-encoded UTF-8 params, GET or POST) and reports to
 * a NetworkCallback. Successful answers are kept per url+params and served again unless the
 * request says forceRefresh.
 */
public class NetworkExecutor {

	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * Keyed by url, '?' and the encoded params; entries are only added or overwritten.
	 */
	private static final Map<String, byte[]> answers = new HashMap<String, byte[]>();

	public void execute(final NetworkRequest request, final NetworkCallback callback) {
		// A null request or callback is dropped with no callback at all.
		if (request == null || callback == null) {
			return;
		}
		ThreadPool.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				perform(request, callback);
			}
		});
	}

	static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value encodes as empty, e.g. a=null gives "a=".
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	void perform(NetworkRequest request, NetworkCallback callback) {
		try {
			String query = encode(request.params);
			// The key includes the query even for POST, so one url with different form bodies is
			// cached separately.
			String key = request.url + "?" + query;
			byte[] cached;
			synchronized (answers) {
				// forceRefresh skips only the lookup; the fresh answer is still stored below.
				cached = request.forceRefresh ? null : answers.get(key);
			}
			if (cached != null) {
				callback.onSuccess(cached, request.url);
				return;
			}
			callback.onProgress(request.url);
			// GET appends the query with '?' or '&' depending on whether the url already has a
			// '?', e.g. "x?p=1" plus "q=2" becomes "x?p=1&q=2"; POST sends the query as the body
			// instead.
			String url = request.usePost || query.length() == 0 ? request.url
					: request.url + (request.url.indexOf('?') < 0 ? "?" : "&") + query;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (request.usePost) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 2xx, e.g. 404, is reported as "HTTP 404" and is not cached.
			if (code / 100 != 2) {
				conn.disconnect();
				callback.onError(request, "HTTP " + code);
				return;
			}
			byte[] data = HttpClient.readAll(conn.getInputStream());
			conn.disconnect();
			synchronized (answers) {
				answers.put(key, data);
			}
			callback.onSuccess(data, request.url);
		} catch (SocketTimeoutException e) {
			callback.onTimeout(request, request.url);
		} catch (IOException e) {
			callback.onError(request, e.toString());
		}
	}
}
