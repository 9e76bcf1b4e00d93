/*
 * Holds one shared static list that nothing here fills; getCodes returns the live list itself, not
 * a copy.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Descriptors (IndicatorDescriptor) of the extra indicator sets users may unlock. The app ships
 * none; indicators then come from the tech config of ConfigRegistry alone.
 */
public class StockCodeList {
    private static final List codes = new ArrayList();

    public static List getCodes() {
        return codes;
    }
}
