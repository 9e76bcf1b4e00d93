package com.evtanix.optimize;

import java.util.Hashtable;

/**
 * A set of indicators available to some users: its curves (tech id to IndicatorData), the curve
 * ids it offers, ids derived from them, and the permission (user id rule) ids that unlock it.
 */
public class IndicatorDescriptor {
    private final Hashtable indicators = new Hashtable();
    private int[] userIds = new int[0];
    private int[] curveIds = new int[0];
    private int[] derivedIds = new int[0];

    public Hashtable getIndicators() { return indicators; }
    public Hashtable getCurves() { return indicators; }
    public int[] getUserIds() { return userIds; }
    public int[] getPermissionIds() { return userIds; }
    public void setUserIds(int[] ids) { userIds = ids; }
    public int[] getCurveIds() { return curveIds; }
    public void setCurveIds(int[] ids) { curveIds = ids; }
    public int[] getDerivedIds() { return derivedIds; }
    public void setDerivedIds(int[] ids) { derivedIds = ids; }
}
