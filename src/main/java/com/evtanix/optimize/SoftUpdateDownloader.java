/*
 * Downloads a file with start and run sharing one volatile state. start marks the downloader
 * running and hands it to the ThreadPool. run streams the HTTP body into saveFile in 8 KB chunks
 * for as long as the state stays RUNNING, and checks it again before reporting. On success the
 * listener gets the file path and is expected to call finishDownload; without a listener the state
 * goes straight to DONE.
 */
package com.evtanix.optimize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's file on a worker thread into a local file, telling the listener
 * of each chunk and of the end. A cancelled download stops at the next chunk and tells nothing more.
 */
public class SoftUpdateDownloader implements Runnable {

	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_CANCELLED = 3;
	public static final int STATE_FAILED = 4;

	private final String serverFilePath;
	private final File saveFile;
	private volatile DownloadListener listener;
	private volatile int state = STATE_IDLE;

	public SoftUpdateDownloader(String serverFilePath, File saveFile) {
		this.serverFilePath = serverFilePath;
		this.saveFile = saveFile;
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		// Set before the task is queued, so a cancel that comes before the pool runs it still
		// stops the read loop; the connection is opened anyway.
		state = STATE_RUNNING;
		ThreadPool.getInstance().execute(this);
	}

	public void cancelDownload() {
		// Only an idle or running download can be cancelled; a finished or failed one keeps its
		// state.
		if (state == STATE_RUNNING || state == STATE_IDLE) {
			state = STATE_CANCELLED;
		}
	}

	/** Called once the listener has taken the finished file. */
	public void finishDownload() {
		state = STATE_DONE;
	}

	public int getState() {
		return state;
	}

	public File getSaveFile() {
		return saveFile;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(serverFilePath).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length; no progress is then
			// reported.
			long fileSize = conn.getContentLength();
			long done = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(saveFile);
			try {
				byte[] buf = new byte[8192];
				int n;
				// The state is checked before each read, so a cancel takes effect after the chunk
				// being read.
				while (state == STATE_RUNNING && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					DownloadListener l = listener;
					if (l != null && fileSize > 0) {
						l.onDownloadProgress(serverFilePath, done, fileSize);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A cancelled download keeps its partial file and sends no finish.
			if (state == STATE_RUNNING) {
				DownloadListener l = listener;
				if (l != null) {
					l.onDownloadfinish(serverFilePath, saveFile.getAbsolutePath());
				} else {
					state = STATE_DONE;
				}
			}
		} catch (Exception e) {
			Logger.log("SoftUpdateDownloader", "download failed: " + e.getMessage(), false);
			// Only a running download becomes FAILED and loses its file; a cancelled one keeps
			// CANCELLED.
			if (state == STATE_RUNNING) {
				state = STATE_FAILED;
				saveFile.delete();
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
