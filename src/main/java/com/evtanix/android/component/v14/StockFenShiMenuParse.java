/*
 * A hidden host for dialog commands tied to a stock. A runtime parameter that carries a StockInfo2
 * is remembered. A later type-30 parameter with id 6016 then opens a price dialog that passes that
 * stock to an embedded price table and starts its request. The stock must therefore arrive before
 * the command, or the table gets a null stock. Every other lifecycle hook is empty.
 */
package com.evtanix.android.component.v14;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.GGDetailPriceTable;
import com.evtanix.optimize.PriceDialogCancelListener;
import com.evtanix.optimize.PriceDialogDismissListener;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.AppHolder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * StockFenShiMenuParse class 该类统一拦截一些和股票组件，或者菜单浮动层无关但是和实现对话框或者某些流程有关的消息事件
 *
 *
 */

public class StockFenShiMenuParse extends LinearLayout implements
		ComponentLifecycle2 {

	public StockFenShiMenuParse(Context context) {
		super(context);
	}

	public StockFenShiMenuParse(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 价格对话框所用的股票参数
	 */
	private StockInfo2 stockParam;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	private void showPriceDialog() {
		// The dialog needs the host activity; with no holder or no activity, the command is
		// silently dropped.
		ComponentHost2 contextHolder = AppHolder.getContextHolder();
		if (contextHolder != null) {
			Activity activity = contextHolder.getActivity();
			if (activity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				LinearLayout contentLayout = (LinearLayout) LayoutInflater
						.from(getContext()).inflate(
								R.layout.page_gg_hangqing_price, null);
				builder.setView(contentLayout);
				builder.setTitle(R.string.price_dialog_title);
				builder.setIcon(null);
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.price_dialog_cancel,
						new PriceDialogCancelListener(this));
				Dialog dialog = builder.create();
				// The dialog is shown before the price table is given its stock and told to
				// request, so the table fills in after it appears.
				dialog.show();
				RelativeLayout relay = (RelativeLayout) contentLayout
						.findViewById(R.id.gg_hangqing_price);
				// Only when the inflated view is a GGDetailPriceTable does it receive the stock;
				// the same view goes to the dismiss listener either way.
				if (relay instanceof GGDetailPriceTable) {
					GGDetailPriceTable pricetable = (GGDetailPriceTable) relay;
					pricetable.parseRuntimeParam(new RuntimeParam(
							1, stockParam));
					pricetable.request();
				}
				dialog.setOnDismissListener(new PriceDialogDismissListener(
						this, relay));
			}
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null) {
			// A type-30 parameter is treated as a command and cast to RuntimeParamValue. Any other
			// type is checked only for a StockInfo2 value.
			if (param.getType() == 30) {
				int driveValue = ((RuntimeParamValue) param.getValue()).getId();
				switch (driveValue) {
				case 6016:
					showPriceDialog();
					break;
				default:
					break;
				}
			} else {
				Object obj = param.getValue();
				if (obj instanceof StockInfo2) {
					stockParam = (StockInfo2) obj;
				}
			}
		}
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void lock() {

	}

	public int OnNotifyProcess(String data) {

		return 0;
	}

	@Override
	public void unlock() {

	}
}
