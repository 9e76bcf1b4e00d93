/*
 * Static theme service: getThemeMode lazily loads the mode from preferences, getThemeResId maps
 * ids to night variants through a cache, and the colour and bitmap helpers build on that mapping.
 * setThemeMode and applyThemeChange change the mode, then call each registered ThemeChangeListener
 * on the calling thread outside any lock. The many same-signature methods are aliases of
 * getThemeResId, getBitmap, applyTheme and the add and remove listener methods.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.SparseIntArray;

import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Day/night theme. Mode 0 is day, 1 is night. In night mode a resource "name" is replaced by the
 * resource "name_night" of the same type when the app has one; otherwise the day resource is kept.
 * The mode is stored in the "_sp_system_theme" preferences under "system_theme".
 */
public class ThemeUtil {

	public static final int THEME_DAY = 0;
	public static final int THEME_NIGHT = 1;

	private static final String SP_FILE = "_sp_system_theme";
	private static final String SP_KEY = "system_theme";
	private static final String NIGHT_SUFFIX = "_night";

	/**
	 * -1 means not loaded yet; getThemeMode fills it on first use.
	 */
	private static int themeMode = -1;
	/** day id -> night id (0 when there is no night variant) */
	private static final SparseIntArray nightIds = new SparseIntArray();
	/**
	 * Guarded by its own monitor, separate from the ThemeUtil.class lock that guards themeMode.
	 */
	private static final List<ThemeChangeListener> listeners = new ArrayList<ThemeChangeListener>();

	public static synchronized int getThemeMode() {
		if (themeMode < 0) {
			Context context = HexinApplication.getInstance();
			// Without an application context the mode is fixed at day and cached, so the
			// preference is not read until applyThemeChange resets it.
			themeMode = context == null ? THEME_DAY
					: PreferenceHelper.getInt(context, SP_FILE, SP_KEY, THEME_DAY);
		}
		return themeMode;
	}

	/** Sets the mode for this run without saving it; listeners are told when it changes. */
	public static void setThemeMode(int mode) {
		// Read before taking the lock so the saved mode is loaded and old holds the real previous
		// value.
		int old = getThemeMode();
		synchronized (ThemeUtil.class) {
			// Any value other than 1 is treated as day, e.g. 5 becomes 0.
			themeMode = mode == THEME_NIGHT ? THEME_NIGHT : THEME_DAY;
		}
		if (old != themeMode) {
			// Listeners run only on an actual change and after the lock is released.
			notifyListeners();
		}
	}

	/** The mode before a switch starts: 0 day, 1 night. */
	public static int getDayNightProgress() {
		return getThemeMode();
	}

	/** Re-reads the saved mode and tells every registered listener. */
	public static void applyThemeChange() {
		synchronized (ThemeUtil.class) {
			themeMode = -1;
		}
		// Reloads from preferences; listeners are told even when the reloaded mode equals the old
		// one.
		getThemeMode();
		notifyListeners();
	}

	private static void notifyListeners() {
		ThemeChangeListener[] copy;
		synchronized (listeners) {
			// A snapshot is iterated so a listener may register or unregister during its callback
			// without breaking the loop or holding the lock.
			copy = listeners.toArray(new ThemeChangeListener[listeners.size()]);
		}
		for (ThemeChangeListener l : copy) {
			l.notifyThemeChanged();
		}
	}

	// ---- resources ----

	/** The resource id to use for resId in the given mode. */
	public static int getThemeResId(Context context, int themeMode, int resId) {
		// Day mode, id 0 and a null context return the id unchanged without touching the cache.
		if (themeMode != THEME_NIGHT || resId == 0 || context == null) {
			return resId;
		}
		synchronized (nightIds) {
			int index = nightIds.indexOfKey(resId);
			if (index >= 0) {
				int night = nightIds.valueAt(index);
				// A cached 0 means the lookup found no night variant, so the day id is used.
				return night != 0 ? night : resId;
			}
		}
		int night = 0;
		try {
			Resources res = context.getResources();
			// E.g. drawable bg_main in package p is looked up as drawable bg_main_night in p;
			// getIdentifier gives 0 when it is absent.
			night = res.getIdentifier(res.getResourceEntryName(resId) + NIGHT_SUFFIX,
					res.getResourceTypeName(resId), res.getResourcePackageName(resId));
		} catch (Resources.NotFoundException e) {
			// An id that names no resource is cached as having no night variant.
			night = 0;
		}
		// The lookup runs outside the lock, so two threads may resolve the same id; both store the
		// same result.
		synchronized (nightIds) {
			nightIds.put(resId, night);
		}
		return night != 0 ? night : resId;
	}

	public static int getThemeResId(Context context, int resId) {
		return getThemeResId(context, getThemeMode(), resId);
	}

	/**
	 * getDrawableRes through getResourceId are plain aliases of the two-argument getThemeResId.
	 */
	public static int getDrawableRes(Context context, int resId) {
		return getThemeResId(context, resId);
	}

	public static int getDrawable(Context context, int resId) {
		return getThemeResId(context, resId);
	}

	public static int getThemeDrawable(Context context, int resId) {
		return getThemeResId(context, resId);
	}

	public static int getThemeDrawableRes(Context context, int resId) {
		return getThemeResId(context, resId);
	}

	public static int getResourceId(Context context, int resId) {
		return getThemeResId(context, resId);
	}

	/** The colour value of colorRes for the current theme. */
	@SuppressWarnings("deprecation")
	public static int getColor(Context context, int colorRes) {
		// colorRes must be a colour resource; the night variant, when present, supplies the value.
		return context.getResources().getColor(getThemeResId(context, colorRes));
	}

	public static int getThemeColor(Context context, int colorRes) {
		return getColor(context, colorRes);
	}

	/** "#RRGGBB", "#AARRGGBB", "0x..." hex or a decimal int. */
	public static int parseColor(String color) {
		// color must not be null. E.g. "0xFF112233" parses as a long and wraps to the same 32-bit
		// ARGB int, which Integer.parseInt would reject as too large.
		String s = color.trim();
		if (s.startsWith("#")) {
			return Color.parseColor(s);
		}
		if (s.startsWith("0x") || s.startsWith("0X")) {
			return (int) Long.parseLong(s.substring(2), 16);
		}
		// Decimal text such as "-1" or "4294967295" is cast the same way, both giving -1; a bad
		// string throws NumberFormatException.
		return (int) Long.parseLong(s);
	}

	// ---- bitmaps ----

	public static Bitmap getBitmap(Context context, int themeMode, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), getThemeResId(context, themeMode, resId));
	}

	public static Bitmap getBitmap(Context context, int resId) {
		return getBitmap(context, getThemeMode(), resId);
	}

	public static Bitmap loadThemeBitmap(Context context, int themeMode, int resId) {
		return getBitmap(context, themeMode, resId);
	}

	public static Bitmap getThemeBitmap(Context context, int themeMode, int resId) {
		return getBitmap(context, themeMode, resId);
	}

	/**
	 * A bitmap without a night resource (downloaded icons ...): returned as is by day, dimmed to
	 * 60% brightness in a new bitmap at night. null stays null.
	 */
	public static Bitmap applyTheme(Bitmap bitmap) {
		if (bitmap == null || getThemeMode() != THEME_NIGHT) {
			return bitmap;
		}
		// Drawing into a new ARGB_8888 bitmap leaves the input bitmap unchanged.
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// RGB channels are scaled to 60% and alpha kept, e.g. a pixel (200, 100, 50) becomes (120,
		// 60, 30).
		matrix.setScale(0.6f, 0.6f, 0.6f, 1f);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
		return out;
	}

	public static Bitmap adjustBitmap(Bitmap bitmap) {
		return applyTheme(bitmap);
	}

	public static Bitmap processBitmap(Bitmap bitmap) {
		return applyTheme(bitmap);
	}

	public static Bitmap getThemedBitmap(Bitmap bitmap) {
		return applyTheme(bitmap);
	}

	public static Bitmap getThemeBitmap(Bitmap bitmap) {
		return applyTheme(bitmap);
	}

	// ---- listeners (registration is undone in onRemove) ----

	public static void addThemeChangeListener(ThemeChangeListener l) {
		synchronized (listeners) {
			// Null and a listener already registered are ignored, so each is called once per
			// change.
			if (l != null && !listeners.contains(l)) {
				listeners.add(l);
			}
		}
	}

	public static void removeThemeChangeListener(ThemeChangeListener l) {
		synchronized (listeners) {
			// Removing a listener that was never added does nothing.
			listeners.remove(l);
		}
	}

	/**
	 * addThemeListener through themeView alias addThemeChangeListener; the unregister methods
	 * below alias removeThemeChangeListener.
	 */
	public static void addThemeListener(ThemeChangeListener l) {
		addThemeChangeListener(l);
	}

	public static void register(ThemeChangeListener l) {
		addThemeChangeListener(l);
	}

	public static void registerObserver(ThemeChangeListener l) {
		addThemeChangeListener(l);
	}

	public static void registerThemeListener(ThemeChangeListener l) {
		addThemeChangeListener(l);
	}

	public static void registerView(ThemeChangeListener l) {
		addThemeChangeListener(l);
	}

	public static void themeView(ThemeChangeListener l) {
		addThemeChangeListener(l);
	}

	public static void unregister(ThemeChangeListener l) {
		removeThemeChangeListener(l);
	}

	public static void unregisterThemeListener(ThemeChangeListener l) {
		removeThemeChangeListener(l);
	}

	public static void unregisterView(ThemeChangeListener l) {
		removeThemeChangeListener(l);
	}
}
