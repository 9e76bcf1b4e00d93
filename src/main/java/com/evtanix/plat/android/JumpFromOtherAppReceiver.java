/*
 * Turns a broadcast's extras into a JumpInfo kept in a static field, replacing any earlier one. It
 * calls AppHolder.handlePendingJump at once when a context holder is already set.
 */
package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.JumpInfo;

/**
 * 接收其他应用（如股票助手）发来的跳转请求，记下目标页面，由AppHolder.handlePendingJump处理
 */
public class JumpFromOtherAppReceiver extends BroadcastReceiver {

    /**
     * Only the latest request is kept here; acting on it is left to AppHolder.
     */
    public static JumpInfo jumpInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        JumpInfo info = new JumpInfo();
        // When extras are missing, the frame id is -1, pending is false, and the strings and array
        // are null.
        info.setFrameId(intent.getIntExtra("frameid", -1));
        info.setSource(intent.getStringExtra("source"));
        info.setStockCode(intent.getStringExtra("stockcode"));
        info.setStockName(intent.getStringExtra("stockname"));
        info.setFrameIds(intent.getIntArrayExtra("frameids"));
        info.setPending(intent.getBooleanExtra("pending", false));
        jumpInfo = info;
        // 程序已在前台时立即跳转，否则等Hexin启动后处理
        if (AppHolder.getContextHolder() != null) {
            AppHolder.handlePendingJump();
        }
    }
}
