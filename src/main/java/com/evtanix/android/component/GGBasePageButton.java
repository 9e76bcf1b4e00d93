/*
 * A centred button with a fixed label that, when tapped, hands the page's stock to the registered
 * PriceDialogListener. The page supplies the listener through setShowPriceDialogListener and the
 * stock through parseRuntimeParam, and a tap does something useful only once both have arrived.
 * The constructor does not apply the theme colour or the VIP look; checkPermissionAndSetStyle must
 * be called for that. The lifecycle callbacks are empty.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.PriceDialogHost;
import com.evtanix.optimize.PriceDialogListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.VipStateUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 个股页的行情详情按钮: a tap asks the page (the registered PriceDialogListener) for the price
 * dialog of the page's stock. VIP users get the selected (highlighted) style. A ViewGroup, so that
 * GGBasePage finds it when it looks for PriceDialogHosts.
 */
public class GGBasePageButton extends LinearLayout implements View.OnClickListener, PriceDialogHost,
		ComponentLifecycle2 {

	/**
	 * Null until the page registers one; onClick does nothing while it is null.
	 */
	private PriceDialogListener listener;
	/**
	 * Last StockInfo2 taken from parseRuntimeParam; it may still be null on a tap, and the
	 * listener then receives null.
	 */
	private StockInfo2 stock;
	private final TextView label;

	public GGBasePageButton(Context context) {
		this(context, null);
	}

	public GGBasePageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		label = new TextView(context);
		label.setText("行情详情");
		addView(label);
		// The whole layout takes taps, not only the label.
		setOnClickListener(this);
	}

	/** Applies the theme text color and the style of the user's VIP state. */
	public void checkPermissionAndSetStyle() {
		label.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
		// The VIP look is carried by the selected state, and it is refreshed only when this method
		// is called again.
		setSelected(VipStateUtil.isVip());
	}

	@Override
	public void setShowPriceDialogListener(PriceDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.showPriceDialog(stock);
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// A param of any other value type is ignored and the earlier stock is kept.
		if (param != null && param.getValue() instanceof StockInfo2) {
			stock = (StockInfo2) param.getValue();
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
