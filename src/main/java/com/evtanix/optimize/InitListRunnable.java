/*
 * Rebuilds the displayed list from the hidden names, keeping those the indicator map knows and
 * that are not already ordered. It then clears the changed flag and refreshes the adapter.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.AddTech;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Run after the add-indicator page is inflated: the list offers the hidden indicators that are
 * not shown yet and that the indicator map knows (when it has entries), and nothing is changed yet.
 */
public class InitListRunnable implements Runnable {

    private final AddTech tech;

    public InitListRunnable(AddTech tech) {
        this.tech = tech;
    }

    @Override
    public void run() {
        ArrayList<String> displayed = AddTech.displayedNamesOf(tech);
        HashMap<String, IndicatorParamEntry> itemMap = AddTech.itemMapOf(tech);
        // Cleared and refilled in place, so every holder of this list object sees the new
        // contents.
        displayed.clear();
        for (String name : AddTech.hiddenNamesOf(tech)) {
            // A null or empty map accepts every name; with map {MACD}, a hidden name KDJ is
            // skipped.
            boolean known = itemMap == null || itemMap.isEmpty() || itemMap.containsKey(name);
            // The displayed check keeps duplicate hidden names from being added twice.
            if (known && !AddTech.orderedNamesOf(tech).contains(name) && !displayed.contains(name)) {
                displayed.add(name);
            }
        }
        AddTech.setChanged(tech, false);
        AddTech.adapterOf(tech).notifyDataSetChanged();
    }
}
