/*
 * Draws an axis into a graph's pixel box for a given value range; CurveGraph calls drawAxis after
 * plotting, with the scale it computed. Vertical axes write value labels, while horizontal ones
 * draw only grid lines, and only when showGrid is set.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Scale of a graph: a vertical axis writes count values from max down to min at the graph's
 * left edge; a horizontal one with showGrid draws count vertical grid lines.
 */
public class CurveAxis extends CurveComponent {
    private final int count;
    private final AxisOrientation orientation;
    private boolean showGrid;

    public CurveAxis(int count, AxisOrientation orientation, boolean showText, boolean showLine) {
        this.count = count;
        this.orientation = orientation;
        paint.setAntiAlias(true);
        paint.setColor(0xff999999);
    }
    public void setTextAlign(Paint.Align align) { paint.setTextAlign(align); }
    public void setShowGrid(boolean b) { showGrid = b; }
    public AxisOrientation getOrientation() { return orientation; }

    public void drawAxis(Canvas canvas, int gl, int gt, int gw, int gh, double min, double max) {
        // Nothing is drawn without labels or with an empty box.
        if (count <= 0 || gw <= 0 || gh <= 0) {
            return;
        }
        if (orientation == AxisOrientation.VERTICAL) {
            for (int i = 0; i < count; i++) {
                // Labels run evenly from max at i=0 to min at i=count-1; for example, count 3 with
                // min 10 and max 20 gives 20, 15 and 10.
                double v = count == 1 ? max : max - (max - min) * i / (count - 1);
                // Label rows are spread over the height; with count 1 the single label sits at the
                // top.
                float y = gt + (count == 1 ? 0 : gh * i / (float) (count - 1));
                // Drawn 2 px left of the graph and shifted down by half the (negative) ascent, so
                // the text centres on its row; the alignment comes from setTextAlign.
                canvas.drawText(String.format("%.2f", v), gl - 2, y - paint.getFontMetrics().ascent / 2, paint);
            }
        } else if (showGrid) {
            // Starting at 1 leaves out the frame edges; count 4 draws 3 lines at 1/4, 1/2 and 3/4
            // of the width.
            for (int i = 1; i < count; i++) {
                float x = gl + gw * i / (float) count;
                canvas.drawLine(x, gt, x, gt + gh, paint);
            }
        }
    }
}
