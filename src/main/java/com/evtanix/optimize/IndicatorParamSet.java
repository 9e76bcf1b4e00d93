/*
 * Plain data holder with public fields and no checks; callers fill and read them directly.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * Cloud indicator params of one stock (text file from the HTTP server): the three param values
 * ("-1" = not set) and the dated signal items.
 */
public class IndicatorParamSet {
    public String param1;
    public String param2;
    public String param3;
    /**
     * No constructor sets these lists, so both stay null until a caller assigns them.
     */
    public ArrayList itemDates;
    public ArrayList itemTypes;
}
