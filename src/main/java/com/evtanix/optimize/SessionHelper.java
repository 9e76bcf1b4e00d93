/*
 * Lazily created singleton that refreshes the session by reloading the user account and then the
 * URL cookie.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * 服务器要求刷新会话时：重新读取账号信息，并重新生成网页登录用的cookie
 */
public class SessionHelper {

    private static SessionHelper instance;

    private final Context context;

    private SessionHelper(Context context) {
        this.context = context;
    }

    public static synchronized SessionHelper getInstance(Context context) {
        if (instance == null) {
            // Stores the application context when there is one; only the first caller's context is
            // ever kept.
            instance = new SessionHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void refreshSession() {
        // Both steps run on every call, account first, then cookie.
        AppHolder.updateUserAccount();
        AppNetOperationManager.getInstance().loadUrlCookie();
    }
}
