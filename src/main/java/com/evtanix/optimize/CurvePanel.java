/*
 * Draws a list of text items on one baseline, each in its value color, spaced by the width of its
 * text plus two spaces.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;

import java.util.List;

/** A row of text items (title values of the unit's line set) drawn left to right. */
public class CurvePanel extends CurveComponent {
    protected int style;
    protected List<CurveTextItem> items;

    public CurvePanel() {
        paint.setAntiAlias(true);
    }
    public void setStyle(int style) { this.style = style; }
    public void setItems(List<CurveTextItem> items) { this.items = items; }

    @Override
    protected void draw(int scrollY, int scrollX, Canvas canvas) {
        if (items == null) {
            return;
        }
        float x = left;
        // Subtracting the negative ascent moves the baseline down, so the text's top lines up with
        // the component's top.
        float y = top - paint.getFontMetrics().ascent;
        for (CurveTextItem item : items) {
            String text = item.getText();
            // Items without text are skipped without moving x, so they leave no gap.
            if (text != null) {
                paint.setColor(item.getColor());
                canvas.drawText(text, x, y, paint);
                x += paint.measureText(text + "  ");
            }
        }
    }
}
