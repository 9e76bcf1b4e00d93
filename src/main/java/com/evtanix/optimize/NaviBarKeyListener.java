/*
 * Treats Enter or D-pad centre on the focused bar like a tap on the user name: on key-up it calls
 * gotoZone and consumes the event. Key-down and every other key return false and are left to
 * default handling.
 */
package com.evtanix.optimize;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageNaviBarHuaxin;

/**
 * 华信首页标题栏获得焦点时，确定键等同于点用户名：没有登录就去登录
 */
public class NaviBarKeyListener implements View.OnKeyListener {

    final FirstPageNaviBarHuaxin naviBar;

    public NaviBarKeyListener(FirstPageNaviBarHuaxin naviBar) {
        this.naviBar = naviBar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                && event.getAction() == KeyEvent.ACTION_UP) {
            naviBar.gotoZone();
            return true;
        }
        return false;
    }
}
