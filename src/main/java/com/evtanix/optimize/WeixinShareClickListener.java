/*
 * Builds a plain-text share from the bar's stock name and the text the registered listener fills
 * in, and offers it through the system chooser.
 */
package com.evtanix.optimize;

import android.content.Intent;
import android.view.View;

import com.evtanix.android.component.v14.AnimationLabelActionBarNaviBar;

/**
 * The WeChat share button of the stock page's action bar: the registered share listener fills
 * the share data, and the text goes to the outside share app.
 */
public class WeixinShareClickListener implements View.OnClickListener {

    private final AnimationLabelActionBarNaviBar bar;

    public WeixinShareClickListener(AnimationLabelActionBarNaviBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        WeixinShareListener listener = AnimationLabelActionBarNaviBar.getWxShareListener(bar);
        if (listener == null) {
            return;
        }
        WeixinShareData data = new WeixinShareData();
        listener.weixinShareOnclick(data);
        StockInfo2 stock = AnimationLabelActionBarNaviBar.getLabelInfo(bar);
        // Example: stock "ABC" and share text "up 3%" give "ABC\nup 3%". A missing name or text is
        // left out, and any image the listener sets is not sent.
        String text = (stock != null && stock.stockName != null ? stock.stockName + "\n" : "")
                + (data.shareText != null ? data.shareText : "");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The view's context may not be an activity, so the chooser needs a new task to start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            v.getContext().startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            Logger.error("WeixinShare", "no share app: " + e.getMessage());
        }
    }
}
