/*
 * Holds one login flag shared between threads.
 */
package com.evtanix.optimize;

/**
 * 通讯服务的登录状态
 */
public class ServiceState {

    /**
     * Volatile, so a value set on one thread is seen by readers on another.
     */
    private volatile boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
