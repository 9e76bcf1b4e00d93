/*
 * Makes a title-bar box that opens the search frame on any tap and takes its background from the
 * current theme.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 标题栏上的搜索框：点击打开股票搜索页（2299）
 */
public class ViewSearch extends LinearLayout implements View.OnClickListener {

    public static final int FRAME_SEARCH = 2299;

    public ViewSearch(Context context) {
        super(context);
    }

    public ViewSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener and background are set only here. An instance created in code and never
        // inflated ignores taps, and it has no themed background until changeBackground is called.
        setOnClickListener(this);
        changeBackground();
    }

    public void changeBackground() {
        setBackgroundResource(ThemeUtil.getResourceId(getContext(), R.drawable.title_bar_search));
    }

    @Override
    public void onClick(View v) {
        AppHolder.dispatchAction(new RequestMessage(1, FRAME_SEARCH));
    }
}
