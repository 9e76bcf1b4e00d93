/*
 * Holds one static manager reference; a later setManager replaces the earlier one, and null can be
 * stored.
 */
package com.evtanix.optimize;

/**
 * Static accessor of the module registry (BaseComponentManager). The concrete manager registers
 * itself with setManager when it is created; until then getManager returns null.
 */
public class DataCenter {

    private static BaseComponentManager manager;

    public static void setManager(BaseComponentManager componentManager) {
        manager = componentManager;
    }

    public static BaseComponentManager getManager() {
        return manager;
    }
}
