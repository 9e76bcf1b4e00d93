/*
 * Draws one bitmap stretched to the component's measured bounds. The constructor seeds the
 * measured size from the bitmap so the button can be drawn before any layout runs, and a null
 * bitmap gives a zero preferred size.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** A bitmap component that reports clicks to its listener. */
public class CurveImageButton extends CurveComponent {
    private Bitmap bitmap;

    public CurveImageButton(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            measuredWidth = bitmap.getWidth();
            measuredHeight = bitmap.getHeight();
        }
    }

    @Override
    public int getPreferredHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    public int getPreferredWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    @Override
    protected void draw(int scrollY, int scrollX, Canvas canvas) {
        // Recycled bitmaps are skipped because their pixels are gone, and a zero width means
        // layout gave no room.
        if (bitmap != null && !bitmap.isRecycled() && measuredWidth > 0) {
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + measuredWidth, top + measuredHeight), paint);
        }
    }
}
