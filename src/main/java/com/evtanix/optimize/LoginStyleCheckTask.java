/*
 * TimerTask scheduled by afterAuthSuccess with a 1000 or 7000 ms delay when no pending pc_sychno
 * exists.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

class LoginStyleCheckTask extends TimerTask {
    
    final AppNetOperationManager manager;

    LoginStyleCheckTask(AppNetOperationManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        try {
            UserAccount uobj = AppHolder.getUserAccount();
            int isSywjStyle = 0;
            if (uobj != null && uobj.isLoggedIn()) {
                isSywjStyle = 1;
            }
            int isSywgStyle = AppHolder.getFeatureFlags().getInt(
                    "is_sywg_login_style", 0);
            // A LoginRequest(1, 0, false) is dispatched only when the account is logged in and
            // both is_pop_quotation_login and is_sywg_login_style are 0; exceptions are swallowed
            // to keep the timer alive.
            if ((isSywjStyle == 1)
                    && AppHolder.getFeatureFlags().getInt(
                            "is_pop_quotation_login", 0) == 0
                    && isSywgStyle == 0) {
                LoginRequest mdl = new LoginRequest(1, 0, false);
                AppHolder.dispatchAction(mdl);
            }
        }
        catch (Exception e) {
        }
    }
}
