/*
 * Plain mutable holder of size, margin and placement values. Width and height default to -1, which
 * the linear layout treats as filling the space left, while -2 means preferred size and a positive
 * value is a fixed size.
 */
package com.evtanix.optimize;

/**
 * Layout struct of curve items. marginX fields are used by CurveItem/CurveGroup layout, the
 * xxxMargin, weight and alignRight fields by the linear layout of CurveLinearLayout; both sets
 * are kept in step by the linear layout.
 */
public class CurveLayoutParams {
    public int width = -1;
    public int height = -1;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public int weight;
    public int widthPercent;
    public int heightPercent;
    public int floatMode;
    public boolean centeredX;
    public boolean centeredY;
    public boolean anchorRight;
    public boolean anchorBottom;
    public boolean alignRight;
}
