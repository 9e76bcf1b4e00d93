/*
 * Single-method receiver of two value strings, given in the order gupiaoValue, jijingValue.
 */
package com.evtanix.optimize;

/**
 * Told by the Huaxin capital panel of the current stock and fund market values.
 */
public interface NetworkClient {

    void setDate(String gupiaoValue, String jijingValue);
}
