/*
 * Three callbacks from button bars, each passing ids or types as plain ints.
 */
package com.evtanix.optimize;

/** Period/indicator button bars report selections through this. */
public interface PeriodTechListener {
    void onPeroidOrTechChanage(int id, int value);
    void onSelectedChange(int btnId, int type);
    void onSelectedIdChange(int type);
}
