/*
 * Singleton that reads the saved sid and pushes it into the user settings. isLoaded reports
 * whether load has run.
 */
package com.evtanix.optimize;

/**
 * 本地保存的用户会话：首次进入前台时从本地读出sid，交给用户设置
 */
public class SessionManager {

    private static SessionManager instance;

    private boolean loaded = false;

    private String sid;

    /**
     * Synchronized lazy creation; load and the getters have no locking.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        sid = AppHolder.getUserSid();
        ComponentContainer settings = AppHolder.getUserSettings();
        // The settings are left untouched when the sid or the settings object is null.
        if (sid != null && settings != null) {
            settings.setSid(sid);
        }
        // Set even when no sid was found, so loaded means an attempt was made, not that a sid
        // exists.
        loaded = true;
    }

    public String getSid() {
        return sid;
    }
}
