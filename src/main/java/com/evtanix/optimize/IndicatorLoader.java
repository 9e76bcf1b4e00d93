/*
 * Reads the text at url line by line and gathers one indicator's three parameters and its dated
 * signal items into an IndicatorParamSet. Lines are trimmed before matching, and lines with
 * neither prefix are skipped. Any exception is logged and makes the whole result null.
 */
package com.evtanix.optimize;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads a stock's cloud indicator params (text from the HTTP server). Line "name=p1,p2,p3" gives
 * the params of that indicator (macd, kdj, wr, rsi); lines "name:date,type" its signal items.
 */
public class IndicatorLoader {
    /** Null when the file cannot be read. */
    public static IndicatorParamSet load(String url, String name) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
            IndicatorParamSet set = new IndicatorParamSet();
            set.itemDates = new ArrayList();
            set.itemTypes = new ArrayList();
            for (String line; (line = r.readLine()) != null;) {
                line = line.trim();
                if (line.startsWith(name + "=")) {
                    String[] p = line.substring(name.length() + 1).split(",");
                    // Missing positions become "-1", so "macd=12,26" gives 12, 26 and -1; a later
                    // line for the same name overwrites earlier values.
                    set.param1 = p.length > 0 ? p[0].trim() : "-1";
                    set.param2 = p.length > 1 ? p[1].trim() : "-1";
                    set.param3 = p.length > 2 ? p[2].trim() : "-1";
                } else if (line.startsWith(name + ":")) {
                    String[] p = line.substring(name.length() + 1).split(",");
                    // Only items with exactly two fields are kept, and both lists grow together,
                    // so equal indexes pair a date with its type. A non-numeric field throws,
                    // which makes load return null.
                    if (p.length == 2) {
                        set.itemDates.add(Long.valueOf(p[0].trim()));
                        set.itemTypes.add(Integer.valueOf(p[1].trim()));
                    }
                }
            }
            r.close();
            return set;
        } catch (Exception e) {
            Logger.error("curvedata", "IndicatorLoader " + url + ": " + e);
            return null;
        }
    }
}
