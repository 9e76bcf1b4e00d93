/*
 * Runnable that asks the given AccountInfo to fetch its product notice and then its register
 * notice; postActivityCallbacks posts it on the UI handler after login.
 */
package com.evtanix.optimize;

class AccountRefreshTask implements Runnable {
    
    final AppNetOperationManager manager;
    final AccountInfo userInfo;

    AccountRefreshTask(AppNetOperationManager manager, AccountInfo userInfo) {
        this.manager = manager;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        userInfo.fetchProductNotice();
        userInfo.fetchRegisterNotice();
    }
}
