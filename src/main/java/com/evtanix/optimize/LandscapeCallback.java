/*
 * Callback told the newly selected tech value as an int.
 */
package com.evtanix.optimize;

public interface LandscapeCallback {
    void onTechChange(int tech);
}
