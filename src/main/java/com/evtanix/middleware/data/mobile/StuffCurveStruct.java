/*
 * Carries one curve answer from the data layer to its views. Curve columns and other packet fields
 * sit in two Hashtables keyed by Integer data id, next to the point count, the header object and
 * the raw bytes set by the producer. The merge methods join a newly received curve with earlier
 * points, one column at a time: mergeHeadData prepends and mergeTailData appends. finishMerge then
 * sets the new point count and rewrites the period and code fields. isDataEmpty and getDataCount
 * read dataCount, so merging without finishMerge leaves them stale.
 */
package com.evtanix.middleware.data.mobile;

import com.evtanix.optimize.ComponentEvent2;

import java.util.Hashtable;

/**
 * Curve answer (time-share or k-line). curveData holds the curve columns
 * (double[] per data id, id 1 is the time column); extraCurveData holds the
 * other fields of the packet (code 4, period 32769, label 33282 ...).
 */
public class StuffCurveStruct extends ComponentEvent2 {

    private static final long serialVersionUID = 1L;

    /**
     * A raw Hashtable accepts any value, which is why getCurveData checks for double[] and returns
     * null for anything else.
     */
    public Hashtable curveData = new Hashtable();
    public Hashtable extraCurveData = new Hashtable();
    public int baseOffset;
    public int dataOffset;
    protected int dataCount;
    protected Object dataHead;
    protected byte[] binaryData;
    protected boolean pushed;
    protected boolean realTime;
    protected boolean complete = true;
    protected boolean majorKline;

    public StuffCurveStruct(int frameId, int pageId, int instanceId, Object dataHead, int dataCount) {
        super(frameId, pageId, instanceId);
        this.dataHead = dataHead;
        this.dataCount = dataCount;
    }

    /** The curve column with this data id, or null when there is none. */
    public double[] getCurveData(int id) {
        Object obj = curveData.get(Integer.valueOf(id));
        return obj instanceof double[] ? (double[]) obj : null;
    }

    public void putCurveData(int id, double[] values) {
        curveData.put(Integer.valueOf(id), values);
    }

    /** The packet field with this data id, or null. */
    public Object getData(int id) {
        return extraCurveData.get(Integer.valueOf(id));
    }

    public boolean hasData(int id) {
        return extraCurveData.containsKey(Integer.valueOf(id));
    }

    public void putData(int id, Object value) {
        extraCurveData.put(Integer.valueOf(id), value);
    }

    public int getDataCount() {
        return dataCount;
    }

    public boolean isDataEmpty() {
        // Empty when the count is zero or negative, or when no column was put, even if
        // extraCurveData holds fields.
        return dataCount <= 0 || curveData.isEmpty();
    }

    public Object getDataHead() {
        return dataHead;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    /** True when the data was read from the local cache instead of the server. */
    public boolean isLocalData() {
        return cached;
    }

    public boolean isPushed() {
        return pushed;
    }

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isMajorKline() {
        return majorKline;
    }

    public void setMajorKline(boolean majorKline) {
        this.majorKline = majorKline;
    }

    /** Puts the older points a[0..mk) in front of this column. */
    public void mergeHeadData(int id, double[] older, int mk) {
        double[] own = getCurveData(id);
        // mk must not exceed older.length, or arraycopy throws. A missing own column counts as
        // length 0, so the result is then just the first mk older points. For example, older
        // {1,2,3,4} with mk 2 and own {5,6} gives {1,2,5,6}.
        int ownLen = own == null ? 0 : own.length;
        double[] merged = new double[mk + ownLen];
        System.arraycopy(older, 0, merged, 0, mk);
        if (own != null) {
            System.arraycopy(own, 0, merged, mk, ownLen);
        }
        putCurveData(id, merged);
    }

    /** Appends the points of the other curve after index sk to this column. */
    public void mergeTailData(int id, double[] other, int sk, int type, String code) {
        double[] own = getCurveData(id);
        int ownLen = own == null ? 0 : own.length;
        // Points up to and including index sk are skipped, so copying starts at sk + 1. For
        // example, other of length 5 with sk 2 gives tail 2 and appends other[3] and other[4]. sk
        // must lie in -1..other.length-1; other.length-1 appends nothing, and anything larger
        // makes arraycopy throw.
        int tail = Math.max(0, other.length - sk - 1);
        double[] merged = new double[ownLen + tail];
        if (own != null) {
            System.arraycopy(own, 0, merged, 0, ownLen);
        }
        System.arraycopy(other, sk + 1, merged, ownLen, tail);
        putCurveData(id, merged);
    }

    /** Ends a merge: the curve now holds newSize points of this code and period. */
    public void finishMerge(int newSize, int type, String code) {
        // Call this after every column is merged, because the count and the period (32769) and
        // code (4) fields now describe the merged curve.
        dataCount = newSize;
        putData(32769, Integer.valueOf(type));
        putData(4, code);
    }
}
