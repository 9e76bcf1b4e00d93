/*
 * Shows an OK-only notice built by DialogFactory and closes it again; the Dialog that showDialog
 * returns, even a null one, can be passed straight to dismiss.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 简单提示框的显示与关闭
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /** 显示只有确定按钮的提示框；宿主Activity已结束时不显示 */
    public static Dialog showDialog(Context context, String title, String message) {
        // With no context, or with an Activity that is already finishing, no dialog is built and
        // null is returned.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        Dialog dialog = DialogFactory.createOkDialog(context, title, message,
                context.getResources().getString(R.string.button_ok));
        dialog.show();
        return dialog;
    }

    /** 关闭正在显示的提示框，null或未显示时不做任何事 */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
