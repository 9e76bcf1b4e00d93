/*
 * Click handler that toggles the left drawer of the page's DrawerLayout, which it fetches afresh
 * on every click.
 */
package com.evtanix.optimize;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;

/**
 * 登录后点用户名：打开或关闭华信首页的侧边栏
 */
public class FirstPageUserNameClickListener implements View.OnClickListener {
    final FirstPageHuaxin page;

    public FirstPageUserNameClickListener(FirstPageHuaxin page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        DrawerLayout drawer = FirstPageHuaxin.getDrawerLayout(page);
        // Without a drawer the click does nothing.
        if (drawer == null) {
            return;
        }
        // Only the left-gravity drawer is checked and moved; a drawer on the right is never
        // touched.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }
    }
}
