/*
 * Draws a cursor made of a solid vertical line at the cursor x, spanning the measured height. In
 * CursorMode.Cursor it adds a dashed horizontal line across the measured width at the cursor y,
 * shifted by the scroll offset. drawCursor sets the paint colour and stroke width before every
 * draw because draw resets the paint when it finishes.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public class CursorLine extends CurveItem {

    /**
     * Shared by every instance: 2-pixel dashes with 2-pixel gaps, starting 1 pixel into the
     * pattern.
     */
    private static PathEffect dashEffect = new DashPathEffect(new float[]{2.0f, 2.0f, 2.0f, 2.0f}, 1.0f);
    /**
     * Both start at -1, so nothing is drawn until positive coordinates have been stored.
     */
    private float cursorX = -1.0f;
    private float cursorY = -1.0f;
    private CursorMode mode = CursorMode.Cursor;
    private float strokeWidth = 1.0f;

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    @Override
    protected void draw(int scrollY, int scrollX, Canvas canvas) {
        if (this.cursorX > 0.0f && this.cursorY > 0.0f) {
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(this.cursorX, 0.0f, this.cursorX, (float) this.measuredHeight, this.paint);
            if (this.mode == CursorMode.Cursor) {
                this.paint.setStyle(Paint.Style.STROKE);
                Path path = new Path();
                path.moveTo(0.0f, this.cursorY - ((float) scrollY));
                path.lineTo((float) this.measuredWidth, this.cursorY - ((float) scrollY));
                this.paint.setPathEffect(dashEffect);
                canvas.drawPath(path, this.paint);
                this.paint.setPathEffect(null);
            }
            this.paint.reset();
        }
    }

    public void drawCursor(int scrollOffset, int leftOffset, Canvas canvas, float x, float y, boolean isXOnly, int color) {
        // When isXOnly is false, the previously stored coordinates are drawn again.
        if (isXOnly) {
            this.cursorX = x;
            this.cursorY = y;
        }
        this.paint.setColor(color);
        this.paint.setStrokeWidth(this.strokeWidth);
        draw(scrollOffset, leftOffset, canvas);
    }

    public void setMode(CursorMode mode2) {
        this.mode = mode2;
    }
}
