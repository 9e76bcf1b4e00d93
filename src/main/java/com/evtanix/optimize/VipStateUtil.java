/*
 * Reads a boolean from the _sp_vip_state preferences under the user id; with no account, no user
 * id or no application instance, the answer is false.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.HexinApplication;

/**
 * 当前用户是否VIP：只认购买流程记下的状态，默认不是
 */
public class VipStateUtil {

    public static boolean isVip() {
        UserAccount account = AppHolder.getUserAccount();
        if (account == null || account.getUserId() == null || HexinApplication.getInstance() == null) {
            return false;
        }
        return PreferenceHelper.getBoolean(HexinApplication.getInstance(), "_sp_vip_state", account.getUserId(), false);
    }
}
