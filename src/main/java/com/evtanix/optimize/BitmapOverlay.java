/*
 * Draws a bitmap resource scaled to the graph's height and right-aligned inside the graph area.
 * drawImage loads the bitmap for the current resource id and passes it to drawScaledBitmap. That
 * method works out the width and clamps it, then stores position and size in the inherited left,
 * top, measuredWidth and measuredHeight fields before drawing. The getters later report those
 * stored values. The overridden draw does nothing, so the image appears only through drawImage.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.evtanix.plat.android.HexinApplication;

public class BitmapOverlay extends CurveItem {
    private int imageResId = 0;

    /**
     * Example: graphWidth 300 and graphHeight 100 with a 200-high bitmap give ratio 2.0 and width
     * 150. A 50-high bitmap gives ratio 0.5 and also width 150. Left becomes x + 150, so the
     * image's right edge meets the graph's right edge.
     */
    private void drawScaledBitmap(int x, int y, int graphWidth, int graphHeight, Bitmap res, int maxWidth, int minWidth, Canvas canvas) {
        float heightRatio = res.getHeight() / ((float) graphHeight);
        // Keeps the previous width when the ratio is neither positive nor a number
        if (heightRatio >= 1.0f) {
            this.measuredWidth = (int) (graphWidth / heightRatio);
        } else if (heightRatio > 0.0f && heightRatio < 1.0f) {
            this.measuredWidth = (int) (graphWidth * heightRatio);
        }
        // A maxWidth or minWidth of zero or less turns that clamp off. The minimum is applied
        // last, so it wins when it exceeds the maximum.
        if (this.measuredWidth > maxWidth && maxWidth > 0) {
            this.measuredWidth = maxWidth;
        }
        if (this.measuredWidth < minWidth && minWidth > 0) {
            this.measuredWidth = minWidth;
        }
        this.measuredHeight = graphHeight;
        this.left = (x + graphWidth) - this.measuredWidth;
        this.top = y;
        // Restoring before saving again relies on the caller having saved the canvas, and it
        // undoes any earlier translate before this one.
        canvas.restore();
        canvas.save();
        canvas.translate(this.left, this.top);
        canvas.drawBitmap(res, null, new RectF(0.0f, 0.0f, this.measuredWidth, this.measuredHeight), this.paint);
    }

    public void drawImage(int x, int y, int graphWidth, int graphHeight, int maxWidth, int minWidth, Canvas canvas) {
        if (this.imageResId != 0) {
            Bitmap res = BitmapLoader.getInstance().loadResourceBitmap(HexinApplication.getInstance(), this.imageResId);
            if (res != null && !res.isRecycled()) {
                drawScaledBitmap(x, y, graphWidth, graphHeight, res, maxWidth, minWidth, canvas);
            }
        }
    }

    public void setImageResId(int imageResId) {
        if (this.imageResId != imageResId) {
            this.imageResId = imageResId;
            if (this.imageResId == 0) {
                this.touchLock = 4;
            } else {
                this.touchLock = 0;
            }
        }
    }

    @Override
    protected void draw(int x, int y, Canvas canvas) {
    }

    @Override
    protected boolean isListenerSet() {
        return true;
    }

    public int getOffsetX() {
        return this.left;
    }

    public int getOffsetY() {
        return this.top;
    }

    @Override
    public int getMeasuredWidth() {
        return this.measuredWidth;
    }

    @Override
    public int getMeasuredHeight() {
        return this.measuredHeight;
    }
}
