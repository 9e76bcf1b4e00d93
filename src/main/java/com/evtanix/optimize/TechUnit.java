/*
 * FenshiUnit subclass holding the chosen indicator id; changing it reports to the landscape
 * callback and re-requests curve data.
 */
package com.evtanix.optimize;

/** An indicator window below the price window; its tech id picks the indicator. */
public class TechUnit extends FenshiUnit {
    private LandscapeCallback landscapeCallback;
    private String techCode;
    private StockRecord stockRecord;

    {
        rid = 1; // its own tab id: the answer for the price window must not replace this window's request
    }

    public void setLandscapeCallback(LandscapeCallback c) { landscapeCallback = c; }
    /**
     * Drops the loaded curve result; the tech id is kept.
     */
    public void clearTech() { curveResult = null; }
    public int getTech() { return currentTechId; }
    public void setTech(int tech) {
        currentTechId = tech;
        if (landscapeCallback != null) {
            landscapeCallback.onTechChange(tech);
        }
        // The callback, when set, hears of the new id before curve data for currentStock is
        // requested again.
        requestCurveData(currentStock);
    }
    public void setTechCode(int code) { techCode = String.valueOf(code); }
    public void setStockRecord(StockRecord r) { stockRecord = r; }
}
