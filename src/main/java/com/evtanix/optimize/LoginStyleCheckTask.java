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
            UserInfo uobj = AppGlobals.getUserInfo();
            int isSywjStyle = 0;
            if (uobj != null && uobj.isLoggedIn()) {
                isSywjStyle = 1;
            }
            int isSywgStyle = AppGlobals.getConfigReader().getInt(
                    "is_sywg_login_style", 0);
            if ((isSywjStyle == 1)
                    && AppGlobals.getConfigReader().getInt(
                            "is_pop_quotation_login", 0) == 0
                    && isSywgStyle == 0) {
                LoginRequest mdl = new LoginRequest(1, 0, false);
                AppGlobals.requestLogin(mdl);
            }
        }
        catch (Exception e) {
        }
    }
}
