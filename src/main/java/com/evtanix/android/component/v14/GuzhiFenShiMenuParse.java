/*
 * A component that remembers the current stock from runtime parameters and, on a type 30 menu
 * param whose id is 6075, opens an AlertDialog with a price table for that stock. Any other param
 * type is checked for a StockInfo2 value and stored. The dialog is built on the activity from
 * AppHolder's context holder, is cancellable, and gets cancel and dismiss listeners built with
 * this component, the dismiss one also with the table view.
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

import com.evtanix.android.component.GZDetailPriceTable;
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
 * 股指分时菜单处理组件
 */
public class GuzhiFenShiMenuParse extends LinearLayout implements ComponentLifecycle2 {

    private StockInfo2 stockInfo;

    public GuzhiFenShiMenuParse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuzhiFenShiMenuParse(Context context) {
        super(context);
    }

    
    private void showPriceDialog() {
        ComponentHost2 componentHost2 = null ;
    	Activity activity = null;
        // With no context holder or no activity, no dialog is built and the call returns silently.
        componentHost2 = AppHolder.getContextHolder();
        if (componentHost2 != null) {
        	activity = componentHost2.getActivity();
        	if (activity != null) {
        		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        		// The layout is inflated with a null parent, so it gets no layout params from a
        		// container.
        		LayoutInflater inflater = LayoutInflater.from(getContext()); 
        		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.page_gz_price, null); 
        		builder.setView(layout);
        		builder.setTitle(R.string.price_dialog_title);
        		builder.setIcon(null);
        		builder.setCancelable(true);
        		builder.setNegativeButton(R.string.price_dialog_cancel, new PriceDialogCancelListener(this));
        		Dialog dialog = builder.create();
        		// The table is found and asked to request its data only after show(), so it loads
        		// while the dialog is already on screen.
        		dialog.show();  
        		RelativeLayout gzl = (RelativeLayout) layout.findViewById(R.id.gz_price);
        		// If gz_price is not a GZDetailPriceTable, no request is made; the dismiss
        		// listener still receives the view.
        		if(gzl instanceof GZDetailPriceTable){
        			GZDetailPriceTable gz = (GZDetailPriceTable) gzl;
        			// stockInfo is null if no stock param has arrived yet, and it is passed on as
        			// type 1 either way.
        			gz.parseRuntimeParam(new RuntimeParam(1, stockInfo));
        			gz.request();
        		}
        		dialog.setOnDismissListener(new PriceDialogDismissListener(this ,gzl));
        	}
        }
    }

    public int OnNotifyProcess(String atom) {
		return 0;
	}

    @Override
    public void lock() {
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
    public void parseRuntimeParam(RuntimeParam param) {
        // A type 30 param never changes the stored stock; other types replace it only when their
        // value is a StockInfo2.
        if (param != null) {
			// 菜单事件，6075时弹出价格对话框
			if(param.getType() == 30){
				if(((RuntimeParamValue)param.getValue()).getId() == 6075){
					showPriceDialog();
				}
			}
			else {
				Object obj = param.getValue();
				if(obj instanceof StockInfo2){
					stockInfo = (StockInfo2) obj;
				}
			}
		}
    }

    @Override
    public void unlock() {
    }
}
