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
    public static final int[] ZOOM_LEVELS = ZOOM_SCALES;
    public static int defaultZoomIndex = 3;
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

    public static void copyConstants(CurveConfig from, CurveConfig to) {
        to.defaultScale = from.defaultScale;
        to.docType = from.docType;
        to.filtered = from.filtered;
        to.baseFile = from.baseFile;
    }

    /** hhmm (or yyyymmdd) as text: 930 gives "09:30", 20240105 gives "2024-01-05". */
    public static String formatTime(double value, StringBuffer buffer) {
        long v = (long) value;
        if (v > 19000000L) {
            return String.format("%04d-%02d-%02d", v / 10000, v / 100 % 100, v % 100);
        }
        return String.format("%02d:%02d", v / 100 % 100, v % 100);
    }

    public static int getColumnWidth() {
        return CurveDataCenter.getColumnWidth();
    }

    public static boolean isInvalid(double d) {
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
        Hashtable table = s.curveData;
        if (table == null) {
            return;
        }
        for (Iterator it = table.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            Object value = table.get(key);
            if (!(key instanceof Integer) || !(value instanceof double[])) {
                continue;
            }
            int id = ((Integer) key).intValue();
            double[] values = (double[]) value;
            CurveSeries old = getKlineData(id);
            if (append && old != null && old.getValues() != null) {
                double[] a = old.getValues();
                double[] joined = new double[a.length + values.length];
                System.arraycopy(a, 0, joined, 0, a.length);
                System.arraycopy(values, 0, joined, a.length, values.length);
                values = joined;
            }
            CurveSeries series = new CurveSeries(values);
            series.setTimeFormat(id == 1);
            klineDataMap.put(id, series);
            pointCount = Math.max(id == 1 || pointCount == 0 ? values.length : pointCount, 0);
        }
        CurveSeries dates = getKlineData(1);
        if (dates != null) {
            pointCount = dates.getValues().length;
        }
    }

    public void initFenShi(StuffCurveStruct s) {
        curveStruct = s;
        readColumns(s, false);
    }

    public void merge(StuffCurveStruct s, List assist) {
        if (s == null) {
            return;
        }
        if (curveStruct == null) {
            curveStruct = s;
        }
        readColumns(s, false);
    }

    public void combineFenShi(StuffCurveStruct s, List assist) {
        merge(s, assist);
    }

    /** Appends a real-time packet to the end of every series. */
    public void appendRealData(StuffCurveStruct s, List assist) {
        if (s != null) {
            readColumns(s, true);
        }
    }

    /** Base values from an HTTP source: each double[] by its data id. */
    public void mergeBaseData(List assist, Object values) {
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
     * Computes the indicator line the options ask for from the close (11) and volume (13)
     * series and stores it under the options' last series index: line type 0 with one param is a
     * moving average of the close, line type 3 a moving average of the volume.
     */
    public void buildCurveLine(int type, int count, CurveLineOptions options, boolean replace) {
        if (options == null || options.getParams() == null || options.getParams().length == 0) {
            return;
        }
        int[] idx = options.getSeriesIndexes();
        int target = idx[idx.length - 1];
        if (!replace && getKlineData(target) != null) {
            return;
        }
        CurveSeries src = getKlineData(options.getLineType() == 3 ? 13 : 11);
        if (src == null || src.getValues() == null) {
            return;
        }
        klineDataMap.put(target, new CurveSeries(CurveIndicatorUtil.movingAverage(src.getValues(), options.getParams()[0])));
    }
}
