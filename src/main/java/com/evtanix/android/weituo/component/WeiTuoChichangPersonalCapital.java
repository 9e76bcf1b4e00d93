/*
 * Shows a customer's capital summary as swipeable pages: one page per currency account, or a
 * single page when the RMB-only feature flag is set. initViews builds the pages and the parallel
 * pageData list when the layout inflates. request and onPageSelected send a request using the
 * current page's function id and request-control string. receive maps each ConnectionEvent back to
 * a page by frame id, caches it and posts a BindValuesRunnable so the TextViews are written on the
 * UI thread. onForeground forwards a pending buy or sell call to an order frame and clears it.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StockRecord;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.BankTransferClickListener;
import com.evtanix.optimize.FundInOutClickListener;
import com.evtanix.optimize.BindValuesRunnable;
import com.evtanix.optimize.RequestMessageExt;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人资产的组件页面，包含三个页面（人民币，美元，港币）
 */
public class WeiTuoChichangPersonalCapital extends RelativeLayout implements ViewPager.OnPageChangeListener, ComponentLifecycle2, ComponentHost {

    /**
     * 个人信息中显示的字段的Id
     */
    private static final int[] assetFieldIds = { 36628, 36629, 36625, 36626, 36623 };

    /**
     * 请求的数据中设置的功能号Id
     */
    private static final int[] functionIds = { 2605, 2628, 2629 };

    /**
     * 请求个人信息时添加的固定的请求控制
     */
    private static final String[] reqCtrlParams = { "reqctrl=2012", "reqctrl=2013", "reqctrl=2014" };

    /**
     * 显示的页面
     */
    ArrayList pageViews = new ArrayList();

    /**
     * 本组件的实例Id
     */
    private int pageId;

    /**
     * Pager from the inflated layout; its adapter serves the prebuilt views held in pageViews
     * rather than creating new ones.
     */
    private ViewPager viewPager;

    /**
     * Holds the page dots; updatePointIndicator matches its children to pages by position, and it
     * is hidden when only one page exists.
     */
    private LinearLayout tipsLayout;

    /**
     * 各个页面的Adapter
     */
    private ChicangViewAdapter pagerAdapter;

    /**
     * 各个页面的数据
     */
    private ArrayList pageData = new ArrayList();

    /**
     * 当前所在的页面
     */
    private int currentPage = 0;

    /**
     * 当前页面的功能Id
     */
    private int currentFunctionId = functionIds[0];

    /**
     * 当前的请求控制信息
     */
    private String currentReqCtrl = reqCtrlParams[0];

    /**
     * 组件的功能Id
     */
    private int baseFunctionId = 2621;

    public WeiTuoChichangPersonalCapital(Context context) {
        super(context);
    }

    public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // initViews runs before super.onFinishInflate, so the pages, adapter and pageId are ready
        // once inflation completes; the child views it looks up are already attached at this
        // point.
        initViews();
        super.onFinishInflate();
    }

    /**
     * 对页面进行初始化
     */
    private void initViews() {
        this.viewPager = (ViewPager) this.findViewById(R.id.container);
        this.tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);

        // 判断特殊的投资者，指定只能看到人民币账户
        int onlyRmb = AppHolder.getFeatureFlags().getInt("is_only_renminbi", 0);
        // 人民币、美元、港币三个账户的页面
        LinearLayout rmbView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.component_weituo_chicang_personal_capital_item, null);
        LinearLayout usdView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.component_weituo_chicang_personal_capital_item, null);
        LinearLayout hkdView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.component_weituo_chicang_personal_capital_item, null);
        // The flag value 10000 selects the single-page layout; any other value, including the
        // default 0 passed to getInt, gives three pages.
        if (onlyRmb == 10000) {
            this.tipsLayout.setVisibility(View.GONE);
            // 如果是只有人民币的投资者，那么显示一套view即可
            this.pageViews.add(rmbView);
            // pageData gets one null slot per page, so pageData.set(index) in handleFrameData
            // stays in range and onPageSelected can tell a page without data from one already
            // loaded.
            for (int i = 0; i < this.pageViews.size(); i++) {
                this.pageData.add(null);
            }
            setupRmbOnlyButton(rmbView);
        } else {
            this.pageViews.add(rmbView);
            this.pageViews.add(usdView);
            this.pageViews.add(hkdView);
            for (int i = 0; i < this.pageViews.size(); i++) {
                this.pageData.add(null);
            }
            setupBankTransferButton(rmbView);
            setupBankTransferButton(usdView);
            setupBankTransferButton(hkdView);
        }

        // The adapter reads pageViews directly, so every page must be added before the adapter is
        // set.
        this.pagerAdapter = new ChicangViewAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // currentPage is still 0 here, which matches the initial values of currentFunctionId and
        // currentReqCtrl.
        this.viewPager.setCurrentItem(this.currentPage);
        try {
            // If the id cannot be obtained, the trace is printed and pageId keeps its default 0,
            // which requestCurrentPageData then sends.
            this.pageId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置"只有人民币"样式下的按钮
     * 
     * @param baseView
     *            　按钮所在的View
     */
    private void setupRmbOnlyButton(LinearLayout baseView) {
        Button button = (Button) baseView.findViewById(R.id.bank_transfer);
        // In this mode the button gets a fixed label in place of the layout text, and clicks go to
        // a FundInOutClickListener instead of the bank-transfer listener used on multi-account
        // pages.
        button.setText("\u51fa\u5165\u91d1");
        // 券商166需要隐藏掉该按钮，其他不需要
        SharedPrefs prefs = new SharedPrefs(DataCenter.getManager().getModuleD().getActivity());
        // qsid is read from preferences on each call; because equals is called on the literal, a
        // null qsid leaves the button visible with its listener.
        String qsid = prefs.getString("qsid");
        if ("166".equals(qsid)) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(new FundInOutClickListener(this));
        }
    }

    /**
     * 设置有多个资金账户的银证转账按钮
     * 
     * @param baseView
     *            按钮所在的View
     */
    private void setupBankTransferButton(LinearLayout baseView) {
        Button button = (Button) baseView.findViewById(R.id.bank_transfer);
        // 券商166和301需要隐藏掉该按钮，其他不需要
        SharedPrefs prefs = new SharedPrefs(DataCenter.getManager().getModuleD().getActivity());
        String qsid = prefs.getString("qsid");
        // Each page calls this separately, so each button gets its own listener instance bound to
        // this component.
        if ("166".equals(qsid) || "301".equals(qsid)) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(new BankTransferClickListener(this));
        }
    }

    /**
     * 更新用户信息的页面显示,调用者一定要保证当前调用的线程在主线程上面
     * 
     * @param baseView
     *            显示个人信息的基础viwe
     * @param values
     *            资金信息数据
     */
    private void bindValues(View baseView, String[][] values, int[][] cacheChangeColor) {
        TextView totalAssetValue = (TextView) baseView.findViewById(R.id.totalasset_value);
        TextView totalLosewinValue = (TextView) baseView.findViewById(R.id.totallosewin_value);
        TextView totalWorthValue = (TextView) baseView.findViewById(R.id.totalworth_value);
        TextView canGetValue = (TextView) baseView.findViewById(R.id.canget_value);
        TextView canUseValue = (TextView) baseView.findViewById(R.id.canuse_value);
        // Index i follows the order of assetFieldIds, so the cases map field positions to
        // TextViews: 0 total asset, 1 profit, 2 available funds, 3 market value, 4 withdrawable
        // funds. Reordering assetFieldIds without the cases would put values in the wrong boxes.
        for (int i = 0, length = values.length; i < length; i++) {
            // A field whose value array is null or empty is skipped and keeps its previous text;
            // the color array is only checked for presence and its contents are not used here.
            if (values[i] != null && values[i].length > 0 && cacheChangeColor != null && cacheChangeColor.length > 0) {
                switch (i) {
                    case 0:
                        // 总资产
                        totalAssetValue.setText(values[i][0]);
                        break;
                    case 1:
                        // 总盈亏
                        String profit = values[i][0];
                        // Worked cases: "12.5" shows "+12.5" in red, "0" shows "+0" in red, "-3.2"
                        // shows unchanged in blue, a non-number such as "n/a" shows as is in blue,
                        // and a null or empty string leaves the field untouched.
                        if (profit != null && !"".equals(profit)) {
                            Double d = null;
                            try {
                                d = (Double.parseDouble(profit));
                            } catch (NumberFormatException e) {
                                // 非数字时按下面的默认样式显示
                            }
                            if (d != null) {
                                if (d >= 0) {
                                    totalLosewinValue.setText("+" + values[i][0]);
                                    totalLosewinValue.setTextColor(ThemeUtil.getColor(getContext(), R.color.new_red));
                                } else {
                                    totalLosewinValue.setText(values[i][0]);
                                    totalLosewinValue.setTextColor(ThemeUtil.getColor(getContext(), R.color.new_blue));
                                }
                            } else {
                                totalLosewinValue.setText(values[i][0]);
                                totalLosewinValue.setTextColor(ThemeUtil.getColor(getContext(), R.color.new_blue));
                            }
                        }
                        break;
                    case 2:
                        // 可用资金
                        canUseValue.setText(values[i][0]);
                        break;
                    case 3:
                        // 总市值
                        totalWorthValue.setText(values[i][0]);
                        break;
                    case 4:
                        // 可取资金
                        canGetValue.setText(values[i][0]);
                        break;
                }
            }
        }
    }

    /**
     * 供BindValuesRunnable调用bindValues方法<br>
     * 调用者需要在主线程上面调用该方法
     * 
     * @param view
     *            要更新的view
     * @param values
     *            资金信息数据
     * @param indexs
     *            变色信息
     */
    public static void bindValuesTo(WeiTuoChichangPersonalCapital view, View baseView, String[][] values, int[][] indexs) {
        // Static entry so a runnable posted to the UI thread can reach the private bindValues; it
        // adds no logic of its own.
        view.bindValues(baseView, values, indexs);
    }

    /**
     * 处理推送回来的数据
     * 
     * @param shareData
     *            推送回来的数据
     * @param index
     *            数据属于的页面index
     */
    private void handleFrameData(ConnectionEvent shareData, int index) {
        // Out-of-range indexes are dropped. In RMB-only mode, for example, a response mapped to
        // page 1 fails the check 1 >= size 1 and is ignored.
        if (shareData == null || index < 0 || index >= this.pageViews.size()) {
            return;
        }
        // The response is cached before the view check, so initTheme and onPageSelected see it
        // even when nothing is bound.
        this.pageData.set(index, shareData);
        View baseView = (View) this.pageViews.get(index);
        if (baseView == null) {
            return;
        }
        int size = assetFieldIds.length;
        String[][] values = new String[size][];
        int[][] indexs = new int[size][];
        // Values and color arrays are collected on the caller's thread, and only the view writes
        // are posted.
        for (int i = 0; i < size; i++) {
            values[i] = shareData.getData(assetFieldIds[i]);
            indexs[i] = shareData.getDataColor(assetFieldIds[i]);
        }
        // 在ui线程上面进行View的更新操作
        post(new BindValuesRunnable(this, baseView, values, indexs));
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {
    }

    @Override
    public void onForeground() {
        ComponentContainer container = DataCenter.getManager().getModuleG();
        // In inner-call mode the pending order comes from the container's inner parameter map;
        // otherwise a stored call stock is used.
        if (HexinApplication.getInstance().isInnerCallMode()) {
            HashMap innerParams = container.getInnerParams();
            if (innerParams != null) {
                String stockCode = (String) innerParams.get("stockcode");
                String stockName = (String) innerParams.get("stockname");
                String callState = (String) innerParams.get("callstate");

                // A callState of "-1", empty or null means nothing is pending. "0" and "1" open a
                // buy or sell order through sendCallOrder, and "2" dispatches a request for frame
                // 2607 with an empty StockRecord. Any other value is left as it is.
                if (callState != null && !"".equals(callState) && !"-1".equals(callState)) {
                    if ("0".equals(callState)) {
                        // setBuy records the direction on the container before the order request
                        // is dispatched.
                        container.setBuy(true);
                        // 买入委托
                        sendCallOrder(true, stockName, stockCode);
                    } else if ("1".equals(callState)) {
                        container.setBuy(false);
                        // 卖出委托
                        sendCallOrder(false, stockName, stockCode);
                    } else if ("2".equals(callState)) {
                        // 跳转后清除叫价状态
                        RequestMessageExt frameRequestStruct = new RequestMessageExt(1, 2607, (byte) 1, 0);
                        StockRecord info = new StockRecord("", "");
                        info.setFrameIds(2607, 2683);
                        RuntimeParam param = new RuntimeParam(21, info);
                        frameRequestStruct.setParam(param);
                        AppHolder.dispatchAction(frameRequestStruct);
                        clearCallState();
                    }
                }
            }
        } else if (container.getCallStock() != null) {
            // Here the direction comes from container.isBuy() rather than from a call state.
            StockInfo2 stockRecord = container.getCallStock();

            sendCallOrder(container.isBuy(), stockRecord.stockName, stockRecord.stockCode);
        }

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        Log.d("WeiTuoChichangPersonalCapital", "onForegroud onRemove");
        // Pairs with the FrameManager.getInstanceId call made in initViews.
        FrameManager.release(this);

    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    public void initTheme() {
        int textLightColor = ThemeUtil.getColor(this.getContext(), R.color.text_light_color);
        int textDarkColor = ThemeUtil.getColor(this.getContext(), R.color.text_dark_color);
        int listDivideColor = ThemeUtil.getColor(this.getContext(), R.color.list_divide_color);
        View baseView = null;
        // Loops over pageViews, so it covers one or three pages depending on the mode chosen in
        // initViews.
        for (int i = 0; i < this.pageViews.size(); i++) {
            // 对所有的页面内包含的内容进行颜色设置
            baseView = (View) this.pageViews.get(i);
            LinearLayout mainLayout = (LinearLayout) baseView.findViewById(R.id.main_layout);
            mainLayout.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.weituo_chicang_personal_capital_bg));
            ImageView flagImage = (ImageView) baseView.findViewById(R.id.flag_image);
            TextView currencyText = (TextView) baseView.findViewById(R.id.currency_text);
            currencyText.setTextColor(textDarkColor);
            // 文本框的颜色
            TextView totalAssetValue = (TextView) baseView.findViewById(R.id.totalasset_value);
            totalAssetValue.setTextColor(textDarkColor);
            TextView totalAsset = (TextView) baseView.findViewById(R.id.totalasset);
            totalAsset.setTextColor(textLightColor);
            TextView totalLosewinValue = (TextView) baseView.findViewById(R.id.totallosewin_value);
            // Profit color is recomputed from the cached response with the same sign rule as
            // bindValues: red for values >= 0 and blue otherwise. Without cached data, or with an
            // empty value array, it falls back to the dark text color, and an empty string leaves
            // the color unchanged.
            ConnectionEvent pageData = (ConnectionEvent) this.pageData.get(i);
            if (pageData != null) {
                String[] values = pageData.getData(this.assetFieldIds[1]);
                if (values != null && values.length != 0) {
                    String value = values[0];
                    if (value != null && !"".equals(value)) {
                        Double d = null;
                        try {
                            d = Double.parseDouble(value);
                        } catch (NumberFormatException e) {
                            // 非数字时按亏损颜色显示
                        }
                        if (d != null && d >= 0) {
                            // 盈利
                            totalLosewinValue.setTextColor(ThemeUtil.getColor(getContext(), R.color.new_red));
                        } else {
                            // 亏损
                            totalLosewinValue.setTextColor(ThemeUtil.getColor(getContext(), R.color.new_blue));
                        }
                    }
                } else {
                    totalLosewinValue.setTextColor(textDarkColor);
                }
            } else {
                totalLosewinValue.setTextColor(textDarkColor);
            }
            TextView totalLosewin = (TextView) baseView.findViewById(R.id.totallosewin);
            totalLosewin.setTextColor(textLightColor);
            TextView totalWorthValue = (TextView) baseView.findViewById(R.id.totalworth_value);
            totalWorthValue.setTextColor(textDarkColor);
            TextView totalWorth = (TextView) baseView.findViewById(R.id.totalworth);
            totalWorth.setTextColor(textLightColor);
            TextView canGetValue = (TextView) baseView.findViewById(R.id.canget_value);
            canGetValue.setTextColor(textDarkColor);
            TextView canGet = (TextView) baseView.findViewById(R.id.canget);
            canGet.setTextColor(textLightColor);
            TextView canUseValue = (TextView) baseView.findViewById(R.id.canuse_value);
            canUseValue.setTextColor(textDarkColor);
            TextView canUse = (TextView) baseView.findViewById(R.id.canuse);
            canUse.setTextColor(textLightColor);
            View vline1 = baseView.findViewById(R.id.vline1);
            vline1.setBackgroundColor(listDivideColor);
            View vline2 = baseView.findViewById(R.id.vline2);
            vline2.setBackgroundColor(listDivideColor);
            View hline = baseView.findViewById(R.id.hline);
            hline.setBackgroundColor(listDivideColor);
            Button button = (Button) baseView.findViewById(R.id.bank_transfer);
            button.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.yyb_map_btn_background));
            // Label and flag are chosen by position, so the page order in initViews must stay rmb,
            // usd, hkd; in RMB-only mode only index 0 is reached.
            if (i == 0) {
                currencyText.setText("\u4eba\u6c11\u5e01\u8d26\u6237");
                flagImage.setImageResource(R.drawable.jiaoyi_account_icon_rmb);
            } else if (i == 1) {
                currencyText.setText("\u7f8e\u5143\u8d26\u6237");
                flagImage.setImageResource(R.drawable.jiaoyi_account_icon_usa);
            } else if (i == 2) {
                currencyText.setText("\u6e2f\u5e01\u8d26\u6237");
                flagImage.setImageResource(R.drawable.jiaoyi_account_icon_hk);
            }
        }

        // 更新底部的圆点
        updatePointIndicator();
    }

    /**
     * 更新底部的圆点
     */
    private void updatePointIndicator() {
        // Dots are matched to pages by child position; any children beyond the page count stay in
        // the normal drawable.
        int count = this.tipsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View dot = this.tipsLayout.getChildAt(i);
            if (this.currentPage == i) {
                dot.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.weituo_chicang_round_point_selected));
            } else {
                dot.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.weituo_chicang_round_point_normal));
            }
        }
    }

    private void sendCallOrder(boolean isBuy, String name, String code) {
        // When the name or code is null or empty, nothing is sent and the call state is kept.
        if (code != null && !"".equals(code) && name != null && !"".equals(name)) {
            if (isBuy) {
                // Both directions build the same request for frame 2607; only the second frame id
                // given to setFrameIds differs, 2682 for buy and 2604 for sell.
                RequestMessageExt newinfo = new RequestMessageExt(1, 2607, (byte) 1, 0);
                StockRecord newstockinfo = new StockRecord(name, code);
                newstockinfo.setFrameIds(2607, 2682);
                RuntimeParam param = new RuntimeParam(21, newstockinfo);
                newinfo.setParam(param);
                AppHolder.dispatchAction(newinfo);
            } else {
                // 卖出委托
                RequestMessageExt newinfo = new RequestMessageExt(1, 2607, (byte) 1, 0);

                StockRecord newstockinfo = new StockRecord(name, code);
                newstockinfo.setFrameIds(2607, 2604);
                RuntimeParam param = new RuntimeParam(21, newstockinfo);
                newinfo.setParam(param);
                AppHolder.dispatchAction(newinfo);
            }
            // In inner-call mode, clearing after dispatch sets callState to "-1", so onForeground
            // does not send the same order again the next time the component comes to the front.
            clearCallState();
        }
    }

    /**
     * Writes the "-1" marker and empty strings, which onForeground and sendCallOrder treat as no
     * pending call.
     */
    private void clearCallState() {
        ComponentContainer container = DataCenter.getManager().getModuleG();
        if (container != null) {
            HashMap innerData = container.getInnerParams();
            if (innerData != null) {
                innerData.put("callstate", "-1");
                innerData.put("stockcode", "");
                innerData.put("stockname", "");
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void receive(ComponentEvent2 data) {
        if (data instanceof ConnectionEvent) {
            // A response is filed under the page whose function id it answers, even when the user
            // has swiped on since. Any other type of data is ignored.
            int page = this.currentPage;
            for (int i = 0; i < functionIds.length; i++) {
                // The function ids are distinct, so at most one index matches; without a match the
                // current page is used.
                if (functionIds[i] == data.getFrameId()) {
                    page = i;
                }
            }
            handleFrameData((ConnectionEvent) data, page);
        } else if (data instanceof DialogResponse) {
        }
    }

    @Override
    public void request() {
        requestCurrentPageData();
    }

    public void requestCurrentPageData() {
        // Sends the function id and request-control string that onPageSelected set for the current
        // page, together with this component's pageId.
        AppHolder.sendRequestWithParam(this.currentFunctionId, 1807, pageId, this.currentReqCtrl);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // currentPage is updated first because updatePointIndicator and the two array lookups
        // below read it.
        this.currentPage = arg0;
        updatePointIndicator();
        this.currentFunctionId = functionIds[this.currentPage];
        this.currentReqCtrl = reqCtrlParams[this.currentPage];
        // 当某一页没有数据的时候，进行数据的重新请求
        if (this.pageData.get(this.currentPage) == null) {
            requestCurrentPageData();
        }
    }

    public static int getBaseFunctionId(WeiTuoChichangPersonalCapital view) {
        // baseFunctionId is fixed at 2621 and is never changed in this class.
        return view.baseFunctionId;
    }

    /**
     * 个人资产各页面的ViewPager适配器
     */
    public static class ChicangViewAdapter extends PagerAdapter {

        /**
         * Kept so the adapter can read the outer component's pageViews list.
         */
        final WeiTuoChichangPersonalCapital components;

        public ChicangViewAdapter(WeiTuoChichangPersonalCapital peronsCaptial) {
            super();
            this.components = peronsCaptial;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            // The view is only detached from the pager; it stays in pageViews and instantiateItem
            // re-adds it when the page comes back.
            View view = (View) this.components.pageViews.get(arg1);
            ((ViewPager) arg0).removeView(view);
        }

        @Override
        public int getCount() {
            // One or three pages, per the mode chosen in initViews.
            return this.components.pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            // Pages are prebuilt, so this attaches the existing view instead of inflating one, and
            // returns the view itself as the page key.
            View baseView = (View) this.components.pageViews.get(arg1);
            ((ViewPager) arg0).addView(baseView);
            return baseView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because instantiateItem returns the view itself as its
            // key.
            return arg0 == arg1;
        }

    }

}
