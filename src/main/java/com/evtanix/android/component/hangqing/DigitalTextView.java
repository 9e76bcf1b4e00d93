/*
 * Text view that draws its text in a font from the app's assets, decoded once and kept on the
 * application object so each later instance reuses the same Typeface. Every constructor calls
 * loadFont after the superclass has set up the view.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.HexinApplication;

public class DigitalTextView extends TextView {

	// 数字，股市字体
	public static final String FONT = "fonts/digital.ttf";

	public DigitalTextView(Context context) {
		super(context);
		loadFont(context);
	}

	public DigitalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadFont(context);
	}

	public DigitalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadFont(context);
	}

	private void loadFont(Context context) {
		try {
			Typeface font = ((HexinApplication) context.getApplicationContext()).getCachedTypeface();
			if (font == null) {
				font = Typeface.createFromAsset(context.getAssets(), FONT);
				((HexinApplication) context.getApplicationContext()).setCachedTypeface(font);
			}
			setTypeface(font);
		} catch (Exception ex) {
			// Any failure, including a missing asset or an application context of another class,
			// is only logged, and the view keeps its default typeface.
			Logger.error("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
		}
	}

}
