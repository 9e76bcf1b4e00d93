package com.evtanix.optimize;

/**
 * Module slot of BaseComponentManager for the app's data source.
 */
public interface AppDataSource {
}
