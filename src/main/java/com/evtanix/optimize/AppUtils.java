/*
 * Static helpers, grouped by section. The network helpers all go through get, which opens an
 * HttpURLConnection to the address after ServerSettings.mapFixedOrigin, with 15-second connect and
 * read timeouts, and returns the body only for HTTP 200. requestUrl, downloadBitmap and their
 * aliases build on get, so they block the calling thread. The file helpers read and write UTF-8
 * and turn IO errors into null or a log line. The feature flags come from the SP_FLAGS preferences
 * file, with a fixed default when no application instance exists.
 */
package com.evtanix.optimize;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Static helpers: storage, file and asset IO, blocking HTTP GET, bitmaps, app install and
 * downloads, URL building, account/permission predicates and the app's feature flags.
 */
public class AppUtils {

	/** Feature flags, stored in this preferences file (see the is.../should... methods). */
	public static final String SP_FLAGS = "_sp_app_flags";
	/** Permission id that marks a VIP user in the sid's permission list. */
	public static final int VIP_PERMISSION = 1;
	/**
	 * Applies to connecting and to reading, so a stalled server can hold the caller about 15
	 * seconds in each phase.
	 */
	private static final int TIMEOUT = 15000;
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Exactly six digits with no prefix: "123456" passes, while "12345" and "SH123456" fail.
	 */
	private static final Pattern STOCK_CODE = Pattern.compile("^\\d{6}$");

	// ---- storage ----

	/** The external storage root, or null when no card is mounted. */
	public static File getStorageRoot() {
		// getStorageDir, getStorageDirectory and getSdcardPath all return this same root.
		return isSdcardAvailable() ? Environment.getExternalStorageDirectory() : null;
	}

	public static File getStorageDir() {
		return getStorageRoot();
	}

	public static File getStorageDirectory() {
		return getStorageRoot();
	}

	public static File getSdcardPath() {
		return getStorageRoot();
	}

	/** The download directory on the card, or null when no card is mounted. */
	public static File getDownloadDir() {
		// Like getStorageRoot, this gives null when the card is not mounted, so callers must check
		// before calling getAbsolutePath.
		return isSdcardAvailable() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : null;
	}

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean fileExists(Context context, String path) {
		// Only the path decides; a null path gives false instead of throwing.
		return path != null && new File(path).exists();
	}

	/** The last path segment of a URL or path, without query. */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		// The query is cut before the last slash is searched: "/a/b.apk?x=1" gives "b.apk". A path
		// ending in "/" gives an empty name.
		int q = url.indexOf('?');
		String s = q >= 0 ? url.substring(0, q) : url;
		return s.substring(s.lastIndexOf('/') + 1);
	}

	// ---- file and asset IO ----

	/** The file's text (UTF-8), or null when it is missing or unreadable. */
	public static String readFile(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			// readStream closes the stream. A file that vanishes after the exists check throws
			// FileNotFoundException, which also gives null.
			return readStream(new java.io.FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeFile(File file, String text) {
		if (file == null || text == null) {
			return;
		}
		OutputStreamWriter w = null;
		try {
			// Parent directories are created first. A path without a parent is resolved against
			// the working directory.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// The file is overwritten, not appended to. The text only reaches the file when close
			// in finally flushes the writer.
			w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			w.write(text);
		} catch (IOException e) {
			Logger.error("AppUtils", "writeFile " + file + ": " + e.getMessage());
		} finally {
			close(w);
		}
	}

	public static void writeToFile(File file, String text) {
		writeFile(file, text);
	}

	/** The asset's text, or null when it is missing. */
	public static String readAsset(AssetManager assets, String name) {
		try {
			// A missing asset makes open throw an IOException, which gives null.
			return readStream(assets.open(name));
		} catch (IOException e) {
			return null;
		}
	}

	/** Reads the whole stream as UTF-8 and closes it; null for a null stream or on error. */
	public static String readStream(InputStream in) {
		if (in == null) {
			return null;
		}
		Reader r = null;
		try {
			// Decoding through a Reader keeps multi-byte UTF-8 characters whole across the
			// 4096-character buffer boundaries.
			r = new InputStreamReader(in, "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = r.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		} finally {
			// Closing the reader also closes the stream it wraps. If the reader was never created,
			// the raw stream is closed instead.
			close(r != null ? r : in);
		}
	}

	/**
	 * Errors while closing are ignored, so helpers return or log only their main result.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	// ---- HTTP (blocking: the calling thread waits for the response) ----

	private static byte[] get(String url) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			// The address first goes through ServerSettings.mapFixedOrigin, so the host actually
			// contacted can differ from the one passed in.
			conn = (HttpURLConnection) new URL(ServerSettings.mapFixedOrigin(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Only status 200 counts. Every other code, including other 2xx codes such as 204,
			// gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			Logger.error("AppUtils", "get " + url + ": " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early return for a status other
				// than 200.
				conn.disconnect();
			}
		}
	}

	/** The body as UTF-8 text, or null on any failure. */
	public static String requestUrl(String url) {
		byte[] data = get(url);
		if (data == null) {
			return null;
		}
		try {
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String fetchText(String url) {
		return requestUrl(url);
	}

	public static String fetchContent(String url) {
		return requestUrl(url);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the URL in the system browser. */
	public static void openUrl(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is required because the application context, not an Activity, starts the
		// browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		HexinApplication.getInstance().startActivity(intent);
	}

	// ---- bitmaps ----

	public static Bitmap downloadBitmap(String url) {
		byte[] data = get(url);
		// Gives null both for a failed fetch and for bytes that BitmapFactory cannot decode.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Saves as PNG under the app's files directory; path is relative to it. */
	public static void saveBitmap(Bitmap bitmap, String path, Context context) {
		if (bitmap == null || path == null) {
			return;
		}
		// The path is resolved under getFilesDir, so readBitmap with the same relative path reads
		// the file back.
		File file = new File(context.getFilesDir(), path);
		FileOutputStream out = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Logger.error("AppUtils", "saveBitmap " + path + ": " + e.getMessage());
		} finally {
			close(out);
		}
	}

	/** A bitmap saved by saveBitmap, or null. */
	public static Bitmap readBitmap(String path, Context context) {
		File file = new File(context.getFilesDir(), path);
		// decodeFile gives null for a file it cannot decode, so callers get null whether the file
		// is missing or damaged.
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/** A bitmap shipped in the assets under the same relative path, or null. */
	public static Bitmap readAssetBitmap(String path, Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	public static Bitmap decodeBitmapFile(String fullPath, Context context) {
		// A null path gives null instead of reaching decodeFile.
		return fullPath == null ? null : BitmapFactory.decodeFile(fullPath);
	}

	/** Second try after an out-of-memory: decodes at half size with 2 bytes a pixel. */
	public static Bitmap decodeBitmapFileFallback(String fullPath, Context context) {
		if (fullPath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each side, so a 2000x1000 image decodes as 1000x500, a quarter
		// of the pixels. RGB_565 uses 2 bytes a pixel instead of the 4 of ARGB_8888, so memory
		// drops to about one eighth.
		options.inSampleSize = 2;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(fullPath, options);
	}

	/** The largest power of two that keeps both sides at least the requested size. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// A requested size of zero or below means no scaling.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// options must already hold the image size (outWidth and outHeight). Example for a
		// 4000x3000 image and a request of 1000x700: 2 passes (2000x1500), 4 passes (1000x750),
		// and 8 fails (500x375 is below 700 high), so the result is 4.
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static int getScreenWidth() {
		// Resources.getSystem gives the screen width without a context.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	// ---- apps and downloads ----

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which gives false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 0 not installed, 1 installed, 2 installed but the activity className is missing. */
	public static int queryInstallState(String packageName, String className, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			// A null PackageInfo is treated the same as a package that is not installed.
			if (info == null) {
				return 0;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
		// With no class name, an installed package is enough for 1.
		if (className == null || className.length() == 0) {
			return 1;
		}
		try {
			// Only an installed package whose named activity is missing gives 2.
			pm.getActivityInfo(new ComponentName(packageName, className), 0);
			return 1;
		} catch (PackageManager.NameNotFoundException e) {
			return 2;
		}
	}

	public static int getAppInstallState(String packageName, String className, Context context) {
		return queryInstallState(packageName, className, context);
	}

	public static int checkInstalledApp(String packageName, String className, Context context) {
		return queryInstallState(packageName, className, context);
	}

	/** Starts the app (its launcher activity when className is empty); false when it cannot. */
	public static boolean launchApp(Context context, String packageName, String className) {
		Intent intent;
		if (className == null || className.length() == 0) {
			// getLaunchIntentForPackage gives null when the package has no launcher activity or is
			// not installed.
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return false;
			}
		} else {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(packageName, className));
		}
		// NEW_TASK lets a non-Activity context start the app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Any failure to start the activity, such as a missing activity or one that may not be
			// started from outside its app, is turned into false.
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static ApkDownloadInfo createDownloadInfo(String url, String fileName, String title, String savePath) {
		ApkDownloadInfo info = new ApkDownloadInfo();
		info.setUrl(url);
		info.setFileName(fileName);
		info.setTitle(title);
		info.setSavePath(savePath);
		return info;
	}

	/** Downloading needs a card and a connection. */
	public static boolean canStartDownload(Context context) {
		// Both conditions must hold: a card with no connection, or a connection with no card,
		// gives false.
		return isSdcardAvailable() && isNetworkAvailable(context);
	}

	/** Without asking first only on Wi-Fi. */
	public static boolean canDownloadDirectly(Context context) {
		if (!canStartDownload(context)) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Mobile data or any other network type gives false, and so does no active network.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Hands the file to the system download manager, saved in the public download directory. */
	public static void startDownload(Context context, ApkDownloadInfo info) {
		if (info == null || info.getUrl() == null) {
			return;
		}
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// DownloadManager.Request accepts only http and https URIs; any other scheme makes this
		// constructor throw.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getUrl()));
		// Without a file name, the URL's last path segment is used, e.g. "app.apk".
		String name = info.getFileName() != null ? info.getFileName() : getFileName(info.getUrl());
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
		if (info.getTitle() != null) {
			request.setTitle(info.getTitle());
		}
		// enqueue returns at once, and the system service carries out the download.
		dm.enqueue(request);
	}

	// ---- URLs and strings ----

	/** Appends key (ending in '=') and value unless the URL already carries that key. */
	public static String appendUrlParam(String url, String key, String value) {
		// The key test is a plain substring search anywhere in the URL, so a URL with
		// "xplatform=1" already counts as carrying "platform=".
		if (url == null || url.indexOf(key) >= 0) {
			return url;
		}
		// Examples: "a" gives "a?k=v", "a?x=1" gives "a?x=1&k=v", and "a?" gives "a?k=v". The
		// value is not encoded, and a null value leaves only the key.
		String sep = url.indexOf('?') >= 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
		return url + sep + key + (value == null ? "" : value);
	}

	/** Adds the platform tag and the app version to a configured URL. */
	public static String processUrl(String url, String extra) {
		if (url == null) {
			return null;
		}
		// Example: processUrl("u", "ver=1") gives "u?platform=gphone&ver=1". extra is appended
		// even when the URL already has it.
		url = appendUrlParam(url, "platform=", "gphone");
		if (extra != null && extra.length() > 0) {
			url = url + (url.endsWith("&") || url.endsWith("?") ? "" : "&") + extra;
		}
		return url;
	}

	/** Splits on a literal separator; a null text gives an empty array. */
	public static String[] split(String text, String separator) {
		// Unlike String.split, the separator is literal text and empty parts are kept: "a,,b" with
		// "," gives "a", "", "b", and a trailing separator adds a final empty string.
		List<String> parts = new ArrayList<String>();
		if (text == null) {
			return new String[0];
		}
		int start = 0;
		int i;
		while ((i = text.indexOf(separator, start)) >= 0) {
			parts.add(text.substring(start, i));
			start = i + separator.length();
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/** Replaces the first %s of the pattern with value. */
	public static String format(String pattern, String value) {
		// Only the first %s is replaced, and the value goes in literally: format("%s ago", "3")
		// gives "3 ago". A null value inserts the text "null".
		int i = pattern.indexOf("%s");
		return i < 0 ? pattern : pattern.substring(0, i) + value + pattern.substring(i + 2);
	}

	public static String formatTime(long millis, String pattern) {
		// A new SimpleDateFormat is made on each call, because one instance must not be shared
		// across threads. Locale.CHINA fixes the month and weekday names.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** substring clipped to the text; never throws. */
	public static String safeSubstring(String text, int start, int end) {
		if (text == null) {
			return null;
		}
		// Both ends are clamped to the text, and end is raised to at least start: ("abcdef", -2,
		// 10) gives "abcdef", and ("abcdef", 4, 2) gives "".
		start = Math.max(0, Math.min(start, text.length()));
		end = Math.max(start, Math.min(end, text.length()));
		return text.substring(start, end);
	}

	/** "+" for a positive number (also appended to sb); "" otherwise. */
	public static String getSign(String value, StringBuffer sb) {
		String sign = "";
		try {
			// The percent sign is removed before parsing: "1.5%" and "+2" give "+", while "0",
			// "-0.3%", a null value and text that is not a number give "".
			if (Double.parseDouble(value.replace("%", "").trim()) > 0) {
				sign = "+";
			}
		} catch (Exception e) {
			sign = "";
		}
		if (sb != null) {
			sb.append(sign);
		}
		return sign;
	}

	/** A server cell colour: 0 or -1 (a text column's) means none and gives the theme's text colour. */
	public static int getColor(int color, Context context) {
		// -1 (all bits set) is treated as no colour, like 0. A colour without an alpha byte is
		// made opaque, e.g. 0x00FF0000 becomes 0xFFFF0000, and a colour that has an alpha byte is
		// kept as it is.
		if (color == 0 || color == -1) {
			return ThemeUtil.getColor(context, R.color.text_dark_color);
		}
		return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
	}

	public static String getUserAgentSuffix(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		// If the package lookup fails, the version is empty and the result is the prefix followed
		// by a bare slash.
		return "Hexin_Gphone/" + version;
	}

	/** F10 page URL: base + code, with the flash page and the stock name as parameters. */
	public static String buildUrl(String url, String swfUrl, String stockName, String stockCode) {
		// The code is appended straight onto the base, so the base must end where the code
		// belongs. Example: base "b/", swf "f.swf", name "N" and code "123456" give
		// "b/123456?swf=f.swf&name=N", with the values URL-encoded.
		return appendUrlParam(appendUrlParam(url + stockCode, "swf=", encode(swfUrl)), "name=", encode(stockName));
	}

	public static String buildFallbackUrl(String url, String stockName) {
		return appendUrlParam(url, "name=", encode(stockName));
	}

	private static String encode(String s) {
		try {
			// A null value becomes "", so a missing name still appends an empty "name=".
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** A query string "a=1&b=2" (URL-encoded) as a Bundle. */
	public static Bundle decode(String query) {
		Bundle b = new Bundle();
		if (query == null) {
			return b;
		}
		// The split is at the first "=", so a value may itself contain "=". A pair with no "=", or
		// starting with "=", is skipped, and a repeated key keeps its last value: "a=1&b&a=2"
		// gives a=2.
		for (String pair : split(query, "&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				try {
					b.putString(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
							URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				} catch (Exception e) {
					// If decoding fails, for example on a bad "%" escape, the raw key and value
					// are stored instead.
					b.putString(pair.substring(0, i), pair.substring(i + 1));
				}
			}
		}
		return b;
	}

	/** Base64 text XOR-ed with the key's bytes (repeating), read back as UTF-8. */
	public static String decrypt(String content, String key) {
		if (content == null || key == null || key.length() == 0) {
			// A null or empty key returns the content unchanged, without decoding.
			return content;
		}
		try {
			byte[] data = Base64.decode(content, Base64.DEFAULT);
			byte[] k = key.getBytes("UTF-8");
			// The key bytes repeat over the data: with a 3-byte key, data byte 4 is XOR-ed with
			// key byte 4 % 3 = 1. Invalid Base64 ends in the catch and gives null.
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ k[i % k.length]);
			}
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads an XML answer: the root's "name" attribute or a &lt;requestname&gt; element gives
	 * requestName; &lt;returncode&gt;/&lt;code&gt; and &lt;message&gt;/&lt;msg&gt; the status; every element with
	 * attributes below the root becomes one HashMap of them in resultList.
	 */
	@SuppressWarnings("unchecked")
	public static void parse(InputStream in, ResponseParser parser) {
		// resultList is replaced before parsing, so rows from an earlier parse never carry over. A
		// parse that fails keeps what was read up to the error.
		parser.resultList = new Vector();
		try {
			XmlPullParser xp = XmlPullParserFactory.newInstance().newPullParser();
			xp.setInput(in, "UTF-8");
			for (int ev = xp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xp.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				// Tag names are compared in lower case, so ReturnCode also matches, while
				// attribute names are stored as written.
				String tag = xp.getName().toLowerCase(Locale.US);
				// Depth 1 is the root element, and its attributes other than "name" are not stored
				// as a row.
				if (xp.getDepth() == 1) {
					if (xp.getAttributeValue(null, "name") != null) {
						parser.requestName = xp.getAttributeValue(null, "name");
					}
				} else if (tag.equals("requestname")) {
					// nextText reads up to the element's end tag, so next() in the loop continues
					// after that element.
					parser.requestName = xp.nextText();
				} else if (tag.equals("returncode") || tag.equals("code")) {
					parser.returnCode = xp.nextText();
				} else if (tag.equals("message") || tag.equals("msg")) {
					parser.message = xp.nextText();
				} else if (xp.getAttributeCount() > 0) {
					HashMap<String, String> m = new HashMap<String, String>();
					for (int i = 0; i < xp.getAttributeCount(); i++) {
						m.put(xp.getAttributeName(i), xp.getAttributeValue(i));
					}
					parser.resultList.add(m);
				}
			}
		} catch (Exception e) {
			// A parse error is only logged. requestName, returnCode and message keep any values
			// set before the error.
			Logger.error("AppUtils", "parse: " + e.getMessage());
		}
	}

	// ---- predicates ----

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/** Six digits. */
	public static boolean isStockCode(String s) {
		return s != null && STOCK_CODE.matcher(s).matches();
	}

	/** A login name is shown only when it is an email or a phone number. */
	public static boolean isValidAccount(String name) {
		// A phone number here is "1" followed by exactly ten more digits, with no spaces or
		// country prefix.
		return isEmail(name) || (name != null && name.matches("^1\\d{10}$"));
	}

	/** Simulated-trading accounts start with "mn_". */
	public static boolean isMoniAccount(String userId) {
		return userId != null && userId.startsWith("mn_");
	}

	/** sid is a comma-separated list of permission ids. */
	public static boolean hasPermission(String sid, int permissionId) {
		if (sid == null) {
			return false;
		}
		String id = String.valueOf(permissionId);
		// Ids must match exactly after trimming: sid "3, 12" holds 12 and 3 but not 1.
		for (String p : split(sid, ",")) {
			if (p.trim().equals(id)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isVip(String sid) {
		return hasPermission(sid, VIP_PERMISSION);
	}

	/** A VIP user type counts only while the purchase state says VIP (VipStateUtil). */
	public static boolean isVip(int userType) {
		// The int version needs both the type equal to VIP_PERMISSION and VipStateUtil.isVip to
		// say VIP.
		return userType == VIP_PERMISSION && VipStateUtil.isVip();
	}

	/** Per-user indicator ids: the user's sid carries that permission. */
	public static boolean matchesUser(String sid, int id) {
		return hasPermission(sid, id);
	}

	/** Time-share (fen-shi) indicators: ids 7136 to 7139. */
	public static boolean isFenShiTech(int techId) {
		// Both ends of the range are included, so 7136 and 7139 both count.
		return techId >= 7136 && techId <= 7139;
	}

	/** Periods below 5 (day) are minute K-lines. */
	public static boolean isMinutePeriod(int period) {
		// A negative period is not a minute period, and needsFuquan below is false for it as well,
		// so it falls in neither group.
		return period >= 0 && period < 5;
	}

	/** Price adjustment (fu quan) applies to day and longer K-lines. */
	public static boolean needsFuquan(int period) {
		return period >= 5;
	}

	/** Whether a stored main / sub data file exists for the curve type. */
	public static boolean hasMainData(int type) {
		File root = getStorageRoot();
		// The path is relative to the storage root, so without a mounted card both tests give
		// false.
		return root != null && new File(root, "hexin/kline2/" + type + ".dat").exists();
	}

	public static boolean hasSubData(int type) {
		File root = getStorageRoot();
		return root != null && new File(root, "hexin/kline2/" + type + "_sub.dat").exists();
	}

	/** Position of a date (yyyyMMdd) in the stored trading-day index, -1 when absent. */
	public static int indexOf(long date) {
		File root = getStorageRoot();
		// days.txt holds comma-separated dates. Each entry is trimmed and compared with the
		// decimal text of date, and the first matching entry gives the position.
		String days = root == null ? null : readFile(new File(root, "hexin/kline2/days.txt"));
		if (days == null) {
			return -1;
		}
		String[] list = split(days.trim(), ",");
		for (int i = 0; i < list.length; i++) {
			if (list[i].trim().equals(String.valueOf(date))) {
				return i;
			}
		}
		return -1;
	}

	// ---- feature flags (preferences file SP_FLAGS) ----

	private static boolean flag(String key, boolean defValue) {
		Context context = HexinApplication.getInstance();
		// When no application instance exists, the default is returned without reading
		// preferences.
		return context == null ? defValue : PreferenceHelper.getBoolean(context, SP_FLAGS, key, defValue);
	}

	/** Buy/sell from a table opens the trade frame directly. */
	public static boolean isFrameJumpMode() {
		// The only flag that defaults to on; every other flag here is off until the preferences
		// file says otherwise.
		return flag("frame_jump_mode", true);
	}

	/**
	 * On: a table takes a row's long press as handled (ColumnDragableTable returns it), so no row
	 * menu opens. Off by default: the long press opens the row's context menu.
	 */
	public static boolean isLongClickEnabled() {
		return flag("long_click", false);
	}

	public static boolean shouldKeepCache() {
		return flag("keep_cache", false);
	}

	public static boolean isSilentMode() {
		return flag("silent_mode", false);
	}

	public static boolean isSingleServerMode() {
		return flag("single_server", false);
	}

	public static boolean isLocalLogin() {
		return flag("local_login", false);
	}

	public static boolean isAdFree() {
		return flag("ad_free", false);
	}

	public static boolean shouldSkipPreload() {
		return flag("skip_preload", false);
	}

	// ---- records ----

	/** A K-line jump with a tech blueprint: the stock and the tech id. */
	public static StockRecord createTechRecord(StockInfo3 info, int techId) {
		// The record takes the name and code from info, and the tech id is set afterwards;
		// createStockRecord returns the same kind of record.
		StockRecord record = new StockRecord(info.stockName, info.stockCode);
		record.setTechId(techId);
		return record;
	}

	public static StockRecord createStockRecord(StockInfo3 info, int techId) {
		return createTechRecord(info, techId);
	}
}
