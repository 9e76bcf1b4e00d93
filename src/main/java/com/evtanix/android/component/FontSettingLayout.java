/*
 * Builds a radio group of the four sizes after inflation and checks the stored size; saveFontData
 * writes the checked size back as the label index, 0 to 3.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtanix.optimize.PreferenceHelper;

/**
 * Content of the font setting dialog: one choice per news font size (0 small .. 3 extra large).
 * saveFontData stores the choice in "_sp_font_size"/"news_font_size", which Browser listens to.
 */
public class FontSettingLayout extends LinearLayout {

	public static final String SP_FILE = "_sp_font_size";
	public static final String SP_KEY = "news_font_size";
	private static final String[] LABELS = { "小", "中", "大", "特大" };

	private RadioGroup group;

	public FontSettingLayout(Context context) {
		super(context);
	}

	public FontSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(VERTICAL);
		group = new RadioGroup(getContext());
		for (int i = 0; i < LABELS.length; i++) {
			RadioButton rb = new RadioButton(getContext());
			// Ids start at 1 so that a checked id of 0 or less means no choice; the stored size is
			// the id minus 1.
			rb.setId(i + 1);
			rb.setText(LABELS[i]);
			group.addView(rb);
		}
		int size = PreferenceHelper.getInt(getContext(), SP_FILE, SP_KEY, 1);
		// The stored value is clamped: 7 checks "特大" (id 4) and -2 checks "小" (id 1); with nothing
		// stored, the default 1 checks "中".
		group.check(Math.max(0, Math.min(size, LABELS.length - 1)) + 1);
		addView(group);
	}

	/** Saves the chosen size; nothing is saved when nothing is checked. */
	public void saveFontData() {
		// Before inflation finishes, group is null and nothing is saved.
		if (group == null || group.getCheckedRadioButtonId() <= 0) {
			return;
		}
		PreferenceHelper.putInt(getContext(), SP_FILE, SP_KEY, group.getCheckedRadioButtonId() - 1);
	}
}
