/*
 * Handler on the main looper, so name-change messages are handled on the UI thread whichever
 * thread sends them; only WHAT_NAME_CHANGE forces the user name to refresh.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.FirstPageNaviBar;

/**
 * 首页标题栏：账号名改变的消息在界面线程刷新显示的用户名
 */
public class NaviHandler extends Handler {

    final FirstPageNaviBar naviBar;

    public NaviHandler(FirstPageNaviBar naviBar) {
        super(Looper.getMainLooper());
        this.naviBar = naviBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FirstPageNaviBar.WHAT_NAME_CHANGE) {
            FirstPageNaviBar.forceRefreshUsername(naviBar);
        }
    }
}
