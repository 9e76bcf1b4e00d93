/*
 * Reads prices from the inherited curveResult. Each getter walks result, data group and series,
 * and any missing link or too-short series gives null or 0.0 instead of an error.
 */
package com.evtanix.optimize;

/** The K-line price unit: candles and moving averages of the current period. */
public class KlineUnit extends FenshiUnit {
    public CurveItemGroup getGraphModel() {
        return curveResult != null ? curveResult.getGroup() : null;
    }

    /** Close of the last bar, or 0 without data. */
    public double getNewPrice() {
        return lastValue(11);
    }

    /** Close of the bar before the last, the reference for the change. */
    public double getZsPrice() {
        CurveConfig c = curveResult != null ? curveResult.getDataGroup() : null;
        CurveSeries s = c != null ? c.getSeries(11) : null;
        // Needs at least two values: with [10.0, 10.5, 11.0] it returns 10.5, and with one value
        // it returns 0.0.
        return s != null && s.getValues().length > 1 ? s.getValues()[s.getValues().length - 2] : 0.0;
    }

    protected double lastValue(int id) {
        CurveConfig c = curveResult != null ? curveResult.getDataGroup() : null;
        CurveSeries s = c != null ? c.getSeries(id) : null;
        return s != null && s.getValues().length > 0 ? s.getValues()[s.getValues().length - 1] : 0.0;
    }
}
