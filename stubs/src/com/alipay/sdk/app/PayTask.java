// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry serves. The Alipay
// client is an outside app: this stand-in never pays and always answers "cancelled by the user"
// (resultStatus 6001) in the SDK's "k={v};k={v}" result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The activity is ignored here, while the real SDK shows its payment screens from it.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
