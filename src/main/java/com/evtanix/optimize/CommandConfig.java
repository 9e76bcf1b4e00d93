/*
 * One-method contract for a module that can reload its command configuration.
 */
package com.evtanix.optimize;

/**
 * Command configuration module; refresh reloads it (BaseComponentManager.syncModule).
 */
public interface CommandConfig {

    void refresh();
}
