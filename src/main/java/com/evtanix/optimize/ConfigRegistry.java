/*
 * Lazily built singleton: the first getInstance parses the asset into a map from curve type to
 * ConfigGroup. While parsing, it registers each tech's names with IndicatorCache and adds local
 * params for fenxi names. Any read or parse error stops the load at that point, is logged, and
 * leaves the groups parsed so far.
 */
package com.evtanix.optimize;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Tech config of every curve type (0..10), read once from the asset curve_tech.txt shipped with
 * the app. A line: "type frame page main-techs sub-techs", techs as "id:name:chartType,...";
 * frame and page are the ids curve requests of that type are sent to. A tech may add its lines
 * ":type/series/params/color[/keys];...": line type (0 line, 1 candle, 2 bars, 4 WR, 5 RSI), series
 * ids (the last is drawn), the params its series are computed with (see CurveConfig.buildCurveLine),
 * colour and the param keys (e.g. DIF_S.DIF_L.DEA) a cloud parameter file sets them by; then
 * ":dataFrom" (see IndicatorData; 4 for the cloud ids). A name "button=FENXI" gives the fenxi name
 * apart; the params of a line with keys are the local params of that fenxi name.
 */
public class ConfigRegistry {
    private static ConfigRegistry instance;
    /**
     * Curve type, as an Integer, to its ConfigGroup; getGroups returns this map directly.
     */
    private final HashMap groups = new HashMap();

    public static synchronized ConfigRegistry getInstance() {
        if (instance == null) {
            instance = new ConfigRegistry();
            // load runs inside the synchronized getInstance, so it happens once, before any caller
            // sees the instance.
            instance.load();
        }
        return instance;
    }

    public HashMap getGroups() {
        return groups;
    }

    /**
     * Splits on dots, so "12.26.9" gives {12, 26, 9}; a non-number throws NumberFormatException,
     * which stops the whole load.
     */
    private static int[] ints(String s) {
        String[] f = s.split("\\.");
        int[] r = new int[f.length];
        for (int i = 0; i < f.length; i++) {
            r[i] = Integer.parseInt(f[i]);
        }
        return r;
    }

    /** The config's params of a fenxi name, key to decimal text: what a cloud indicator falls back to. */
    private static void addLocalParams(String fenxi, CurveLineOptions lo) {
        LinkedList<IndicatorParamEntry> local = IndicatorCache.getInstance().getLocalParams();
        // Adds an entry only when the fenxi name has none yet, so the first line with keys for a
        // name wins and later lines are ignored.
        if (IndicatorCache.findEntry(local, fenxi) == null && lo.getParams() != null) {
            HashMap params = new HashMap();
            // Pairs keys with params up to the shorter array; keys {DIF_S, DIF_L, DEA} with params
            // {12, 26, 9} give DIF_S="12", DIF_L="26" and DEA="9".
            for (int i = 0; i < lo.getParamKeys().length && i < lo.getParams().length; i++) {
                params.put(lo.getParamKeys()[i], String.valueOf(lo.getParams()[i]));
            }
            local.add(new IndicatorParamEntry(fenxi, params));
        }
    }

    private void load() {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(
                    com.evtanix.plat.android.HexinApplication.getAppContext().getAssets().open("curve_tech.txt"), "UTF-8"));
            for (String line; (line = r.readLine()) != null;) {
                // Fields are split on runs of whitespace; blank lines give one field, so they are
                // skipped together with short lines and lines starting with #.
                String[] f = line.trim().split("\\s+");
                if (f.length < 4 || f[0].startsWith("#")) {
                    continue;
                }
                ConfigGroup g = new ConfigGroup();
                // Fields 1 and 2, the frame and page ids, are stored as the min and max index.
                g.setIndexes(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                // Always two pages, main then sub; a line with only four fields still gets an
                // empty sub page.
                for (int p = 3; p < 5; p++) {
                    LinkedHashMap page = new LinkedHashMap();
                    for (String t : p < f.length ? f[p].split(",") : new String[0]) {
                        // Parts are id:name:chartType[:lines[:dataFrom]]; fewer than three parts
                        // throws and stops the load.
                        String[] v = t.split(":");
                        ConfigItem item = new ConfigItem();
                        // A name "A=B" gives display name A and fenxi name B; a name without "="
                        // is its own fenxi name.
                        String[] names = v[1].split("=");
                        String fenxi = names[names.length - 1];
                        item.setCode(Integer.parseInt(v[0]));
                        item.setCurveId(item.getCode());
                        item.setName(names[0]);
                        item.setChartType(Integer.parseInt(v[2]));
                        // dataFrom defaults to 0 when the fifth part is absent.
                        item.setDataFrom(v.length > 4 ? Integer.parseInt(v[4]) : 0);
                        for (String l : v.length > 3 ? v[3].split(";") : new String[0]) {
                            // Limit -1 keeps trailing empty fields, so "0/3//color" has an empty
                            // params field, which is read as null.
                            String[] o = l.split("/", -1);
                            // Part 0 is the line type, part 1 the series ids and part 3 the single
                            // colour; the third argument is passed as null.
                            CurveLineOptions lo = new CurveLineOptions(Integer.parseInt(o[0]), ints(o[1]), null, new String[] { o[3] });
                            lo.setParams(o[2].length() > 0 ? ints(o[2]) : null);
                            // Only lines with a fifth field set param keys and feed the local
                            // params of the fenxi name.
                            if (o.length > 4) {
                                lo.setParamKeys(o[4].split("\\."));
                                addLocalParams(fenxi, lo);
                            }
                            item.getItems().add(new IndicatorItem(lo));
                        }
                        // In a LinkedHashMap the file order is kept, and a repeated tech id
                        // replaces the earlier item in its original position.
                        page.put(Integer.valueOf(item.getCode()), item);
                        IndicatorCache.getInstance().registerCurveName(Integer.valueOf(item.getCode()), names[0], fenxi);
                        IndicatorCache.getInstance().registerFenxiName(fenxi, names[0], Integer.valueOf(item.getCode()));
                    }
                    g.addPage(page);
                }
                groups.put(Integer.valueOf(f[0]), g);
            }
            r.close();
            // the K-line's indicator bar shows five of its sub techs (CurveSurfaceView): the others start hidden
            IndicatorCache.getInstance().hidePast(5, ((ConfigGroup) groups.get(Integer.valueOf(0))).getConfigs(1).keySet());
        } catch (Exception e) {
            Logger.error("curvedata", "curve_tech.txt: " + e);
        }
    }
}
