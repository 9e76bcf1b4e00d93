/*
 * Holds one process-wide string behind synchronized static accessors; it stays null until
 * setParams is called.
 */
package com.evtanix.util.config;

/**
 * 卸载反馈页要带的参数（用户、版本、渠道、机型），登录后更新
 */
public class UninstallConfig {

    private static String params;

    private UninstallConfig() {
    }

    public static synchronized void setParams(String value) {
        params = value;
    }

    public static synchronized String getParams() {
        return params;
    }
}
