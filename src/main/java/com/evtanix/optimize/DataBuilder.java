/*
 * Fetches text rows over HTTP and turns them into a KlineData of columns keyed 1, 2, 3 and so on,
 * one per comma-separated field. Each full request URL is first looked up in DataRequestCenter,
 * and a fresh result is stored there, so identical requests are answered from memory.
 */
package com.evtanix.optimize;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fetches indicator base data over HTTP from the indicator's host (second host on failure):
 * text lines "date,v1,v2,..." become columns 1 (date) and 2.. (values).
 */
public class DataBuilder {
    private static DataBuilder instance;

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized DataBuilder getInstance() {
        if (instance == null) {
            instance = new DataBuilder();
        }
        return instance;
    }

    /** Blocking; null when neither host answers. */
    public KlineData requestKlineData(String host, String code, int period, int techType, String host2,
            int count, int fq, IndicatorData holder) {
        // A host that answers with no lines still returns data, so the second host is tried only
        // on null.
        KlineData data = fetch(host, code, period, techType, count, fq);
        return data != null ? data : fetch(host2, code, period, techType, count, fq);
    }

    private KlineData fetch(String host, String code, int period, int techType, int count, int fq) {
        if (host == null || host.length() == 0) {
            return null;
        }
        // The separator depends on whether the host already holds a query, e.g. "h?x=1" gets
        // "&code=".
        String url = host + (host.indexOf('?') < 0 ? "?" : "&") + "code=" + code + "&period=" + period
                + "&tech=" + techType + "&count=" + count + "&fq=" + fq;
        KlineData cached = DataRequestCenter.getInstance().get(url);
        if (cached != null) {
            return cached;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
            ArrayList<double[]> rows = new ArrayList<double[]>();
            for (String line; (line = r.readLine()) != null;) {
                String[] f = line.trim().split(",");
                // Lines with fewer than two fields are skipped; a field that is not a number
                // throws, and the whole fetch returns null.
                if (f.length < 2) {
                    continue;
                }
                double[] row = new double[f.length];
                for (int i = 0; i < f.length; i++) {
                    row[i] = Double.parseDouble(f[i].trim());
                }
                rows.add(row);
            }
            r.close();
            Hashtable values = new Hashtable();
            // The first row fixes the column count: shorter later rows get CurveConfig.INVALID,
            // longer ones lose their extra fields.
            int cols = rows.isEmpty() ? 0 : rows.get(0).length;
            for (int col = 0; col < cols; col++) {
                double[] v = new double[rows.size()];
                for (int i = 0; i < v.length; i++) {
                    v[i] = col < rows.get(i).length ? rows.get(i)[col] : CurveConfig.INVALID;
                }
                values.put(Integer.valueOf(col + 1), v);
            }
            KlineData data = new KlineData(new CurveBaseData(values), rows.size(), null);
            DataRequestCenter.getInstance().put(url, data);
            return data;
        } catch (Exception e) {
            Logger.error("curvedata", "DataBuilder " + url + ": " + e);
            return null;
        }
    }
}
