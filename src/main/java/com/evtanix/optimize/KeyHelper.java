/*
 * Stateless singleton; lookup does no table access, only a pattern check.
 */
package com.evtanix.optimize;

/** The code part of the F10 address for a stock key (the setting stored under the stock's name). */
public class KeyHelper {

    private static final KeyHelper INSTANCE = new KeyHelper();

    public static KeyHelper getInstance() {
        return INSTANCE;
    }

    /** A key that is a stock code (six letters or digits) is used as it is; anything else gives "". */
    public String lookup(String key) {
        // matches needs the whole string to fit: "600000" passes, while "60000" and "6000001" give
        // "".
        return key != null && key.matches("[0-9A-Za-z]{6}") ? key : "";
    }
}
