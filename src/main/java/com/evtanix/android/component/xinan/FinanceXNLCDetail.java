/*
 * Shows the detail of one wealth-management product and offers a buy button. parseRuntimeParam
 * accepts a product or its id as a type-5 parameter, stores the id in the reusable dataRequest and
 * sends it by POST. onSuccess parses the reply into a DetailResult and posts it to handler as
 * message 1, or an error text as message 0. setDetailInfo then fills the title, the buy button and
 * six labelled fields that bindViews located once the page was inflated. The buy button checks
 * login first and either prompts for it or dispatches a request message.
 */
package com.evtanix.android.component.xinan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.optimize.DetailHandler;
import com.evtanix.optimize.DialogOkListener;
import com.evtanix.optimize.DialogCancelListener;
import com.evtanix.optimize.DetailResult;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.FinanceProduct;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.optimize.StringFormatUtil;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NetworkRequest;
import com.evtanix.optimize.NetworkCallback;
import com.evtanix.optimize.NetworkExecutor;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>类名：FinanceXNLCDetail</p>
 * <p>功能：理财详情</p>
 *
 */
public class FinanceXNLCDetail extends ScrollView implements View.OnClickListener, ComponentLifecycle2, ComponentContainerListener, NetworkCallback {
    /**
     * Static and shared by all instances; bindViews sets them from resources, and they stay 0
     * until it runs.
     */
    private static int redColor = 0;
    private static int blackColor = 0;

    private TextView titleView;
    private TextView codeView;
    private TextView fdsyView;

    private Button buyButton;

    /**
     * Six fields found by tags "0" to "5"; each label is the text the layout gave that view, later
     * used as the prefix.
     */
    private TextView[] detailViews;
    private String[] detailLabels;

    // 网络请求
    private NetworkRequest dataRequest;
    /**
     * Created on the first request and reused.
     */
    private NetworkExecutor requestSender;
    private boolean buyEnabled = false;
    private String currentCode = "";

    /**
     * Receives message 1 with a DetailResult, or message 0 with an error text, from onSuccess.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DetailHandler(this);

    public FinanceXNLCDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FinanceXNLCDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinanceXNLCDetail(Context context) {
        super(context);
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * setCodeParam has to run before requestDetail, since requestDetail uses dataRequest without
     * creating it.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam arg1) {
        if (arg1 != null && 5 == arg1.getType()) {
            Object param = arg1.getValue();
            if (param instanceof FinanceProduct) {
                FinanceProduct entity = (FinanceProduct) param;
                setCodeParam(entity.getId());
                requestDetail();
                currentCode = entity.getId();
            } else if (param instanceof String) {
                setCodeParam((String) param);
                requestDetail();
                currentCode = (String) param;
            }
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onBackground() {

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

    /**
     * Views are bound here, on page inflation, not in onFinishInflate.
     */
    @Override
    public void onPageFinishInflate() {
        bindViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * An empty reply skips parsing and keeps error at -9999, so handler gets message 0 with an
     * empty text.
     */
    @Override
    public void onSuccess(byte[] response, String url) {
        DetailResult result = null;
        int error = -9999;
        String message = "";
        if (response != null && response.length > 0) {
            result = parseDetailResponse(response);
            error = result.code;
            message = result.message;

        }
        if (handler != null) {
            Message msg;
            // Code 1, which parseDetailResponse sets when the reply carries no error code, is the
            // only success path.
            if (error == 1) {
                msg = handler.obtainMessage(1, error, 0, result);
            } else {
                msg = handler.obtainMessage(0, error, 0, message);
            }

            if (msg != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onError(Object arg0, String arg1) {

    }

    @Override
    public void onTimeout(Object arg0, String arg1) {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * Must run before any detail is shown, because setTitle, setBuyButtonState and setDetail use
     * the views it finds.
     */
    private void bindViews() {
        Resources res = getResources();
        redColor = res.getColor(R.color.xn_red);
        blackColor = res.getColor(R.color.black);

        titleView = (TextView) findViewById(R.id.tv_title);
        codeView = (TextView) findViewById(R.id.tv_code);
        fdsyView = (TextView) findViewById(R.id.tv_fdsy);

        buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);

        int count = 6;
        detailViews = new TextView[count];
        detailLabels = new String[count];
        for (int i = 0; i < count; i++) {
            View view = findViewWithTag("" + i);
            // A missing or non-text tag leaves that slot null.
            if (view == null || !(view instanceof TextView)) {
                continue;
            }
            TextView textView = (TextView) view;
            detailViews[i] = textView;
            detailLabels[i] = textView.getText().toString();
        }
    }

    /**
     * The request object is kept and only its id parameter changes, so each new product overwrites
     * the previous id.
     */
    private synchronized void setCodeParam(String code) {
        if (dataRequest == null) {
            dataRequest = new NetworkRequest(UrlConfig.productDetailUrl);
        }

        dataRequest.params.put("id", code);
    }

    @Override
    public void onClick(View v) {
        if (v == buyButton) {
            onBuyClicked();
        }
    }

    /**
     * A null button text falls back to the default OK string; the OK listener receives action.
     */
    private void showAlert(String title, String message, String button, int action) {
        DialogOkListener lsn = new DialogOkListener(this, action);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title).setMessage(message);
        if (button == null) {
            button = getResources().getString(R.string.button_ok);
        }
        builder.setPositiveButton(button, lsn);
        builder.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogCancelListener(this));
        builder.show();
    }

    private synchronized void requestDetail() {
        dataRequest.usePost = true;
        if (requestSender == null) {
            requestSender = new NetworkExecutor();
        }

        requestSender.execute(dataRequest, this);
    }

    /**
     * A result object without a code counts as success with code 1 and the first parsed product.
     * Otherwise a numeric code and the server message are stored. Null input returns null.
     */
    private synchronized DetailResult parseDetailResponse(byte[] data) {
        DetailResult result = null;
        String error = null;
        if (data == null || data.length <= 0) {
            return result;
        }
        result = new DetailResult(null);

        try {
            Map<String, String> map = ResponseParser.parseMap(new String(data, "UTF-8"));
            String total = map.get("totalCount");
            int totalCount = 0;
            // A non-numeric or missing totalCount leaves 0.
            if (!TextUtils.isEmpty(total) && TextUtils.isDigitsOnly(total)) {
                totalCount = Integer.parseInt(total);
            }
            String str = map.get("result");
            String code = null;
            try {
                JSONObject json = new JSONObject(str);
                code = json.optString("code");
                error = json.optString("message");
            } catch (JSONException e) {
            }

            if (TextUtils.isEmpty(code)) {
                result.totalCount = totalCount;
                result.code = 1;
                List<FinanceProduct> dataList = FinanceProduct.parseList(str);
                if (dataList != null && dataList.size() >= 1) {
                    result.product = dataList.get(0);
                }
            } else {
                if (TextUtils.isDigitsOnly(code)) {
                    result.code = Integer.parseInt(code);
                }
                result.message = error;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * When logged out, only the login prompt is shown and nothing is dispatched.
     */
    private void onBuyClicked() {
        if (!DataCenter.getManager().getModuleG().isLogin()) {
            showLoginDialog();
            return;
        } else {
            RequestMessage message = new RequestMessage(0, 2735);
            RuntimeParam param = new RuntimeParam(5, Integer.valueOf(2735));
            message.setParam(param);
            AppHolder.dispatchAction(message);
        }
    }

    private void showLoginDialog() {
        Resources resource = getResources();
        String title = resource.getString(R.string.notice);
        String button = resource.getString(R.string.wt_login);
        String message = resource.getString(R.string.xi_wdlts);
        // Passes action 2602 to the dialog's OK listener.
        showAlert(title, message, button, 2602);
    }

    /**
     * Status "0" makes the button active with subscription text; any other status, including null,
     * disables it.
     */
    private void setBuyButtonState(FinanceProduct entity) {
        if ("0".equals(entity.getStatus())) {
            buyButton.setText("认 购");
            buyButton.setBackgroundResource(R.drawable.finance_buy_rg_xinan_bg);
            buyButton.setClickable(true);
            buyEnabled = true;
        } else {
            buyButton.setText("申 购");
            buyButton.setBackgroundResource(R.drawable.buy_unnor);
            buyButton.setClickable(false);
            buyEnabled = false;
        }
    }

    /**
     * Needs all six views; every value is passed with isPercent false, so all six are shown in
     * black.
     */
    private void setDetail(FinanceProduct entity) {
        int count = 6;
        if (detailViews.length < count) {
            return;
        }
        detailViews[0].setText(formatDetailItem(0, entity.getProductType(), false));
        detailViews[1].setText(formatDetailItem(1, entity.getUnitNav(), false));
        detailViews[2].setText(formatDetailItem(2, StringFormatUtil.formatDate(entity.getNavDate()), false));
        detailViews[3].setText(formatDetailItem(3, entity.getRiskLevel(), false));
        detailViews[4].setText(formatDetailItem(4, entity.getTotalNav(), false));
        detailViews[5].setText(formatDetailItem(5, StringFormatUtil.formatDate(entity.getExpireDate()), false));

    }

    /**
     * Builds label&nbsp;<font color="N">value</font>. A percent value with content gets red and a
     * trailing %. An empty value shows "--" in black.
     */
    private Spanned formatDetailItem(int i, String value, boolean isPercent) {
        // The colour is the int from getColor written in decimal. Example: an empty value gives
        // label&nbsp;<font color="…">--</font>.
        String label = detailLabels[i];
        StringBuilder result = new StringBuilder();
        result.append(label);
        result.append("&nbsp;");
        result.append("<font color=\"");

        if (isPercent && !TextUtils.isEmpty(value)) {
            result.append(redColor);
        } else {
            result.append(blackColor);
        }

        result.append("\">");

        if (!TextUtils.isEmpty(value)) {
            result.append(value);
            if (isPercent) {
                result.append("%");
            }
        } else {
            result.append("--");
            return Html.fromHtml(result.append("</font>").toString());
        }

        return Html.fromHtml(result.append("</font>").toString());
    }

    /**
     * Fills the name, code and floating-income text as returned, with no formatting.
     */
    private void setTitle(FinanceProduct entity) {
        titleView.setText(entity.getName());
        codeView.setText(entity.getCode());
        fdsyView.setText(entity.getFloatingIncome());
    }

    public void setDetailInfo(DetailResult entity) {
        // A null result or product is ignored. Otherwise the title, button state and detail fields
        // are filled in that order.
        if (entity == null || entity.product == null) {
            return;
        }

        FinanceProduct detail = entity.product;
        setTitle(detail);
        setBuyButtonState(detail);
        setDetail(detail);
    }

    public void onProgress(String arg0) {

    }
}
