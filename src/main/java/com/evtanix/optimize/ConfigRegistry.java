package com.evtanix.optimize;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Tech config of every curve type (0..10), read once from the asset curve_tech.txt shipped with
 * the app. A line: "type frame page main-techs sub-techs", techs as "id:name:chartType,...";
 * frame and page are the ids curve requests of that type are sent to.
 */
public class ConfigRegistry {
    private static ConfigRegistry instance;
    private final HashMap groups = new HashMap();

    public static synchronized ConfigRegistry getInstance() {
        if (instance == null) {
            instance = new ConfigRegistry();
            instance.load();
        }
        return instance;
    }

    public HashMap getGroups() {
        return groups;
    }

    private void load() {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(
                    com.evtanix.plat.android.HexinApplication.getAppContext().getAssets().open("curve_tech.txt"), "UTF-8"));
            for (String line; (line = r.readLine()) != null;) {
                String[] f = line.trim().split("\\s+");
                if (f.length < 4 || f[0].startsWith("#")) {
                    continue;
                }
                ConfigGroup g = new ConfigGroup();
                g.setIndexes(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                for (int p = 3; p < 5; p++) {
                    LinkedHashMap page = new LinkedHashMap();
                    for (String t : p < f.length ? f[p].split(",") : new String[0]) {
                        String[] v = t.split(":");
                        ConfigItem item = new ConfigItem();
                        item.setCode(Integer.parseInt(v[0]));
                        item.setCurveId(item.getCode());
                        item.setName(v[1]);
                        item.setChartType(Integer.parseInt(v[2]));
                        page.put(Integer.valueOf(item.getCode()), item);
                    }
                    g.addPage(page);
                }
                groups.put(Integer.valueOf(f[0]), g);
            }
            r.close();
        } catch (Exception e) {
            Logger.error("curvedata", "curve_tech.txt: " + e);
        }
    }
}
