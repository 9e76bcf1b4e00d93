/*
 * Draws an optional text at a position given by the caller, in a fixed grey with anti-aliasing.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;

/** Date/time label of a graph: type 0 above the cursor, type 1 below the graph. */
public class CurveLabel extends CurveComponent {
    private final int type;
    private String text;

    public CurveLabel(int type) {
        this.type = type;
        paint.setAntiAlias(true);
        paint.setColor(0xffcccccc);
    }
    public int getType() { return type; }
    public void setText(String text) { this.text = text; }

    /**
     * y is the text baseline; a null text draws nothing, and the type does not affect drawing.
     */
    public void drawAt(Canvas canvas, float x, float y) {
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }
}
