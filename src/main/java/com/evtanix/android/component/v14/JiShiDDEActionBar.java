/*
 * A title bar that shows the current ordering value followed by a unit label. The attribute
 * constructor reads the saved order from the _sp_hexin_table preferences, falling back to config
 * 312, and reads the unit label from config 320. After inflation refreshTitle writes the title
 * into order_navi_title.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class JiShiDDEActionBar extends RelativeLayout {
	private String orderByValue;
	private String defaultOrder;
	private String unitLabel;
	private TextView titleView;

	public JiShiDDEActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		orderByValue = PreferenceHelper.getString(context, "_sp_hexin_table", "zjlx_liquidity_order_by");
		defaultOrder = AppHolder.getConfig("312");
		unitLabel = AppHolder.getConfig("320");
		if(orderByValue == null){
			orderByValue = defaultOrder;
		}
	}

	public JiShiDDEActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JiShiDDEActionBar(Context context) {
		super(context);
	}

	/**
	 * Sets the title twice: first from the values read in the constructor, then after reading the
	 * preference again, so a value saved since construction replaces it.
	 */
	private void refreshTitle(){
		titleView = (TextView) findViewById(R.id.order_navi_title);
		titleView.setText(orderByValue + unitLabel);
		// A null result here again falls back to the default order from config 312.
		orderByValue = PreferenceHelper.getString(getContext(), "_sp_hexin_table", "zjlx_liquidity_order_by");
		if(orderByValue == null){
			orderByValue = defaultOrder;
		}
		titleView.setText(orderByValue + unitLabel);
	}
	
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshTitle();
    }
}
