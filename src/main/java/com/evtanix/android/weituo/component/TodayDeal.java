/*
 * Screen listing the day's deal records in a ListView, with a refresh button. A button tap,
 * request() or runtime command 6813 sends the same request to 2609/1810. receive copies each
 * ConnectionEvent into the text and number tables by field id and posts TodayDealRefreshTask. The
 * adapter and other tasks read those tables through the static getters.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.TodayDealRefreshTask;
import com.evtanix.optimize.TodayDealDialogTask;
import com.evtanix.optimize.TodayDealAdapter;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class TodayDeal extends WeiTuoActionbarFrame implements View.OnClickListener, ComponentLifecycle2, ComponentHost {

    private ListView codeListView;

    private TextView emptyNote;

    private Button refreshButton;

    private int[][] numericValues;

    private String[][] textValues;

    /**
     * Column order for the table; getData is called with each id, including the two 0 entries, in
     * this order.
     */
    private int[] fieldIds = {2103, 2142, 2129, 0, 2128,
            0, 2109, 2131, 2102};

    private TodayDealAdapter adapter;

    public TodayDeal(Context context) {
        super(context);
        // Starts as an empty table so getTextValues is never null before the first response;
        // numericValues stays null until then.
        textValues = new String[0][0];
    }

    public TodayDeal(Context context, AttributeSet attrs) {
        super(context, attrs);
        textValues = new String[0][0];
    }

    public TodayDeal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textValues = new String[0][0];
    }

    public static TextView getEmptyNote(TodayDeal todayDeal) {
        return todayDeal.emptyNote;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();

        adapter = new TodayDealAdapter(this);
        codeListView.setAdapter(adapter);
    }

    private void initViews() {
        codeListView = (ListView) findViewById(R.id.codelist);
        emptyNote = (TextView) findViewById(R.id.empty_note);
        refreshButton = (Button) findViewById(R.id.refresh_buttom);
        refreshButton.setOnClickListener(this);
    }

    public static ListView getCodeListView(TodayDeal todayDeal) {
        return todayDeal.codeListView;
    }

    @Override
    public void onForeground() {
        // Each return to the screen hides the empty note again before the theme is applied.
        emptyNote.setVisibility(View.GONE);
        applyTheme();
    }

    private void applyTheme() {
        Context context = getContext();
        int darkColor = ThemeUtil.getThemeColor(context, R.color.text_dark_color);
        setBackgroundColor(ThemeUtil.getThemeColor(context, R.color.global_bg));
        codeListView.setDivider(new ColorDrawable(ThemeUtil.getThemeColor(
                context, R.color.list_divide_color)));
        codeListView.setDividerHeight(1);
        codeListView.setSelector(ThemeUtil.getThemeDrawable(context, R.drawable.list_item_pressed_bg));
        emptyNote.setTextColor(darkColor);
        ((LinearLayout) findViewById(R.id.title))
                .setBackgroundResource(ThemeUtil.getThemeDrawable(context, R.drawable.dragable_list_title_bg));

        ((TextView) findViewById(R.id.shizhi))
                .setTextColor(darkColor);
        ((TextView) findViewById(R.id.yingkui))
                .setTextColor(darkColor);

        ((TextView) findViewById(R.id.chicangandcanuse))
                .setTextColor(darkColor);

        ((TextView) findViewById(R.id.chengbenandnewprice))
                .setTextColor(darkColor);

        refreshButton.setBackgroundResource(ThemeUtil.getThemeDrawable(context, R.drawable.refresh_button_img));
    }

    public static TodayDealAdapter getAdapter(TodayDeal todayDeal) {
        return todayDeal.adapter;
    }

    public static String[][] getTextValues(TodayDeal todayDeal) {
        return todayDeal.textValues;
    }

    public static int[][] getNumericValues(TodayDeal todayDeal) {
        return todayDeal.numericValues;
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

    @Override
    public void onBackground() {

    }

    @Override
    public void onClick(View v) {
        if (v == refreshButton) {
            sendRefresh();
        }
    }

    private void sendRefresh() {

        String userName = "";

        // Sends an empty parameter text; request() sends the same frame, page and text.
        AppHolder.sendRequestWithParam(2609, 1810, getInstanceid(), userName);
    }

    @Override
    public void receive(ComponentEvent2 event) {
        if (event instanceof ConnectionEvent) {
            ConnectionEvent data = (ConnectionEvent) event;

            int allCount = data.getRowCount();

            // Both tables are replaced in full for each response, sized rows by the fixed field
            // count.
            numericValues = new int[allCount][fieldIds.length];
            textValues = new String[allCount][fieldIds.length];

            for (int i = 0, k = fieldIds.length; i < k; ++i) {
                int id = fieldIds[i];
                String[] text = data.getData(id);
                int[] val = data.getDataColor(id);

                // A field whose text or colour array is missing stays null or 0 for every row.
                if (text != null && val != null) {
                    for (int j = 0; j < allCount; ++j) {
                        textValues[j][i] = text[j];
                        numericValues[j][i] = val[j];
                    }
                }
            }

            // Posted so the list changes happen on the UI thread after both tables are filled.
            post(new TodayDealRefreshTask(this));
        }

        if (event instanceof DialogResponse) {
            DialogResponse info = (DialogResponse) event;
            info.markHandled();
            String message = info.getContent();
            // Only the content is passed on; the title is not shown.
            post(new TodayDealDialogTask(this, message));
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only type 30 is handled, and its value must be a RuntimeParamValue or the cast throws.
        if (param.getType() == 30) {

            int code = ((RuntimeParamValue) (param.getValue())).getId();
            switch (code) {
                case 6812:
                    AppHolder.dispatchAction(new RequestMessage(1, 1722));
                    break;
                case 6813:
                    sendRefresh();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void request() {
        AppHolder.sendRequestWithParam(2609, 1810, getInstanceid(), "");
    }

    @Override
    public void onRemove() {
        FrameManager.release(this);
    }

    public int OnNotifyProcess(String params) {
        return 0;
    }

    private int getInstanceid() {
        // Returns -1 when the frame manager cannot identify this view; the request is still sent
        // with that id.
        int instanceId = -1;
        try {
            instanceId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

}
