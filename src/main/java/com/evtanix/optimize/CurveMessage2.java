/*
 * An event code plus named float values and a free count field.
 */
package com.evtanix.optimize;

import java.util.HashMap;

/** A curve event (6 cursor, 7 zoom in, 8 zoom out, 9/10 move) with its values. */
public class CurveMessage2 {
    public final int what;
    public int count;
    private final HashMap<String, Float> floats = new HashMap<String, Float>();

    public CurveMessage2(int what) {
        this.what = what;
    }
    public void putFloat(String key, float v) { floats.put(key, v); }
    public float getFloat(String key) {
        Float f = floats.get(key);
        // A missing key reads as -1, so a stored -1 looks the same as an absent one.
        return f != null ? f.floatValue() : -1f;
    }
}
