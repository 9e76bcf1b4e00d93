package com.evtanix.optimize;

/**
 * The share module handed to AppHolder.init (sharing goes to an outside app).
 */
public interface ShareProvider {
}
