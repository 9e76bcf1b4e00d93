/*
 * A settings list whose entries are found by id after inflation and given the theme colours. A tap
 * either starts the update download or dispatches a RequestMessage that opens another page. The
 * layout must contain all four entry ids as TextViews, because each is cast and given this
 * listener.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.UpdateManager;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 设置页（选项菜单1722、设置2282）：一列入口，各自打开意见反馈2286、推荐给好友2287、功能说明2288，
 * 检查更新下载服务器上的新版本（DownloadProgress显示进度）；下面是推荐应用（HXRecommendApp）。
 */
public class SettingPage extends LinearLayout implements View.OnClickListener {

    private static final int[] ENTRY_IDS = {R.id.setting_feedback, R.id.setting_recommend_friends,
            R.id.setting_description, R.id.setting_update};

    public SettingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            // A missing entry, or one that is not a TextView, fails here, so ENTRY_IDS and the
            // layout must agree.
            TextView entry = (TextView) findViewById(ENTRY_IDS[i]);
            entry.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
            entry.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Update needs no message and returns early; it uses the current activity and the update
        // address.
        if (id == R.id.setting_update) {
            UpdateManager.getInstance().startUpdate(AppHolder.getContextHolder().getActivity(),
                    UpdateManager.getUpdateUrl());
            return;
        }
        // Every other entry becomes a RequestMessage whose second argument is the page to open.
        RequestMessage message;
        // Any id not matched above, not only setting_description, falls through to the last
        // branch.
        if (id == R.id.setting_feedback) {
            message = new RequestMessage(1, 2286);
        } else if (id == R.id.setting_recommend_friends) {
            message = new RequestMessage(1, 2287);
        } else {
            // 功能说明：类型25的代码；不在对照表里的代码取通用说明（类别0）
            message = new RequestMessage(1, 2288);
            message.setParam(new RuntimeParam(25, Integer.valueOf(0)));
        }
        AppHolder.dispatchAction(message);
    }
}
