package com.evtanix.optimize;

/** Listener the data center hands to each page data manager. */
public interface CurveListener extends DataListener {
}
