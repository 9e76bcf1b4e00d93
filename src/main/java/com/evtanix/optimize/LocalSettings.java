/*
 * Keeps key/value settings fetched from the server in the preferences file named by FILE and reads
 * them back by key. load(true) sends the request through AppHolder, and the answer arrives in
 * receive, which stores each key=value line. Reads return null and answers are dropped while
 * HexinApplication has no instance.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.HexinApplication;

/**
 * 当前账号在服务器上保存的设置（如自选股排序、提醒开关），以 key=value 行保存在本地；
 * load(true)时再向服务器要一次最新的。
 */
public class LocalSettings implements ComponentHost {

    public static final int FRAME_ID = 2022;
    public static final int PAGE_ID = 1102;
    private static final String FILE = "_sp_local_settings";

    private static LocalSettings instance;

    public static synchronized LocalSettings getInstance() {
        if (instance == null) {
            instance = new LocalSettings();
        }
        return instance;
    }

    /** 本地保存的设置值，没有时为null */
    public String get(String key) {
        return HexinApplication.getInstance() == null ? null
                : PreferenceHelper.getString(HexinApplication.getInstance(), FILE, key);
    }

    public void load(boolean fromServer) {
        if (fromServer) {
            // load(false) does nothing; stored values change only when a server answer arrives.
            request();
        }
    }

    @Override
    public void request() {
        try {
            AppHolder.sendRequestWithParam(FRAME_ID, PAGE_ID, FrameManager.getInstanceId(this), "");
        } catch (InstanceIdException e) {
            Logger.error("LocalSettings:" + e.getMessage());
        }
    }

    @Override
    public void receive(ComponentEvent2 resp) {
        if (!(resp instanceof DialogResponse) || HexinApplication.getInstance() == null) {
            return;
        }
        String[] lines = AppUtils.split(((DialogResponse) resp).getContent(), "\n");
        for (int i = 0; lines != null && i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            // The line is split at the first '=' only, so "a=b=c" stores key a with value b=c.
            // Lines without '=', or starting with it, are skipped.
            if (eq > 0) {
                PreferenceHelper.putString(HexinApplication.getInstance(), FILE, lines[i].substring(0, eq).trim(),
                        lines[i].substring(eq + 1).trim());
            }
        }
    }
}
