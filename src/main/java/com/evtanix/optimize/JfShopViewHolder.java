/*
 * Per-row view cache whose package-private fields the adapter fills; the adapter reference is
 * fixed at creation.
 */
package com.evtanix.optimize;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 积分商城列表一行的控件
 */
class JfShopViewHolder {
    final JfShopListAdapter adapter;
    ImageView imageView;
    TextView nameView;
    TextView sourceView;
    TextView priceView;
    TextView mpriceView;
    Button exchangeButton;

    JfShopViewHolder(JfShopListAdapter adapter) {
        this.adapter = adapter;
    }
}
