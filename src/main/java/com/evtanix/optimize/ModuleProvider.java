package com.evtanix.optimize;

/**
 * A module service handed to AppHolder.init and kept by the component manager.
 */
public interface ModuleProvider {
}
