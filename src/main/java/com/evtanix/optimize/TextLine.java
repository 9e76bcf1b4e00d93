/*
 * Mutable holder for one line's text and its drawing position, filled in by the caller.
 */
package com.evtanix.optimize;

import com.evtanix.android.xinan.FloatImageText;

/**
 * One laid-out line of a FloatImageText: its text and where it is drawn (x, baseline y).
 */
public class TextLine {

	public String text;
	public int x;
	public int y;

	public TextLine(FloatImageText owner) {
	}
}
