/*
 * Immutable pair of an int code and its message, both fixed at construction and only read through
 * the getters.
 */
package com.evtanix.optimize;

/**
 * An error code with its message, carried by a curve result.
 */
public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
