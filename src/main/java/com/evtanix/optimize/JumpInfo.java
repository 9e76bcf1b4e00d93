/*
 * Mutable bean for one pending jump; the getTarget methods return the same fields as the plain
 * getters.
 */
package com.evtanix.optimize;

/**
 * 一次来自其他应用或第三方登录的待跳转页面；frameId为-1表示已经用过
 */
public class JumpInfo {

    /**
     * Starts at -1, the used-up marker, so a new instance holds no target until setFrameId is
     * called.
     */
    private int frameId = -1;
    private String source;
    private String stockCode;
    private String stockName;
    /**
     * Set on its own; nothing here keeps it consistent with frameId.
     */
    private boolean pending;
    private int[] frameIds;

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Returns the stored array itself, so callers can change it.
     */
    public int[] getFrameIds() {
        return frameIds;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setFrameIds(int[] frameIds) {
        this.frameIds = frameIds;
    }

    /**
     * Same value as getFrameId.
     */
    public int getTargetFrameId() {
        return frameId;
    }

    public String getTargetStockCode() {
        return stockCode;
    }

    public String getTargetStockName() {
        return stockName;
    }
}
