/*
 * Handler bound to the looper of the thread that creates it, because no looper is passed. It
 * refreshes the bar's user name for a WHAT_NAME_CHANGE message and ignores every other message.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.huaxin.FirstPageNaviBarHuaxin;

/**
 * 在创建线程上刷新华信首页标题栏的用户名
 */
public class NaviBarNameHandler extends Handler {

    final FirstPageNaviBarHuaxin naviBar;

    public NaviBarNameHandler(FirstPageNaviBarHuaxin naviBar) {
        this.naviBar = naviBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FirstPageNaviBarHuaxin.WHAT_NAME_CHANGE) {
            FirstPageNaviBarHuaxin.refreshUserNameOf(naviBar);
        }
    }
}
