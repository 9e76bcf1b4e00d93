/*
 * Draws a unit's plot: the frame and row lines, then each line of the line set over bars start to
 * end, then the axes with the computed range. On every draw computeScale finds min and max over
 * the visible values of all lines, using high and low for candles and including zero for bars. y
 * maps a value into the measured box with that scale, and indexAt turns a touch x back into a bar
 * index. setLineSet and setRange must be called before the graph can show any data.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The plot area of a unit. It draws a rows x cols frame, its axes, and the lines of the unit's
 * line set over the visible bar range: line type 1 as candles (open 7, high 8, low 9, close 11),
 * type 2 as bars from zero, any other type as a polyline.
 */
public class CurveGraph extends CurveComponent {
    private final CurveType curveType;
    private final int rows;
    private final int cols;
    private final List<CurveAxis> axes = new ArrayList<CurveAxis>();
    private final List<CurveLabel> labels = new ArrayList<CurveLabel>();
    private final List<CurveLabel> bottomLabels = new ArrayList<CurveLabel>();
    private final List<CurveOverlay> overlays = new ArrayList<CurveOverlay>();
    private final List<DataListener> dataListeners = new ArrayList<DataListener>();
    private boolean touchEnabled;
    private CurveLineSet lineSet;
    /**
     * Visible bars run from start (inclusive) to end (exclusive).
     */
    private int start;
    private int end;
    /**
     * Recomputed on every draw; reset only zeroes the values between draws.
     */
    private double min;
    private double max;

    public CurveGraph(CurveType type, int rows, int cols, boolean flag) {
        this.curveType = type;
        this.rows = rows;
        this.cols = cols;
        paint.setAntiAlias(true);
    }
    public void addAxis(CurveAxis a) { axes.add(a); }
    public void addLabel(CurveLabel l) { labels.add(l); }
    public void addBottomLabel(CurveLabel l) { bottomLabels.add(l); }
    public void addOverlay(CurveOverlay o) { overlays.add(o); }
    public List<DataListener> getDataListeners() { return dataListeners; }
    /** A touch-enabled graph also hands its moves to its unit. */
    public void setTouchEnabled(boolean b) { touchEnabled = b; clickOnMove = b; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public CurveLineSet getLineSet() { return lineSet; }
    public void setLineSet(CurveLineSet set) { lineSet = set; }
    public void setRange(int start, int end) { this.start = start; this.end = end; }
    public double getMin() { return min; }
    public double getMax() { return max; }

    /** Forgets the computed scale so the next draw recomputes it. */
    public void reset() {
        min = 0;
        max = 0;
    }

    /** Index of the bar under x, or -1 outside the graph or without data. */
    public int indexAt(float x) {
        int n = end - start;
        // Outside the box, or with an empty range or zero width, there is no bar.
        if (n <= 0 || measuredWidth <= 0 || x < left || x > left + measuredWidth) {
            return -1;
        }
        // Scales x across the range and clamps to the last bar; with width 300 and bars 10 to 40,
        // x at left+150 gives 10 + 150*30/300 = 25.
        return Math.min(end - 1, start + (int) ((x - left) * n / measuredWidth));
    }

    private double[] series(CurveConfig c, int id) {
        CurveSeries s = c.getSeries(id);
        return s != null ? s.getValues() : null;
    }

    private void computeScale(CurveConfig c) {
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        for (int l = 0; l < lineSet.getLineCount(); l++) {
            CurveLineOptions o = lineSet.getLineOptions(l);
            // Candles are scaled by high (8) and low (9); other lines by every series id they use.
            int[] ids = o.getLineType() == 1 ? new int[] { 8, 9 } : o.getSeriesIndexes();
            for (int id : ids) {
                double[] v = series(c, id);
                // Stops at the shorter of the range and the column, and skips missing values.
                for (int i = start; v != null && i < end && i < v.length; i++) {
                    if (!CurveConfig.isInvalid(v[i])) {
                        min = Math.min(min, v[i]);
                        max = Math.max(max, v[i]);
                    }
                }
            }
            // Bars are drawn from zero, so zero must be on the scale.
            if (o.getLineType() == 2) {
                min = Math.min(min, 0);
            }
        }
        // When no valid value was found, min is still above max, and 0 to 1 is used instead.
        if (min > max) {
            min = 0;
            max = 1;
        } else if (min == max) {
            min -= 1;
            max += 1;
        }
    }

    private float y(double v) {
        // max maps to the top edge and min to the bottom; with min 0, max 100 and height 200, the
        // value 25 lands 150 px below top.
        return (float) (top + (max - v) * measuredHeight / (max - min));
    }

    @Override
    protected void draw(int scrollY, int scrollX, Canvas canvas) {
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff444444);
        paint.setStrokeWidth(1);
        canvas.drawRect(left, top, left + measuredWidth, top + measuredHeight, paint);
        // Draws rows-1 inner lines; rows 4 puts lines at 1/4, 1/2 and 3/4 of the height.
        for (int r = 1; r < rows; r++) {
            float gy = top + measuredHeight * r / (float) rows;
            canvas.drawLine(left, gy, left + measuredWidth, gy, paint);
        }
        CurveConfig c = lineSet != null ? lineSet.getConfig() : null;
        int n = end - start;
        // Without data the frame is still drawn, but the lines and axes are not.
        if (c == null || n <= 0) {
            return;
        }
        computeScale(c);
        // Each bar gets an equal slot; 300 px over 50 bars gives 6 px.
        float step = measuredWidth / (float) n;
        for (int l = 0; l < lineSet.getLineCount(); l++) {
            CurveLineOptions o = lineSet.getLineOptions(l);
            int[] ids = o.getSeriesIndexes();
            // Non-candle lines plot the last series id of their options.
            double[] v = series(c, ids[ids.length - 1]);
            paint.setColor(o.getColor());
            if (o.getLineType() == 1) {
                double[] op = series(c, 7), hi = series(c, 8), lo = series(c, 9), cl = series(c, 11);
                // A candle line needs all four price columns and is skipped otherwise.
                if (op == null || hi == null || lo == null || cl == null) {
                    continue;
                }
                // Bounded only by the close column; the other three columns are indexed at the
                // same i.
                for (int i = start; i < end && i < cl.length; i++) {
                    float x = left + (i - start) * step;
                    boolean up = cl[i] >= op[i];
                    paint.setColor(up ? 0xffff3333 : 0xff33cc33);
                    // Up or flat bars are outlined and down bars filled, each in its own color.
                    paint.setStyle(up ? Paint.Style.STROKE : Paint.Style.FILL);
                    // The wick runs from high to low at the centre of the slot.
                    canvas.drawLine(x + step / 2, y(hi[i]), x + step / 2, y(lo[i]), paint);
                    float top2 = y(Math.max(op[i], cl[i]));
                    // The body is at least 1 px tall, so an equal open and close still shows.
                    float bottom2 = Math.max(y(Math.min(op[i], cl[i])), top2 + 1);
                    // The body covers the middle 70% of the slot.
                    canvas.drawRect(x + step * 0.15f, top2, x + step * 0.85f, bottom2, paint);
                }
            } else if (v != null && o.getLineType() == 2) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = start; i < end && i < v.length; i++) {
                    float x = left + (i - start) * step;
                    // Each bar runs from its value to the zero line, in the middle 70% of the
                    // slot.
                    canvas.drawRect(x + step * 0.15f, y(v[i]), x + step * 0.85f, y(0), paint);
                }
            } else if (v != null) {
                paint.setStyle(Paint.Style.STROKE);
                // px below 0 marks that no point has been drawn yet, so the first valid point only
                // starts the line.
                float px = -1;
                float py = 0;
                for (int i = start; i < end && i < v.length; i++) {
                    // Missing values are skipped, and the line joins the valid points on either
                    // side of them.
                    if (CurveConfig.isInvalid(v[i])) {
                        continue;
                    }
                    float x = left + (i - start) * step + step / 2;
                    float yy = y(v[i]);
                    if (px >= 0) {
                        canvas.drawLine(px, py, x, yy, paint);
                    }
                    px = x;
                    py = yy;
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (CurveAxis a : axes) {
            // The axes get the same min and max that the lines were scaled with.
            a.drawAxis(canvas, left, top, measuredWidth, measuredHeight, min, max);
        }
    }
}
