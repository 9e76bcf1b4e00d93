/*
 * A list row with a name line, a tips line and a divider. onFinishInflate finds the three children
 * and colours them from ThemeUtil, and setText then fills the two text views, so it must only be
 * called after inflation has finished.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class TiaoJianXuanGuListItemView extends RelativeLayout {

    private TextView nameView;
    private TextView tipsView;

    public TiaoJianXuanGuListItemView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public TiaoJianXuanGuListItemView(Context context) {
        super(context);
    }


    /**
     * Looks up the child views once and colours them: dark text for the name, light text for the
     * tips, and the list divider colour as the split view's background.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.name);
        nameView.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        tipsView = (TextView) findViewById(R.id.tips);
        tipsView.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_light_color));
        TextView line = (TextView) findViewById(R.id.split);
        line.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
    }

    /**
     * Replaces both texts at once; a row that has not been inflated has no views yet, so this
     * fails.
     */
    public void setText(String name, String tips) {
        nameView.setText(name);
        tipsView.setText(tips);
    }
}
