/*
 * Checked exception that carries only a message and adds no fields or behavior.
 */
package com.evtanix.optimize;

public class CurveLoadException extends Exception {
    public CurveLoadException(String message) {
        super(message);
    }
}
