/*
 * Holds a label, a value and one color for each; both colors start at the same default.
 */
package com.evtanix.optimize;

/** One label/value pair of a floater or title row, with its colors. */
public class CurveTextItem {
    private String label;
    private String value;
    private int labelColor = 0xffcccccc;
    private int valueColor = 0xffcccccc;

    public void setLabelAndValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
    public void setValueColor(int color) {
        valueColor = color;
    }
    public void setLabelColor(int color) {
        labelColor = color;
    }
    /**
     * Returns the value color, which CurvePanel uses for the whole joined text.
     */
    public int getColor() {
        return valueColor;
    }
    public int getLabelColor() {
        return labelColor;
    }
    /** Label and value joined, or null when both are missing. */
    public String getText() {
        if (label == null && value == null) {
            return null;
        }
        // A missing part counts as empty: label "MA5:" with no value gives "MA5:".
        return (label != null ? label : "") + (value != null ? value : "");
    }
}
