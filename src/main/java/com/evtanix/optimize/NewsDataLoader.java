/*
 * Runs one news request at a time. load bumps a generation counter, may show a progress dialog,
 * and fetches and parses on the shared thread pool. The worker maps the outcome to a status code
 * and posts it, with any result, through mainHandler, where stale generations are dropped. The raw
 * bytes of a successful parse are also written to the cache directory.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 资讯数据加载: 在线程池里 GET url, 用解析器解析, 在主线程把结果和状态交给监听者。
 * 一次只有一个请求有效, 新请求或 cancel 让旧请求的结果作废。
 */
public class NewsDataLoader {
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_REQUESTING = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILED = 4;
	public static final int STATUS_TIMEOUT = 5;
	public static final int STATUS_NETWORK_ERROR = 6;
	public static final int STATUS_DATA_ERROR = 7;
	/**
	 * The connect and every single read may each wait this many milliseconds before timing out.
	 */
	private static final int TIMEOUT = 15000;

	private final Context context;
	private final String className;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private NewsDataListener listener;
	private volatile int status = STATUS_IDLE;
	/**
	 * Counts loads and cancels. Every queued outcome carries the value it started with and is
	 * discarded once this has moved on.
	 */
	private volatile int generation;
	private ProgressDialog dialog;

	public NewsDataLoader(Context context, String className) {
		this.context = context;
		this.className = className;
	}

	public void setDataListener(NewsDataListener listener) {
		this.listener = listener;
	}

	public int getStatus() {
		return status;
	}

	public boolean isRequesting() {
		return status == STATUS_REQUESTING;
	}

	/**
	 * Bumping generation silences any request still in flight. Status turns IDLE without a
	 * listener callback.
	 */
	public void cancel() {
		generation++;
		status = STATUS_IDLE;
		dismissDialog();
	}

	/** 请求时显示 message (为 null 时不显示) */
	public void loadWithMessage(String url, NewsParser parser, String message) {
		load(url, parser, message, null, false);
	}

	/**
	 * @param cacheName 成功后原文存成的缓存文件名, null 时用解析器的
	 * @param isRefresh 下拉刷新(页面自己显示进度, 不弹对话框)
	 */
	public void load(final String url, final NewsParser parser, String message, String cacheName, boolean isRefresh) {
		// A null url or parser returns without touching status, generation or the dialog.
		if (url == null || parser == null) {
			return;
		}
		final int gen = ++generation;
		final String cache = cacheName != null ? cacheName : parser.getCacheName();
		setStatus(gen, STATUS_REQUESTING);
		// The dialog needs an Activity, and pull-to-refresh shows its own progress. An earlier
		// dialog is closed first, so at most one is held in dialog.
		if (message != null && !isRefresh && context instanceof Activity) {
			dismissDialog();
			dialog = ProgressDialog.show(context, null, message, true, true);
		}
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				int result;
				ParseResult struct = null;
				try {
					byte[] data = fetch(url);
					struct = parser.parse(new ByteArrayInputStream(data));
					result = struct == null ? STATUS_DATA_ERROR : STATUS_SUCCESS;
					if (struct != null && cache != null) {
						saveCache(cache, data);
					}
				} catch (SocketTimeoutException e) {
					result = STATUS_TIMEOUT;
				} catch (java.io.IOException e) {
					// fetch reports non-200 replies with a message starting "HTTP ", so those
					// become FAILED and every other I/O error becomes NETWORK_ERROR. Parser
					// exceptions fall through to DATA_ERROR.
					result = e.getMessage() != null && e.getMessage().startsWith("HTTP ") ? STATUS_FAILED : STATUS_NETWORK_ERROR;
				} catch (Exception e) {
					result = STATUS_DATA_ERROR;
				}
				Logger.debug(className, "load " + url + " -> " + result);
				deliver(gen, struct, result);
			}
		});
	}

	private void deliver(final int gen, final ParseResult struct, final int result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread. A load or cancel made after this request started has
				// changed generation, so the outcome is dropped. The struct goes to the listener
				// before the status, so a listener reacting to SUCCESS already has the data.
				if (gen != generation) {
					return;
				}
				dismissDialog();
				if (struct != null && listener != null) {
					listener.handleStruct(struct);
				}
				setStatus(gen, result);
			}
		});
	}

	private void setStatus(int gen, int newStatus) {
		if (gen != generation) {
			return;
		}
		status = newStatus;
		if (listener != null) {
			listener.changeInfoStatus(newStatus);
		}
	}

	private void dismissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
	}

	private void saveCache(String name, byte[] data) {
		File dir = new File(context.getCacheDir(), "infomationCache");
		// Caching is skipped quietly when the infomationCache directory can't be created; a failed
		// write is only logged.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(data);
			out.close();
		} catch (Exception e) {
			Logger.error(className, "cache not saved: " + e);
		}
	}

	static byte[] fetch(String url) throws java.io.IOException {
		url = ServerSettings.mapFixedOrigin(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		try {
			// Any response code other than 200 becomes an IOException whose message load turns
			// into STATUS_FAILED.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
