/*
 * Singleton whose init must run before getCacheDir, which returns null until then.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.io.File;

/**
 * The cached copy of the login pages (cacheDir/login_cache: login.html, forget_pw.html and their
 * two resources). A cache that is not complete (not exactly four files) is removed, so the pages
 * bundled in the assets are used.
 */
public class LoginResourceManager {

	static final int CACHE_FILE_COUNT = 4;

	private static LoginResourceManager instance;

	private File cacheDir;

	public static synchronized LoginResourceManager getInstance() {
		if (instance == null) {
			instance = new LoginResourceManager();
		}
		return instance;
	}

	public void init(Context context) {
		cacheDir = new File(context.getCacheDir(), "login_cache");
		File[] files = cacheDir.listFiles();
		// A missing directory gives null and is left alone, and exactly four files are kept. Any
		// other count, for example three, deletes every file and then the directory, whose delete
		// only succeeds once it is empty.
		if (files != null && files.length != CACHE_FILE_COUNT) {
			for (File f : files) {
				f.delete();
			}
			cacheDir.delete();
		}
	}

	public File getCacheDir() {
		return cacheDir;
	}
}
