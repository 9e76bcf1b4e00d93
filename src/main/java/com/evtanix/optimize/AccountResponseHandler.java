/*
 * Parses a cached account-query response on a thread-pool thread and decides when authentication
 * is requested next. The reply counts as a match only if it is a query_account result whose first
 * row has a ckemail or ckmobile value and whose account equals the current user name, ignoring
 * surrounding spaces. On a match, the contact and online fields present in that row are copied
 * onto the UserAccount and saved, and AccountRetryTask requests authentication 60000 ms later on
 * the shared timer. Otherwise authentication is requested at once.
 */
package com.evtanix.optimize;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

class AccountResponseHandler implements Runnable {
    
    final AppNetOperationManager manager;
    final byte[] responseData;

    AccountResponseHandler(AppNetOperationManager manager, byte[] responseData) {
        this.manager = manager;
        this.responseData = responseData;
    }

    @Override
    public void run() {

        // Records whether the response matched the current user; it chooses between immediate and
        // deferred authentication below.
        boolean b = false;
        ResponseParser handler = new ResponseParser();
        AppUtils.parse(
                new ByteArrayInputStream(responseData),
                handler);
        if (handler.requestName != null
                && handler.requestName.equals("query_account")) {
            Vector vector = handler.resultList;
            if (vector != null && vector.size() > 0
                    && vector.get(0) != null) {
                HashMap m = (HashMap) vector.get(0);
                UserAccount uobj = AppHolder
                        .getUserAccount();
                if (uobj != null
                        && (m.get("ckemail") != null || m
                                .get("ckmobile") != null)) {
                    String account = (String) m
                            .get("account");
                    if (account != null
                            && account.trim().equals(
                                    uobj.getUserName().trim())) {
                        b = true;
                    }
                    if (b) {
                        // Each field is copied only when its key is present, so absent keys keep
                        // the stored value; save runs once, after all fields are set.
                        if (m.get("ckmobile") != null) {
                            uobj.setMobile((String) m
                                    .get("ckmobile"));
                        }
                        if (m.get("ckemail") != null) {
                            uobj.setEmail((String) m.get("ckemail"));
                        }
                        if (m.get("ckmobile_sp") != null) {
                            uobj.setMobileSp((String) m
                                    .get("ckmobile_sp"));
                        }
                        if (m.get("ckmobile_area") != null) {
                            uobj.setMobileArea((String) m
                                    .get("ckmobile_area"));
                        }
                        if (m.get("online") != null) {
                            uobj.setOnline((String) m.get("online"));
                        }
                        uobj.save();
                    }
                }
            }
        }
        // No match covers a different request name, an empty result list, a row without ckemail
        // and ckmobile, no current account, or a different account name.
        if (!b) {
            manager.requestAuthentication();
        }
        else {
            
            if (AppNetOperationManager.timer != null) {

                AppNetOperationManager.timer.schedule(
                        new AccountRetryTask(this), 60000);
            }
        }

    }
}
