/*
 * TimerTask that requests authentication through the handler's manager one minute after a matching
 * account response; exceptions are swallowed so the shared timer thread keeps running.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

class AccountRetryTask extends TimerTask {
    
    final AccountResponseHandler handler;

    AccountRetryTask(AccountResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            handler.manager.requestAuthentication();
        }
        catch (Exception e) {
        }
        
    }
}
