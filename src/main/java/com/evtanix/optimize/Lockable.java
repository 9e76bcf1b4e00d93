/*
 * Declares a lock and unlock pair that implementers provide.
 */
package com.evtanix.optimize;

public interface Lockable {
    void lock();
    void unlock();
}
