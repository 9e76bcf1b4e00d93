/*
 * Keeps two parallel lists, the lines and their text items, so index i of one always matches index
 * i of the other. addLine is the only way to grow them, and updateTextItems fills the items
 * through CurveUtils.buildItems.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/** The lines of one window and their text items (one per line, in line order). */
public class CurveLineSet {
    private final List<CurveLineOptions> lines = new ArrayList<CurveLineOptions>();
    private final List<CurveTextItem> textItems = new ArrayList<CurveTextItem>();
    private CurveConfig config;

    public void addLine(CurveLineOptions options) {
        lines.add(options);
        textItems.add(new CurveTextItem());
    }
    public int getLineCount() { return lines.size(); }
    public CurveLineOptions getLineOptions(int i) { return lines.get(i); }
    public List<CurveTextItem> getTextItems() { return textItems; }
    public void setConfig(CurveConfig config) { this.config = config; }
    public CurveConfig getConfig() { return config; }

    /** Refreshes the text items for point index of config; -1 leaves them. */
    public void updateTextItems(int index, CurveConfig config) {
        // Uses the config argument, not the stored one; a null config leaves the items unchanged.
        if (config != null) {
            CurveUtils.buildItems(this, config, index);
        }
    }
}
