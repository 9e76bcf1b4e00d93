/*
 * Draws a themed bitmap icon scaled into the button's measured box and records the draw position
 * as left and top, so later hit tests match where it was drawn. Nothing is drawn until an icon is
 * set and a width has been measured.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.evtanix.plat.android.HexinApplication;

/** Icon button of the zoom tool bar. */
public class CurveButton extends CurveItem {
    private int iconRes;

    public void setIcon(int resId) {
        iconRes = resId;
    }

    public void drawAt(int y, int x, Canvas canvas) {
        left = x;
        top = y;
        if (iconRes != 0 && measuredWidth > 0) {
            Bitmap b = ThemeUtil.getBitmap(HexinApplication.getInstance(), iconRes);
            // Recycled bitmaps cannot be drawn, so they are skipped.
            if (b != null && !b.isRecycled()) {
                canvas.drawBitmap(b, null, new Rect(x, y, x + measuredWidth, y + measuredHeight), paint);
            }
        }
    }
}
