/*
 * Holds the columns of the received curve packets as CurveSeries in klineDataMap and derives
 * indicator series from them. setStuffCurve, initFenShi and merge replace columns with those of a
 * packet, appendRealData joins a packet's columns onto the kept ones, and mergeBaseData puts in
 * columns from a plain table. pointCount follows the date column (id 1) when there is one.
 * buildCurveLine reads the close, volume, high and low columns and stores WR, RSI, MACD, KDJ or
 * moving-average series under the option's series ids, which CurveGraph later reads through
 * getSeries.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The data set one curve window is drawn from: every double[] column of the received packets,
 * keyed by data id (1 date/time, 7 open, 8 high, 9 low, 11 close/price, 13 volume), plus the
 * indicator lines computed from them. Also the curve data group of a CurveResult.
 */
public class CurveConfig extends CurveDataBase {
    /** Pixels per bar for each zoom level. */
    public static final int[] ZOOM_SCALES = { 2, 3, 4, 6, 8, 10, 12, 16 };
    /**
     * Same array as ZOOM_SCALES, so a write through either name is seen by both.
     */
    public static final int[] ZOOM_LEVELS = ZOOM_SCALES;
    /**
     * Mutable static index into ZOOM_SCALES; 3 selects 6 pixels per bar.
     */
    public static int defaultZoomIndex = 3;
    /**
     * Sentinel for a missing value; isInvalid also treats NaN and anything below it as missing.
     */
    public static final double INVALID = -2.147483648E09;

    private int type;
    private int pointCount;
    private int docType;
    private int originalTotalCount;
    private boolean filtered;
    private boolean cloudEnabled;
    private ArrayList cloudDates;
    private ArrayList cloudTypes;
    private List assistFiles;
    private StuffCurveStruct baseFile;
    private int defaultScale = 2;

    public CurveConfig(int type, CurveState state) {
        super(type, state);
        this.type = type;
    }

    /**
     * Copies only the scale, doc type, filter flag and base file reference; the target's series
     * and point count stay as they are.
     */
    public static void copyConstants(CurveConfig from, CurveConfig to) {
        to.defaultScale = from.defaultScale;
        to.docType = from.docType;
        to.filtered = from.filtered;
        to.baseFile = from.baseFile;
    }

    /** hhmm (or yyyymmdd) as text: 930 gives "09:30", 20240105 gives "2024-01-05". */
    public static String formatTime(double value, StringBuffer buffer) {
        // The cast truncates toward zero, so any fraction is dropped.
        long v = (long) value;
        // Values above 19000000 are read as yyyymmdd; 20240105 splits into 2024, 01 and 05.
        if (v > 19000000L) {
            return String.format("%04d-%02d-%02d", v / 10000, v / 100 % 100, v % 100);
        }
        // Otherwise the last four digits are read as hhmm; 930 gives 09 and 30, and digits above
        // the fourth are dropped by the % 100.
        return String.format("%02d:%02d", v / 100 % 100, v % 100);
    }

    public static int getColumnWidth() {
        return CurveDataCenter.getColumnWidth();
    }

    public static boolean isInvalid(double d) {
        // NaN and every value at or below the sentinel count as missing.
        return Double.isNaN(d) || d == INVALID || d <= -2.147483648E09;
    }

    public int getType() { return type; }
    public int getDefaultScale() { return defaultScale; }
    public int getPointCount() { return pointCount; }
    public int getCount() { return pointCount; }
    public CurveSeries getSeries(int id) { return getKlineData(id); }
    public StuffCurveStruct getStuffCurve() { return curveStruct; }
    public void setStuffCurve(StuffCurveStruct s) {
        curveStruct = s;
        // A null packet only clears curveStruct and keeps the existing columns.
        if (s != null) {
            readColumns(s, false);
        }
    }
    public StuffCurveStruct getBaseFile() { return baseFile; }
    public void setAssistFiles(List files) { assistFiles = files; }
    public void setCloudData(ArrayList dates, ArrayList types) { cloudDates = dates; cloudTypes = types; }
    public void setCloudEnabled(boolean b) { cloudEnabled = b; }
    public void setDocType(int t) { docType = t; }
    public void setFiltered(boolean f) { filtered = f; }
    public boolean isFiltered() { return filtered; }
    public void setOriginalTotalCount(int c) { originalTotalCount = c; }

    /** Copies the packet columns into the series store; append adds them after the kept ones. */
    private void readColumns(StuffCurveStruct s, boolean append) {
        // A packet without a curve table leaves everything unchanged.
        Hashtable table = s.curveData;
        if (table == null) {
            return;
        }
        for (Iterator it = table.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            Object value = table.get(key);
            // Entries whose key is not an Integer or whose value is not a double[] are skipped.
            if (!(key instanceof Integer) || !(value instanceof double[])) {
                continue;
            }
            int id = ((Integer) key).intValue();
            double[] values = (double[]) value;
            CurveSeries old = getKlineData(id);
            // Joins only when the id already has values; otherwise the packet's column is stored
            // as it is. For example, 100 kept closes plus 1 new close give 101.
            if (append && old != null && old.getValues() != null) {
                double[] a = old.getValues();
                double[] joined = new double[a.length + values.length];
                System.arraycopy(a, 0, joined, 0, a.length);
                System.arraycopy(values, 0, joined, a.length, values.length);
                values = joined;
            }
            // A new series object replaces the old one, so anyone still holding the old series
            // keeps the old array.
            CurveSeries series = new CurveSeries(values);
            // Only the date/time column (id 1) is marked as time-formatted.
            series.setTimeFormat(id == 1);
            klineDataMap.put(id, series);
            // Takes the date column's length, or the first column's length while the count is
            // still 0; other columns leave the count as it is.
            pointCount = Math.max(id == 1 || pointCount == 0 ? values.length : pointCount, 0);
        }
        // After the loop the date column's length wins whatever order the keys came in; without a
        // date column the count stays as the loop set it.
        CurveSeries dates = getKlineData(1);
        if (dates != null) {
            pointCount = dates.getValues().length;
        }
    }

    public void initFenShi(StuffCurveStruct s) {
        // Needs a non-null packet, unlike setStuffCurve.
        curveStruct = s;
        readColumns(s, false);
    }

    public void merge(StuffCurveStruct s, List assist) {
        if (s == null) {
            return;
        }
        // Only the first packet becomes curveStruct; later ones only update the columns.
        if (curveStruct == null) {
            curveStruct = s;
        }
        // This is not an append: columns of the same ids are replaced by the packet's.
        readColumns(s, false);
    }

    public void combineFenShi(StuffCurveStruct s, List assist) {
        // Behaves exactly like merge.
        merge(s, assist);
    }

    /** Appends a real-time packet to the end of every series. */
    public void appendRealData(StuffCurveStruct s, List assist) {
        // Null packets are ignored.
        if (s != null) {
            readColumns(s, true);
        }
    }

    /** Base values from an HTTP source: each double[] by its data id. */
    public void mergeBaseData(List assist, Object values) {
        // Anything other than a Hashtable is ignored; entries replace existing series of the same
        // id and, unlike readColumns, leave pointCount and the time format untouched.
        if (values instanceof Hashtable) {
            Hashtable t = (Hashtable) values;
            for (Iterator it = t.keySet().iterator(); it.hasNext();) {
                Object k = it.next();
                if (k instanceof Integer && t.get(k) instanceof double[]) {
                    klineDataMap.put((Integer) k, new CurveSeries((double[]) t.get(k)));
                }
            }
        }
    }

    /**
     * Computes the indicator line the options ask for from the close (11) and volume (13) series
     * and stores it under the options' last series index: line type 0 with one param is a moving
     * average of the close, line type 3 a moving average of the volume, line type 4 WR (n) and
     * line type 5 RSI (one period for each of its series); three params on three series give MACD
     * (bars) or KDJ (lines), see buildTriple.
     */
    public void buildCurveLine(int type, int count, CurveLineOptions options, boolean replace) {
        // Without params no line can be computed, so nothing changes.
        if (options == null || options.getParams() == null || options.getParams().length == 0) {
            return;
        }
        int[] idx = options.getSeriesIndexes();
        // The last series id is both the cache check and the target of a single-line result.
        int target = idx[idx.length - 1];
        // Without replace, an already computed line is kept; RSI, MACD and KDJ are checked only by
        // their last id.
        if (!replace && getKlineData(target) != null) {
            return;
        }
        // Line type 3 averages the volume (13); all other types, including WR, RSI, MACD and KDJ,
        // work on the close (11).
        CurveSeries src = getKlineData(options.getLineType() == 3 ? 13 : 11);
        if (src == null || src.getValues() == null) {
            return;
        }
        int[] p = options.getParams();
        if (options.getLineType() == 4) {
            // williams returns null without high or low columns, and then nothing is stored.
            double[] wr = williams(p[0], src.getValues());
            if (wr != null) {
                klineDataMap.put(target, new CurveSeries(wr));
            }
            return;
        }
        if (options.getLineType() == 5) {
            // RSI pairs series id k with period k and stops at the shorter array; ids {30,31} with
            // params {6,12} store the 6-bar RSI under 30 and the 12-bar RSI under 31.
            for (int k = 0; k < idx.length && k < p.length; k++) {
                klineDataMap.put(idx[k], new CurveSeries(rsi(p[k], src.getValues())));
            }
            return;
        }
        // Exactly three ids and three params select buildTriple; line type 2 means MACD, and any
        // other type means KDJ.
        if (idx.length == 3 && p.length == 3) {
            buildTriple(options.getLineType() == 2, idx, p, src.getValues());
            return;
        }
        // Every remaining case is a moving average over p[0] bars.
        klineDataMap.put(target, new CurveSeries(CurveIndicatorUtil.movingAverage(src.getValues(), p[0])));
    }

    /** WR: where the close lies below the n-bar high (8), in % of the n-bar range (50 for no range); null without highs and lows. */
    private double[] williams(int n, double[] c) {
        // Both the high and the low column are required.
        CurveSeries hs = getKlineData(8), ls = getKlineData(9);
        if (hs == null || ls == null) {
            return null;
        }
        double[] r = new double[c.length];
        // Assumes the high and low columns are at least as long as the close column.
        for (int i = 0; i < c.length; i++) {
            double hh = -Double.MAX_VALUE, ll = Double.MAX_VALUE;
            // The window is the last n bars ending at i, shortened at the start; n 14 at i 3
            // covers bars 0 to 3.
            for (int j = Math.max(0, i - n + 1); j <= i; j++) {
                hh = Math.max(hh, hs.getValues()[j]);
                ll = Math.min(ll, ls.getValues()[j]);
            }
            // High 12, low 8 and close 9 give (12-9)*100/4 = 75; a flat window gives 50.
            r[i] = hh > ll ? (hh - c[i]) * 100 / (hh - ll) : 50;
        }
        return r;
    }

    /** RSI: the n-smoothed rises in % of the n-smoothed moves (SMA(x, n, 1)); 50 before any move. */
    private static double[] rsi(int n, double[] c) {
        double[] r = new double[c.length];
        double up = 0, all = 0;
        for (int i = 1; i < c.length; i++) {
            // Per-bar change: rises feed the up average, and the size of every move feeds the
            // total.
            double d = c[i] - c[i - 1];
            up = CurveIndicatorUtil.weightedMix(Math.max(d, 0), n, 1, up);
            all = CurveIndicatorUtil.weightedMix(Math.abs(d), n, 1, all);
            // Averaged rises as a percentage of averaged moves; 50 while no move has been seen.
            r[i] = all > 0 ? up * 100 / all : 50;
        }
        // The first bar has no previous close, so it is set to 50; an empty input gives an empty
        // result.
        if (c.length > 0) {
            r[0] = 50;
        }
        return r;
    }

    /**
     * Three series from the close: bars (MACD short,long,mid: DIF, DEA and 2*(DIF-DEA), EMAs seeded
     * with the first close) or lines (KDJ n,m1,m2: K, D and 3K-2D from the n-bar RSV, seeded 50).
     */
    private void buildTriple(boolean macd, int[] idx, int[] p, double[] c) {
        CurveSeries hs = getKlineData(8), ls = getKlineData(9);
        // KDJ needs the high and low columns; MACD uses only the close.
        if (!macd && (hs == null || ls == null)) {
            return;
        }
        double[][] r = new double[3][c.length];
        // a and b start at 50 as the KDJ seeds; for MACD they are overwritten with the first close
        // at i 0.
        double a = 50, b = 50, d = 0;
        for (int i = 0; i < c.length; i++) {
            if (macd) {
                // The short EMA (p[0]) and the long EMA (p[1]) both start at the first close, so
                // DIF is 0 on the first bar.
                a = i == 0 ? c[0] : CurveIndicatorUtil.smoothValue(c[i], p[0], a);
                b = i == 0 ? c[0] : CurveIndicatorUtil.smoothValue(c[i], p[1], b);
                // DEA smooths DIF over p[2]; at i 0 it equals DIF, which is 0.
                d = i == 0 ? a - b : CurveIndicatorUtil.smoothValue(a - b, p[2], d);
                r[0][i] = a - b;
                r[1][i] = d;
                // DIF 0.3 with DEA 0.1 gives a bar of 0.4.
                r[2][i] = 2 * (a - b - d);
            } else {
                double hh = -Double.MAX_VALUE, ll = Double.MAX_VALUE;
                // The window is the last p[0] bars; this assumes high and low are as long as the
                // close.
                for (int j = Math.max(0, i - p[0] + 1); j <= i; j++) {
                    hh = Math.max(hh, hs.getValues()[j]);
                    ll = Math.min(ll, ls.getValues()[j]);
                }
                // RSV is the close's position in the window's range: high 20, low 10 and close 15
                // give 50, and a flat window gives 50.
                double rsv = hh > ll ? (c[i] - ll) * 100 / (hh - ll) : 50;
                // K smooths RSV over p[1], and D smooths K over p[2] on the next line.
                a = CurveIndicatorUtil.weightedMix(rsv, p[1], 1, a);
                b = CurveIndicatorUtil.weightedMix(a, p[2], 1, b);
                r[0][i] = a;
                r[1][i] = b;
                // J = 3K - 2D, so K 60 with D 50 gives 80.
                r[2][i] = 3 * a - 2 * b;
            }
        }
        // Series 0 to 2 go to idx[0] to idx[2], overwriting what was stored there.
        for (int k = 0; k < 3; k++) {
            klineDataMap.put(idx[k], new CurveSeries(r[k]));
        }
    }
}
