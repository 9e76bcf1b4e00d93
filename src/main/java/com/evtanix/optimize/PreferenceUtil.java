/*
 * The same read as PreferenceHelper.getBoolean, opening the file in private mode; defValue is
 * returned when the key is absent.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * 读取指定SharedPreferences文件中的值
 */
public class PreferenceUtil {

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
