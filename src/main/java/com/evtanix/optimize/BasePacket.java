/*
 * An interface whose only member returns the packet's instance id.
 */
package com.evtanix.optimize;

/** A packet that carries only its instance id. */
public interface BasePacket {
    int getInstanceId();
}
