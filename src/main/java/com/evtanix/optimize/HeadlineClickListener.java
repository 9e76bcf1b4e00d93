package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.GuzhiHeadline;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** A tap on an index headline opens its price page for the headline's stock. */
public class HeadlineClickListener implements View.OnClickListener {

    private final GuzhiHeadline headline;

    public HeadlineClickListener(GuzhiHeadline headline) {
        this.headline = headline;
    }

    @Override
    public void onClick(View v) {
        GuzhiHeadline.getPageLoader(headline).showPage(v.getContext(), R.layout.page_gz_price,
                GuzhiHeadline.getStockData(headline));
    }
}
