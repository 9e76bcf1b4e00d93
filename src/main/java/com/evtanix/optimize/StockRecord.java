/*
 * StockInfo2 with frame and page ids set by setFrameIds or setPageId, and a tech id read back
 * through getTechCode.
 */
package com.evtanix.optimize;

/**
 * A stock passed to a page together with the frame and page to open and,
 * for k-line pages, the tech blueprint id.
 */
public class StockRecord extends StockInfo2 {

    private static final long serialVersionUID = 1L;

    public int frameId;
    public int pageId;
    /**
     * -1 until setTechId is called.
     */
    private int techId = -1;

    public StockRecord(String stockName, String stockCode) {
        super(stockName, stockCode);
    }

    public void setFrameIds(int frameId, int pageId) {
        // Both ids are set together; setPageId changes only the page.
        this.frameId = frameId;
        this.pageId = pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setTechId(int techId) {
        this.techId = techId;
    }

    public int getTechCode() {
        return techId;
    }
}
