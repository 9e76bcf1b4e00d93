/*
 * Defers building a Toast until show(). The factories only capture their arguments in a Runnable,
 * and show() runs it directly on the main thread or posts it to the main looper from any other
 * thread. The factories differ only in which of gravity and y offset they fix; gravity -1 means
 * none was given.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Builds a toast from a text, a duration in milliseconds (over 2000 shows long) and a style
 * (0 plain at the bottom, other styles centred); optional gravity and y offset.
 */
public class ToastBuilder {

	/**
	 * A new Toast is made each time this runs, so one builder can be shown repeatedly.
	 */
	private final Runnable build;

	private ToastBuilder(final Context context, final String text, final int durationMs, final int style, final int gravity,
			final int yOffset) {
		build = new Runnable() {
			public void run() {
				// Toast has only two lengths, so the millisecond value is bucketed: 2000 gives
				// short, 2001 gives long.
				Toast toast = Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				// An explicit gravity wins, then any non-zero style centres, then a non-zero y
				// offset alone lifts the bottom-centred toast; with none of these the platform
				// default position is kept.
				if (gravity != -1) {
					toast.setGravity(gravity, 0, yOffset);
				} else if (style != 0) {
					toast.setGravity(Gravity.CENTER, 0, yOffset);
				} else if (yOffset != 0) {
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
				}
				toast.show();
			}
		};
	}

	public static ToastBuilder makeText(Context context, String text, int durationMs, int style) {
		return new ToastBuilder(context, text, durationMs, style, -1, 0);
	}

	public static ToastBuilder make(Context context, String text, int durationMs, int style) {
		return makeText(context, text, durationMs, style);
	}

	public static ToastBuilder make(Context context, String text, int durationMs, int style, int yOffset) {
		return new ToastBuilder(context, text, durationMs, style, -1, yOffset);
	}

	public static ToastBuilder make(Context context, String text, int durationMs, int style, int gravity, int yOffset) {
		return new ToastBuilder(context, text, durationMs, style, gravity, yOffset);
	}

	public static ToastBuilder makeToast(Context context, String text, int durationMs, int style, int gravity, int yOffset) {
		return new ToastBuilder(context, text, durationMs, style, gravity, yOffset);
	}

	public static ToastBuilder build(Context context, String text, int durationMs, int style) {
		return makeText(context, text, durationMs, style);
	}

	public static ToastBuilder create(Context context, String text, int durationMs, int style) {
		return makeText(context, text, durationMs, style);
	}

	/** Shown on the main thread: answers reach their pages on the connection's thread. */
	public void show() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			build.run();
		} else {
			// The post returns at once, so the toast appears after the calling thread moves on.
			new Handler(Looper.getMainLooper()).post(build);
		}
	}
}
