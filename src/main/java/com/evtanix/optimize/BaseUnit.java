/*
 * Base of a curve window. init stores the request tag and the controller and finds the graph
 * child, and setStockInfo stores the stock and calls requestCurveData, which subclasses fill in.
 * Touch events on the graph and messages from the surface view move the cursor or change the zoom.
 * Each such change ends in notifyDataChanged, which asks the view callback to redraw. curveResult,
 * cursorIndex and zoomIndex are the state these paths share.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

/**
 * A curve unit (price, time-share or indicator window): it asks the controller for its data,
 * keeps the last result, hands the line set to its graph and redraws through the view callback.
 */
public abstract class BaseUnit extends CurveLinearLayout implements CurveEventListener2 {
    /**
     * Copied from the graph in updateRange, so these values are only current after a range update.
     */
    public int graphLeft;
    public int graphTop;
    public int graphWidth;
    public int graphHeight;
    protected CurveResult curveResult;
    protected CurveGraph curveView;
    protected int pageId;
    protected int rid;
    /**
     * -1 means none has been chosen yet.
     */
    protected int currentTechId = -1;
    protected int currentPeriod = -1;
    protected StockInfo2 currentStock;
    protected String requestTag;
    protected CurveController controller;
    protected CurveViewCallback callback;
    protected CurveSurfaceView lifecycle;
    protected Context context;
    protected Handler handler;
    /**
     * -1 means the cursor is hidden; isCursorShown tests for 0 or more.
     */
    protected int cursorIndex = -1;
    protected int zoomIndex = CurveConfig.defaultZoomIndex;

    public void setZoomIndex(int zoomIndex) { this.zoomIndex = zoomIndex; }
    public CurveGraph getCurveGraph() {
        // Looked up lazily among the child components and then kept; if several children are
        // CurveGraph, the last one wins.
        if (curveView == null) {
            for (CurveComponent c : components) {
                if (c instanceof CurveGraph) {
                    curveView = (CurveGraph) c;
                }
            }
        }
        return curveView;
    }
    public CurveResult getCurveResult() { return curveResult; }
    public void setContext(Context c) { context = c; }
    public void setHandler(Handler h) { handler = h; }
    public void setCallback(CurveViewCallback c) { callback = c; }
    public void setComponentLifecycle(CurveSurfaceView v) { lifecycle = v; }
    public void setStockInfo(StockInfo2 s) {
        currentStock = s;
        requestCurveData(s);
    }
    public void presetStockInfo(StockInfo2 s) { currentStock = s; }
    public void setPeriod(int p) { currentPeriod = p; }
    public boolean isCursorShown() { return cursorIndex >= 0; }
    public int getCursorIndex() { return cursorIndex; }
    public void setCursorIndex(int i) { cursorIndex = i; }

    public void init(String key, CurveController ctrl) {
        requestTag = key;
        controller = ctrl;
        getCurveGraph();
        initCurveControl(key, ctrl);
    }

    protected void initCurveControl(String title, CurveController ctrl) {
        controller = ctrl;
    }

    protected void requestCurveData(StockInfo2 stockInfo) {
    }

    /** Keeps the result; subclasses hand its lines to the graph. */
    public void receiveData(CurveResult result) {
        // Only logs an error; this base method never stores the result in curveResult.
        if (result != null && result.getErrorInfo() != null) {
            Logger.info("curveview", "curve error " + result.getErrorInfo().getMessage());
        }
    }

    /** Shows the last bars that fit the graph at the zoom scale, ending at count. */
    protected void updateRange(CurveItemGroup group, int from, int count) {
        CurveGraph g = getCurveGraph();
        if (g == null) {
            return;
        }
        // fit is the number of bars the graph width holds at the zoom scale, with zoomIndex
        // clamped into the scale table. For example, width 600 at scale 6 gives 100 bars, so with
        // from 0 and count 250 the range starts at 150.
        int fit = g.getMeasuredWidth() / CurveConfig.ZOOM_SCALES[Math.max(0, Math.min(zoomIndex, CurveConfig.ZOOM_SCALES.length - 1))];
        // fit is raised to at least 1, so start never passes count - 1 and the last bar always
        // stays in range.
        int start = Math.max(from, count - Math.max(fit, 1));
        // time-share shows the whole day, a K-line chart the bars its zoom level fits
        g.setRange(lifecycle != null && lifecycle.isKline() ? start : from, count);
        graphLeft = g.left;
        graphTop = g.top;
        graphWidth = g.getMeasuredWidth();
        graphHeight = g.getMeasuredHeight();
    }

    protected void notifyDataChanged() {
        if (callback != null) {
            callback.notifyDraw();
        }
    }

    public void onCfqChanged() {
        // A change of the cfq setting re-requests data for the current stock.
        requestCurveData(currentStock);
    }

    public void reset() {
        // Clears the result and the cursor and empties the graph's lines; zoomIndex and the stock
        // are kept.
        curveResult = null;
        cursorIndex = -1;
        if (curveView != null) {
            curveView.setLineSet(null);
        }
    }

    public void release() {
        callback = null;
    }

    @Override
    public void onChildEvent(CurveItem item, int eventTag, MotionEvent event) {
        CurveGraph g = getCurveGraph();
        // Only events from the graph itself are handled; events from other children are ignored.
        if (g != null && item == g) {
            // moves go to the view (cursor drag after a long press, pinch zoom), a tap shows the cursor
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
                if (lifecycle != null) {
                    lifecycle.moveAction(event);
                }
                return;
            }
            showCursorAt(event.getX());
        }
    }

    /** The view's events: 6 the cursor at cursorX, 11 with 7/8 a zoom step to the view's level. */
    public void onCurveEvent(int what, CurveMessage2 message) {
        if (what == 6) {
            showCursorAt(message.getFloat("cursorX"));
        } else if (what == 11 && (message.what == 7 || message.what == 8) && lifecycle != null) {
            // Takes the view's zoom level and recomputes the range over all points of the current
            // data; the redraw runs even when there is no data.
            zoomIndex = lifecycle.getZoomIndex();
            if (curveResult != null && curveResult.getGroup() != null && curveResult.getDataGroup() != null) {
                updateRange(curveResult.getGroup(), 0, curveResult.getDataGroup().getPointCount());
            }
            notifyDataChanged();
        }
    }

    private void showCursorAt(float x) {
        CurveGraph g = getCurveGraph();
        // The graph maps x to a bar index, and the primary curve's text items are then updated for
        // that bar.
        cursorIndex = g.indexAt(x);
        if (curveResult != null && curveResult.getPrimaryCurve() != null) {
            curveResult.getPrimaryCurve().updateTextItems(cursorIndex, curveResult.getDataGroup());
        }
        notifyDataChanged();
    }
}
