/*
 * A YhlcRg page that adds a query button to the title bar and takes a product code from type-0
 * runtime parameters before the inherited parsing runs. request sends only when DataCenter's
 * getModuleG() does not report isRestricted. reloadData is a static entry into the inherited
 * handleQueryClick.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.QueryClickListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class YhlcRgXiNan extends YhlcRg {

    public YhlcRgXiNan(Context context) {
        super(context);
    }

    public YhlcRgXiNan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void reloadData(YhlcRgXiNan rgXN) {
        rgXN.handleQueryClick();
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        // Each call builds a new query button, and its clicks go to a QueryClickListener holding
        // this page.
        View v = TitleButtonFactory.createResTextButton(getContext(), R.string.wt_menu_chaxun);
        v.setOnClickListener(new QueryClickListener(this));
        title.setRightButton(v);
        return title;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            if (param.getType() == 0) {
                String value = (String) param.getValue();
                if (value != null) {
                    // The value is split on a literal pipe, escaped because split takes a regex.
                    // "A|B|C|D" sets productCode to "A", while fewer than four fields leave it
                    // unchanged.
                    String[] temp = value.split("\\|");
                    if (temp.length >= 4) {
                        productCode = temp[0];
                    }
                }
            }
        }
        // super runs in every case, including null and other types, so the product code set above
        // is in place before the inherited parsing.
        super.parseRuntimeParam(param);
    }

    @Override
    public void receive(ComponentEvent2 event) {
        super.receive(event);
    }

    @Override
    public void request() {
        // When restricted, no request is sent.
        if (!DataCenter.getManager().getModuleG().isRestricted()) {
            sendRequest();
        }
    }

}
