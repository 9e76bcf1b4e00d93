package com.evtanix.optimize;

/** One line of an indicator, with its options; disabled or hidden lines are not drawn. */
public class IndicatorItem {
    private CurveLineOptions lineOptions;
    private boolean disabled;
    private boolean hidden;

    public IndicatorItem(CurveLineOptions options) {
        lineOptions = options;
    }
    public CurveLineOptions getLineOptions() { return lineOptions; }
    public void setLineOptions(CurveLineOptions o) { lineOptions = o; }
    public void setDisabled(boolean d) { disabled = d; }
    public boolean isDisabled() { return disabled; }
    public void setHidden(boolean h) { hidden = h; }
    public boolean isHidden() { return hidden; }
}
