/*
 * TimerTask that afterAuthSuccess schedules 5000 ms after login, for non-temporary users only, to
 * send a ConfigRequester request.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

class ConfigRequestTask extends TimerTask {
    
    final AppNetOperationManager manager;

    ConfigRequestTask(AppNetOperationManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        new ConfigRequester().request();
    }
}
