/*
 * Lets the user enter price and change-rate warning conditions for one stock and submit them as
 * push or SMS warnings. After inflation, the view themes its fixed views and builds one editable
 * row per WarningCondition, taken from ConditionManager. Quote events passed to receive update
 * lastPrice and changePercent. These two values set the allowed input range of each row, and
 * updateFocusListeners and appendCondition both read them. A click on either warning layout checks
 * the login state and the stock, then turns every enabled row into a form-encoded string and sends
 * it through UrlRequestTask. parseRuntimeParam supplies the stock, and requestStockDetail clears
 * it again once the detail request is sent.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConditionManager;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.LoginRequest;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.WarningCondition;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.UrlUtil;
import com.evtanix.optimize.CancelClickListener4;
import com.evtanix.optimize.ConfirmClickListener;
import com.evtanix.optimize.DismissListener;
import com.evtanix.optimize.TableRunnable;
import com.evtanix.optimize.TextRunnable;
import com.evtanix.optimize.OkClickListener2;
import com.evtanix.optimize.DialogCancelListener;
import com.evtanix.optimize.ScheduleRunnable;
import com.evtanix.optimize.UrlRequestTask;
import com.evtanix.optimize.FocusChangeListener;
import com.evtanix.optimize.PriceTextWatcher;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Besides its own handlers, the class exposes static accessors and delegates. Code that holds only
 * an instance, such as the listener and runnable objects built with this, can reach private fields
 * and methods through them.
 */
public class PrewraningAddCondition extends RelativeLayout implements View.OnClickListener, ComponentLifecycle2,
        ComponentContainerListener, ComponentHost {
    /**
     * The vertical offset passed to ToastBuilder for both toasts this view shows.
     */
    public static final int OFFSET = 120;
    /**
     * Pattern "#0.00" keeps at least one integer digit and exactly two decimals, so 0.5 prints as
     * "0.50" and 12.345 as "12.34" or "12.35" after rounding. The range messages use it, and
     * getPriceFormat hands it to others.
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * The order matters: receive treats the first code's first value as the last price and the
     * third code's first value as the change-rate text with a trailing '%'. Code 4 is read as a
     * single value rather than as a column.
     */
    private static final int[] fieldCodes = new int[] { 10, 34318, 34315, 55, 4 };
    /**
     * Child i holds the row for conditionList element i, and one plain divider View follows the
     * last row; the loops that read rows depend on that index match.
     */
    private LinearLayout conditionContent;
    /**
     * Holds WarningCondition elements in display order; the list comes from ConditionManager on
     * inflate, and the static accessor exposes it.
     */
    private ArrayList conditionList;
    private RelativeLayout pushWarningLayout;
    private RelativeLayout programWarningLayout;
    private TextView stockPriceView;
    private TextView changeValueView;
    private TextView changeRateView;
    private StockInfo2 stockInfo;
    private TextView stockNameView;

    private ImageView icon24h;
    private ImageView icon30d;

    /**
     * Set from each quote event; types a and b use it as the boundary a target price must stay
     * above or below.
     */
    private double lastPrice = 0.0d;
    /**
     * Parsed from the quote's rate text without the '%', so "3.25%" gives 3.25. Types c and d take
     * their lower bound from it, and "--" leaves the previous value in place.
     */
    private double changePercent = 0.0d;

    /**
     * Counts request() calls made while the user is not a temporary user; only the first of them
     * dispatches a login action.
     */
    private int requestCount = 0;
    private int sceneFlag = 0;
    /**
     * One listener shared by all rows until updateFocusListeners swaps in a listener with bounds
     * for each row.
     */
    private FocusChangeListener focusListener;

    private long delayMillis = 1600; // 下次请求时间间隔： 1.6s
    private TimeUnit delayUnit = TimeUnit.MILLISECONDS;
    /**
     * Cancelled before each reschedule and again in onRemove, so this view keeps at most one such
     * pending task.
     */
    private ScheduledFuture scheduledTask = null; // 定时器

    /**
     * All three constructors only call super; setup waits for onFinishInflate, because the child
     * views only exist after inflation.
     */
    public PrewraningAddCondition(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PrewraningAddCondition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrewraningAddCondition(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first. conditionContent is then looked up before renderConditions,
        // which returns at once while it is null. A null list from ConditionManager leaves the
        // container empty.
        initViews();
        // 显示条件列表
        conditionContent = (LinearLayout) findViewById(R.id.condition_content);
        conditionContent.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        conditionList = ConditionManager.getInstance().getConditionList();
        if (conditionList != null) {
            renderConditions(conditionList);
        }
    }

    /**
     * Caches the fixed header views and applies theme colours and backgrounds. Both warning
     * layouts send their clicks to this object's onClick.
     */
    private void initViews() {
        // 推送预警
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        pushWarningLayout = (RelativeLayout) findViewById(R.id.push_warning_layout);
        pushWarningLayout.setOnClickListener(this);
        pushWarningLayout.setClickable(true);
        pushWarningLayout.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_login_btn_normal));
        TextView txt = (TextView) findViewById(R.id.pushwarning);
        txt.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        icon24h = (ImageView) findViewById(R.id.img_24h);
        icon24h.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.stock_warning_24h));

        // 程序预警
        programWarningLayout = (RelativeLayout) findViewById(R.id.progrom_warning_layout);
        programWarningLayout.setOnClickListener(this);
        programWarningLayout.setClickable(true);
        programWarningLayout.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_login_btn_normal));
        txt = (TextView) findViewById(R.id.programWarning);
        txt.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        icon30d = (ImageView) findViewById(R.id.img_30d);
        icon30d.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.stock_warning_30d));

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tag_1);
        relativeLayout.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
        stockPriceView = (TextView) findViewById(R.id.stock_price);
        stockPriceView.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        stockNameView = (TextView) findViewById(R.id.stock_name);
        stockNameView.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        txt = (TextView) findViewById(R.id.stock_zhangdie_name);
        txt.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        txt = (TextView) findViewById(R.id.stock_zhangdiefu_name);
        txt.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        changeValueView = (TextView) findViewById(R.id.stock_zhangdie_value);
        changeValueView.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        changeRateView = (TextView) findViewById(R.id.stock_zhangdiefu_value);
        changeRateView.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
    }

    /**
     * 提示使用短信预警的对话框
     * */
    private void showSmsDialog() {
        String cancelStr = getResources().getString(R.string.button_cancel);
        String title = getContext().getString(R.string.push_fulldialog_content);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(title);
        builder.setPositiveButton("使用短信预警", new ConfirmClickListener(this));
        builder.setNegativeButton(cancelStr, new CancelClickListener4(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DismissListener(this));
        alertDialog.show();
    }

    /**
     * 未登录提示对话框
     * */
    private void showSignInDialog() {
        final String signInStr = getResources().getString(R.string.btn_signin_str);
        final String cancelStr = getResources().getString(R.string.button_cancel);
        String title = getResources().getString(R.string.notice);
        String desc = getResources().getString(R.string.price_warning_notice6);
        Dialog disclaimerDlg = DialogFactory.createDialog(getContext(), title, desc, cancelStr, signInStr);

        disclaimerDlg.findViewById(R.id.ok_btn).setOnClickListener(new OkClickListener2(this, disclaimerDlg));
        disclaimerDlg.findViewById(R.id.cancel_btn).setOnClickListener(new DialogCancelListener(this, disclaimerDlg));
        disclaimerDlg.show();
    }

    // 各条件输入框焦点改变监听器
    private void updateFocusListeners() {
        if (conditionList == null || conditionList.size() <= 0) {
            return;
        }
        WarningCondition condition = null;
        EditText editText;
        int itemCount = conditionList.size();
        View view;
        for (int i = 0; i < itemCount; i++) {
            view = conditionContent.getChildAt(i);
            if (view instanceof RelativeLayout) {
                condition = (WarningCondition) conditionList.get(i);
                editText = (EditText) ((RelativeLayout) view).findViewById(R.id.stockprice);
                if (editText == null) {
                    continue;
                }
                // Above-price condition: the range runs from one cent over the last price up to
                // the condition's max. With lastPrice 8.50, the lower bound is about 8.51.
                if ("a".equals(condition.getType())) {
                    editText.setOnFocusChangeListener(new FocusChangeListener(this, condition.getMax(),
                            (float) (lastPrice + 0.01f)));
                } else if ("b".equals(condition.getType())) {
                    // Below-price condition: the range runs from the condition's min up to one
                    // cent under the last price. With lastPrice 8.50, the upper bound is 8.49.
                    editText.setOnFocusChangeListener(new FocusChangeListener(this, lastPrice - 0.01d, condition.getMin()));
                } else if ("c".equals(condition.getType())) {
                    // If the stock has not risen, the whole min to max range applies. From 10
                    // percent up, both bounds are the max. In between, the lower bound sits just
                    // above the current rise, so 3.2 gives 3.21.
                    if (changePercent <= 0) {
                        // 涨幅绝对值
                        editText.setOnFocusChangeListener(new FocusChangeListener(this, condition.getMax(), condition
                                .getMin()));
                    } else if (changePercent >= 10) {
                        editText.setOnFocusChangeListener(new FocusChangeListener(this, condition.getMax(), condition
                                .getMax()));
                    } else {
                        editText.setOnFocusChangeListener(new FocusChangeListener(this, condition.getMax(),
                                changePercent + 0.01d));
                    }
                } else if ("d".equals(condition.getType())) {
                    // Mirror of type c for falls, using the absolute change. With changePercent
                    // -4.5, the lower bound is 4.51. At -10 or below, both bounds are the max.
                    if (changePercent >= 0) {
                        editText.setOnFocusChangeListener(new FocusChangeListener(this, condition.getMax(), condition
                                .getMin()));
                    } else if (changePercent <= -10) {
                        editText.setOnFocusChangeListener(new FocusChangeListener(this, condition.getMax(), condition
                                .getMax()));
                    } else {
                        editText.setOnFocusChangeListener(new FocusChangeListener(this, condition.getMax(), Math
                                .abs(changePercent) + 0.01d));
                    }
                }
            }
        }
    }

    /**
     * 使能推送预警按钮交互
     * */
    private void setButtonClickableState(boolean isClickable) {
        programWarningLayout.setClickable(isClickable);
        pushWarningLayout.setClickable(isClickable);
    }

    /**
     * 打开短信预警购买页面
     * */
    private void openSmsPayUrl() {
        String paramsString = getResources().getString(R.string.price_buy_smspay_url);
        paramsString = UrlUtil.appendParams(paramsString, "");
        LoginRequest loginRequest = new LoginRequest(1, 1, false,
                paramsString);
        AppHolder.dispatchAction(loginRequest);
    }

    /**
     * Returns null with no account, no stock or no condition list. It also returns null when no
     * enabled row holds a parsable number, when any row falls outside its range (after a toast),
     * or when encoding fails. Otherwise it returns
     * "account=..&stockcode=..&stockname=..&arr0=type,value|type,value".
     */
    private String buildPostParams() {
        UserAccount account = AppHolder.getUserAccount();
        if (account == null) {
            return null;
        }
        if (stockInfo == null) {
            return null;
        }
        if (conditionList == null) {
            return null;
        }
        String userId = account.getAccount();
        String stockCode = stockInfo.stockCode;
        String stockName = stockInfo.stockName;

        WarningCondition condition = null;
        RelativeLayout row = null;
        EditText editText;
        StringBuilder stringBuilder = null;
        int itemCount = conditionList.size();
        HXSwitchButton switchButton;
        // Reads each row's text and switch from the inflated view rather than from the condition
        // object, so the values sent are what is on screen at click time.
        for (int i = 0; i < itemCount; i++) {
            View view = conditionContent.getChildAt(i);
            if (view instanceof RelativeLayout) {
                condition = (WarningCondition) conditionList.get(i);
                row = (RelativeLayout) view;
                editText = (EditText) row.findViewById(R.id.stockprice);
                switchButton = (HXSwitchButton) row.findViewById(R.id.tag_4);
                String stockPriceStr = editText.getText().toString();
                boolean checked = switchButton.isChecked();
                // Only rows that are switched on, have status 1 and hold a number are sent; all
                // others are skipped silently.
                if (checked && 1 == condition.getStatus()
                        && stockPriceStr != null && !"".equals(stockPriceStr)) {
                    double checkPrice;
                    try {
                        checkPrice = Double.parseDouble(stockPriceStr);
                    } catch (NumberFormatException e) {
                        // A value that fails to parse is dropped without any message, unlike an
                        // out-of-range value.
                        continue;
                    }
                    // Created lazily, so the builder stays null until some row passes all checks
                    // and reaches appendCondition.
                    if (stringBuilder == null) {
                        stringBuilder = new StringBuilder();
                    }
                    // Checking stops at the first rejected row. Entries already added for earlier
                    // rows are thrown away along with the result.
                    String warningMessage = appendCondition(stringBuilder, condition, checkPrice);
                    if (null != warningMessage) {
                        // 提示输入数据范围
                        ToastBuilder.make(getContext(), warningMessage, 4000, 0, OFFSET)
                                .show();
                        return null;
                    }
                }
            }
        }

        // Nothing was enabled and valid, so callers get null and send no request.
        if (stringBuilder == null || stringBuilder.length() <= 0) {
            return null;
        }
        try {
            StringBuilder builder2 = new StringBuilder();
            // Account and stock name are trimmed or encoded as UTF-8, while the stock code goes in
            // unencoded.
            builder2.append("account").append("=").append(URLEncoder.encode(userId.trim(), "UTF-8")).append("&")
                    .append("stockcode").append("=").append(stockCode).append("&")
                    .append("stockname").append("=").append(URLEncoder.encode(stockName, "UTF-8"));
            if (stringBuilder != null) {
                // Every entry ends in '|', so the last character is cut off. For example
                // "a,10.5|c,3.0|" becomes arr0=a,10.5|c,3.0.
                builder2.append("&").append("arr0").append("=")
                        .append(stringBuilder.substring(0, stringBuilder.length() - 1));
            }
            // Logs the whole parameter string, account included, at debug level.
            Logger.debug("KOP", "postIRL=>" + builder2.toString());
            return builder2.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the value is accepted and "type,value|" has been appended, else a range
     * message and nothing is appended. For type a with lastPrice 10.00, max 20 and input 10.00,
     * the value is not above the price, so the message shows 10.01~20.00. An unknown type appends
     * nothing and reports 0.00~0.00.
     */
    private String appendCondition(StringBuilder builder, WarningCondition condition, double checkPrice) {
        StringBuffer warningBuffer = new StringBuffer();
        double minWarning = 0d;
        double maxWarning = 0d;
        boolean checkResult = false;
        if ("a".equals(condition.getType())) {
            // a--现价>N,
            if (checkPrice > lastPrice && checkPrice <= condition.getMax()) {
                checkResult = true;
                builder.append(condition.getType()).append(",").append(checkPrice).append("|");
            } else {
                minWarning = lastPrice + 0.01d;
                maxWarning = condition.getMax();
            }
        } else if ("b".equals(condition.getType())) {
            // b--现价<N,
            if (checkPrice >= condition.getMin() && checkPrice < lastPrice) {
                checkResult = true;
                builder.append(condition.getType()).append(",").append(checkPrice).append("|");
            } else {
                minWarning = condition.getMin();
                maxWarning = lastPrice - 0.01d;
            }
        } else if ("c".equals(condition.getType())) {
            // c--涨幅>N
            if (changePercent <= 0) {
                // 绝对值
                if (checkPrice >= condition.getMin() && checkPrice <= condition.getMax()) {
                    checkResult = true;
                    builder.append(condition.getType()).append(",").append(checkPrice).append("|");
                } else {
                    minWarning = condition.getMin();
                    maxWarning = condition.getMax();
                }
            } else {
                if (changePercent >= 10) {
                    // Once the rise is 10 percent or more, only an exact input of 10 is accepted,
                    // and the message then shows 10.00~10.00.
                    if (checkPrice == 10) {
                        checkResult = true;
                        builder.append(condition.getType()).append(",").append(checkPrice).append("|");
                    } else {
                        minWarning = 10;
                        maxWarning = 10;
                    }
                } else {
                    // The target rise must exceed the current rise and stay within the max; with
                    // changePercent 3.2 and max 10, 3.2 is rejected and 3.21 to 10.00 is reported.
                    if (checkPrice > changePercent && checkPrice <= condition.getMax()) {
                        checkResult = true;
                        builder.append(condition.getType()).append(",").append(checkPrice).append("|");
                    } else {
                        minWarning = changePercent + 0.01d;
                        maxWarning = condition.getMax();
                    }
                }
            }
        } else if ("d".equals(condition.getType())) {
            // d--涨幅<N,
            if (changePercent >= 0) {
                if (checkPrice >= condition.getMin() && checkPrice <= condition.getMax()) {
                    checkResult = true;
                    builder.append(condition.getType()).append(",").append(checkPrice).append("|");
                } else {
                    minWarning = condition.getMin();
                    maxWarning = condition.getMax();
                }
            } else {
                if (changePercent <= -10) {
                    // For falls of 10 percent or more, the positive value 10 is the only accepted
                    // input, since the row takes the fall as an unsigned number.
                    if (checkPrice == 10) {
                        checkResult = true;
                        builder.append(condition.getType()).append(",").append(checkPrice).append("|");
                    } else {
                        minWarning = 10;
                        maxWarning = 10;
                    }
                } else {
                    // Compares with the absolute fall, so with changePercent -4.5 an input of 5
                    // passes and 4.5 does not.
                    if (checkPrice > Math.abs(changePercent) && checkPrice <= condition.getMax()) {
                        checkResult = true;
                        builder.append(condition.getType()).append(",").append(checkPrice).append("|");
                    } else {
                        minWarning = Math.abs(changePercent) + 0.01d;
                        maxWarning = condition.getMax();
                    }
                }
            }
        }
        if (!checkResult) {
            appendRangeMessage(warningBuffer, minWarning, maxWarning);
            return warningBuffer.toString();
        }
        return null;
    }

    /**
     * The template holds two %s slots and goes through AppUtils.format twice, first with the lower
     * bound and then with the upper. Both numbers use priceFormat, so 10.005 and 20 appear with
     * two decimals.
     */
    private void appendRangeMessage(StringBuffer warningBuffer, double minWarning, double maxWarning) {
        String msg = "输入数据范围为%s~%s";
        msg = AppUtils.format(msg, priceFormat.format(minWarning));
        msg = AppUtils.format(msg, priceFormat.format(maxWarning));
        warningBuffer.append(msg);
    }

    /**
     * Rebuilds every row from scratch, so previously typed values are lost. Each row is tagged
     * with its index as a string. A name containing 幅 gets a "%" unit, type c shows "+" and type d
     * shows "-". An empty list leaves only the divider.
     */
    private void renderConditions(ArrayList conditionList) {
        if (conditionList == null || conditionContent == null) {
            return;
        }
        // The listener is created once and reused by every rebuild; updateFocusListeners later
        // replaces it on each row that has a price field.
        if (focusListener == null) {
            // 初始化焦点改变监听器，所有条件的输入框共用此监听器即可
            focusListener = new FocusChangeListener(this);
        }
        conditionContent.removeAllViews();
        WarningCondition condition = null;
        int conditionCount = conditionList.size();
        RelativeLayout row;
        RelativeLayout relativeLayout;
        EditText editText;
        TextView txt;
        TextView txt2;
        TextView txt3;
        TextView txt4;
        for (int i = 0; i < conditionCount; i++) {
            condition = (WarningCondition) conditionList.get(i);

            row = (RelativeLayout) inflate(getContext(), R.layout.view_stock_price_add_condition, null);
            row.setTag("" + i);
            relativeLayout = (RelativeLayout) row.findViewById(R.id.tag_2);
            relativeLayout.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.stock_warning_edit_bg));
            txt = (TextView) row.findViewById(R.id.tag_1);
            txt.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
            txt2 = (TextView) row.findViewById(R.id.tag_3);
            txt2.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
            txt3 = (TextView) row.findViewById(R.id.tag_5);
            txt3.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
            txt4 = (TextView) row.findViewById(R.id.flag);
            txt4.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));

            txt.setText(condition.getName().trim());
            if (txt.getText().toString().indexOf("幅") != -1) {
                txt2.setText("%");
            }
            if ("c".equals(condition.getType())) {
                txt4.setText("+");
            } else if ("d".equals(condition.getType())) {
                txt4.setText("-");
            }

            editText = (EditText) row.findViewById(R.id.stockprice);
            editText.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
            if (editText != null) {
                editText.setOnFocusChangeListener(focusListener);
                // Only the last field gets the Done action on the soft keyboard; the other fields
                // keep their default action.
                if (i == conditionCount - 1) {
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
                // Each field gets its own watcher bound to that EditText, unlike the shared focus
                // listener.
                editText.addTextChangedListener(new PriceTextWatcher(this, editText));
            }
            
            conditionContent.addView(row, i);
        }
        // A 10 pixel spacer is placed after the rows at index conditionCount; row loops skip it
        // because it is not a RelativeLayout.
        View divider = new View(getContext());
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 10));
        conditionContent.addView(divider, conditionCount);
        // Must follow the loop, because it looks rows up by child index and needs lastPrice and
        // changePercent to build the per-row bounds.
        updateFocusListeners();
    }

    // 重新设置延时任务
    private void rescheduleTask() {
        Runnable scheduledTaskRunable = new ScheduleRunnable(this);
        ThreadPool.cancelTask(scheduledTask, true);
        scheduledTask = ThreadPool.getScheduler().schedule(scheduledTaskRunable, delayMillis, delayUnit);
    }

    /**
     * True only when an account exists, its isVerified() returns false, and the application
     * reports the user is not a visitor; onClick shows the sign-in dialog otherwise.
     */
    private boolean canUseWarning() {
        UserAccount curAccount = AppHolder.getUserAccount();
        boolean isVisitor = HexinApplication.getInstance().isVisitor();
        boolean isVerified = false;
        if (curAccount != null) {
            isVerified = curAccount.isVerified();
        }
        return curAccount != null && !isVerified && !isVisitor;
    }

    /**
     * 打开指定的网页
     * */
    private void openUrlPage(String urlString) {
        urlString = UrlUtil.appendParams(urlString, "");
        LoginRequest loginRequest = new LoginRequest(1, 1, false,
                urlString);
        AppHolder.dispatchAction(loginRequest);
    }

    /**
     * The static accessors below read and write private state, or call private methods, on the
     * instance they are given.
     */
    public static DecimalFormat getPriceFormat() {
        return priceFormat;
    }

    public static ArrayList getConditionList(PrewraningAddCondition paramPrewraningAddCondition) {
        return paramPrewraningAddCondition.conditionList;
    }

    /**
     * Always returns 0, whatever the argument.
     */
    public int OnNotifyProcess(String paramString) {
        return 0;
    }

    public static void delegateShowSmsDialog(PrewraningAddCondition paramPrewraningAddCondition) {
        paramPrewraningAddCondition.showSmsDialog();
    }

    public static void delegateShowSignIn(PrewraningAddCondition paramPrewraningAddCondition) {
        paramPrewraningAddCondition.showSignInDialog();
    }

    public static void delegateOpenSmsPay(PrewraningAddCondition paramPrewraningAddCondition) {
        paramPrewraningAddCondition.openSmsPayUrl();
    }

    public static void delegateSubmitPushWarning(PrewraningAddCondition paramPrewraningAddCondition) {
        paramPrewraningAddCondition.submitPushWarning();
    }

    public static StockInfo2 getStockInfo(PrewraningAddCondition paramPrewraningAddCondition) {
        return paramPrewraningAddCondition.stockInfo;
    }

    public static TextView getStockPriceView(PrewraningAddCondition paramPrewraningAddCondition) {
        return paramPrewraningAddCondition.stockPriceView;
    }

    /**
     * Stores the given stock on the instance and returns the same object it received.
     */
    public static StockInfo2 setStockInfo(PrewraningAddCondition paramPrewraningAddCondition,
            StockInfo2 paramStockInfo2) {
        paramPrewraningAddCondition.stockInfo = paramStockInfo2;
        return paramStockInfo2;
    }

    public static TextView getChangeValueView(PrewraningAddCondition paramPrewraningAddCondition) {
        return paramPrewraningAddCondition.changeValueView;
    }

    public static TextView getStockNameView(PrewraningAddCondition paramPrewraningAddCondition) {
        return paramPrewraningAddCondition.stockNameView;
    }

    public static TextView getChangeRateView(PrewraningAddCondition paramPrewraningAddCondition) {
        return paramPrewraningAddCondition.changeRateView;
    }

    public static boolean delegateCanUse(PrewraningAddCondition paramPrewraningAddCondition) {
        return paramPrewraningAddCondition.canUseWarning();
    }

    public static void delegateRescheduleTask(PrewraningAddCondition paramPrewraningAddCondition) {
        paramPrewraningAddCondition.rescheduleTask();
    }

    public static void delegateRefreshList(PrewraningAddCondition paramPrewraningAddCondition,
            ArrayList paramArrayList) {
        paramPrewraningAddCondition.renderConditions(paramArrayList);
    }

    @Override
    public void onBackground() {
        // Hides the soft keyboard tied to this view's window when the component goes to the
        // background.
        InputMethodManager IMM = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        IMM.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /* 提交短信预警 */
    private void submitPushWarning() {
        String url = buildPostParams();
        UserAccount userAccount = AppHolder.getUserAccount();
        String mobile = null;
        if (userAccount != null) {
            mobile = userAccount.getPhone();
        }
        if (mobile != null && !"".equals(mobile)) {
            if (url == null) {
                return;
            }
            url += "&pushwarning=0&smswarning=1";
            UrlRequestTask task = new UrlRequestTask(this, null);
            task.request(url);
        } else {
            url = UrlUtil.appendParams(getResources().getString(R.string.zone_url_bindMobile), "");
            openUrlPage(url);
        }
    }

    @Override
    public void receive(ComponentEvent2 event) {
        Logger.debug("KOP", "PrewraningAddCondition===receive");
        // Quote tables fill the price views; dialog responses show their text and clear the stock.
        if (event instanceof ConnectionEvent) {
            Logger.debug("KOP", "PrewraningAddCondition===receive  StuffTableStruct");
            ConnectionEvent tableData = (ConnectionEvent) event;
            String[][] strListData = new String[fieldCodes.length][];
            int[][] colorListData = new int[fieldCodes.length][];
            for (int i = 0; i < fieldCodes.length; i++) {
                // This code's value is fetched as a single object and wrapped in a one-element
                // array, with colour -1, so the runnable sees the same array shape as for the
                // other codes.
                if (fieldCodes[i] == 4) {
                    strListData[i] = new String[1];
                    Object obj = tableData.getValue(fieldCodes[i]);
                    if (obj != null) {
                        strListData[i][0] = obj.toString();
                    }
                    colorListData[i] = new int[1];
                    colorListData[i][0] = -1;
                } else {
                    strListData[i] = tableData.getData(fieldCodes[i]);
                    colorListData[i] = tableData.getDataColor(fieldCodes[i]);
                }
            }
            // A parse failure leaves lastPrice and changePercent unchanged and skips the bound
            // refresh, but the table is still posted for display.
            try {
                lastPrice = Double.parseDouble(strListData[0][0]);
                String percent = strListData[2][0];
                if (percent != null && !"--".equals(percent)) {
                    // Keeps the text before '%', so "-2.10%" gives -2.10.
                    percent = percent.substring(0, percent.indexOf("%"));
                    changePercent = Double.parseDouble(percent);
                }
                updateFocusListeners();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // View.post queues TableRunnable on this view's UI thread message queue, so widget
            // updates happen there whatever thread delivered the event.
            post(new TableRunnable(this, strListData, colorListData));
        } else if (event instanceof DialogResponse) {
            DialogResponse response = ((DialogResponse) event);
            String msgString = response.getContent();
            if (msgString != null && msgString.length() > 0) {
                post(new TextRunnable(this, msgString));
                // After any non-empty response the stock is dropped, so later clicks show the
                // no-stock notice until a stock is supplied again.
                stockInfo = null;
            }
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        Object object = param.getValue();
        if (object instanceof StockInfo2) {
            stockInfo = (StockInfo2) object;
            if (stockInfo != null && stockInfo.stockName != null && stockInfo.stockCode != null) {
                if (stockNameView != null && !stockInfo.stockName.equals(stockInfo.stockCode)) {
                    resetPriceViews();
                    String title = stockInfo.stockName + " " + stockInfo.stockCode;
                    stockNameView.setText(title);
                }
            } else {
                Logger.warn("PrewraningAddCondition -> parseRuntimeParam null of error");
            }
        }
    }

    /*
     * 重置主要价格数据
     */
    private void resetPriceViews() {
        String defaultValue = "--";
        int color = 0xff323232;
        stockPriceView.setText(defaultValue);
        stockPriceView.setTextColor(color);
        changeValueView.setText(defaultValue);
        changeValueView.setTextColor(color);
        changeRateView.setText(defaultValue);
        changeRateView.setTextColor(color);
    }

    /**
     * This and the other empty callbacks below have no work to do in this component.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * Cancels the pending scheduled run and drops its reference before releasing this component
     * from FrameManager.
     */
    @Override
    public void onRemove() {
        ThreadPool.cancelTask(scheduledTask, true);
        scheduledTask = null;
        FrameManager.release(this);
    }

    /**
     * For users who are not temporary, the first call dispatches a login action and only later
     * calls request stock details. Temporary users request details on every call. For example, a
     * logged-in user's first call logs in and the second fetches details.
     */
    @Override
    public void request() {
        boolean isLogin = !AppHolder.isTemporaryUser();
        if (isLogin) {
            requestCount++;
            if (requestCount == 1) {
                LoginRequest loginRequest = new LoginRequest(1, 0, false);
                AppHolder.dispatchAction(loginRequest);
            } else {
                requestStockDetail();
            }
        } else {
            requestStockDetail();
        }
    }

    /**
     * 请求股票详情
     */
    private void requestStockDetail() {
        if (stockInfo == null) {
            return;
        }
        String stockCode = stockInfo.stockCode;
        if (stockCode == null || "".equals(stockCode)) {
            return;
        }
        stockInfo = null;
        final int fenShiFuTuID = 2205;
        int requestCodeHQ = 1260;
        String extra = "\r\nstockcode=" + stockCode;
        try {
            AppHolder.sendRequestWithParam(fenShiFuTuID, requestCodeHQ, FrameManager.getInstanceId(this), extra);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in this order: account state for any click, then stock presence, then the
     * condition parameters; each failure stops the click. Only the SMS layout also requires a
     * phone number and opens the bind-mobile page without one. The layout that was clicked then
     * picks which of the two flags is set to 1.
     */
    @Override
    public void onClick(View v) {
        boolean canUse = canUseWarning();
        if (!canUse) {
            showSignInDialog();
            return;
        }
        if (v == pushWarningLayout || v == programWarningLayout) {
            if (stockInfo == null) {
                ToastBuilder.make(getContext(), getResources().getString(R.string.price_warning_notice5),
                        4000, 0, OFFSET).show();
                return;
            }
            String url = buildPostParams();
            if (url == null) {
                return;
            }
            UserAccount userAccount = AppHolder.getUserAccount();
            String mobile = null;
            if (userAccount != null) {
                mobile = userAccount.getPhone();
            }
            if (v == programWarningLayout) {
                if (mobile == null || "".equals(mobile)) {
                    url = UrlUtil.appendParams(getResources().getString(R.string.zone_url_bindMobile), "");
                    openUrlPage(url);
                    return;
                }
            }
            if (v == pushWarningLayout) {
                // 推送预警
                url += "&pushwarning=1&smswarning=0";
            } else if (v == programWarningLayout) {
                // 短信预警
                url += "&pushwarning=0&smswarning=1";
            }
            UrlRequestTask task = new UrlRequestTask(this, null);
            task.request(url);
        }
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onComponentContainerRemove() {
    }
}
