/*
 * Shows one financial product's details in a scroll view, with a subscribe button.
 * parseRuntimeParam takes a FinanceProduct sent as runtime type 5. It puts the product's id into a
 * reused NetworkRequest and posts it through a NetworkExecutor, with this view as the callback.
 * onSuccess decodes the UTF-8 reply into a FinanceDetailResult and passes it, or the server
 * message, to a DetailHandler as a Message. setDetailInfo, the public entry for display, fills the
 * title, the button state and seven labelled rows. initViews runs from onPageFinishInflate and
 * must come first, because it finds the views, loads the colours and captures the row labels that
 * every later step reads.
 */
package com.evtanix.android.component.xinan;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.DialogCancelListener;
import com.evtanix.optimize.DialogOkListener;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DetailHandler;
import com.evtanix.optimize.FinanceDetailResult;
import com.evtanix.optimize.FinanceProduct;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NetworkCallback;
import com.evtanix.optimize.NetworkExecutor;
import com.evtanix.optimize.NetworkRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StringFormatUtil;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财产品详情控件，显示产品信息，并有“认购”按钮；
 * 用户点认购按钮时，如果没有登录，则弹出登录提示框。
 */
public class FinanceXTLCDetail extends ScrollView implements View.OnClickListener, ComponentLifecycle2, ComponentContainerListener, NetworkCallback {
    /**
     * Colour ints loaded by initViews and written as decimal numbers into formatItem's HTML.
     * Because they are static, every instance shares them, and each run of initViews by any
     * instance overwrites them.
     */
    private static int redColor;
    private static int blackColor;
    /**
     * 标题栏
     *
     * @see #setTitle(FinanceProduct)
     */
    private TextView titleView;
    /**
     * 产品代码
     *
     * @see #setTitle(FinanceProduct)
     */
    private TextView codeView;
    /**
     * tv_fdsy 文本框
     *
     * @see #setTitle(FinanceProduct)
     */
    private TextView fdsyView;
    /**
     * 认购按钮
     *
     * @see #onClick(View)
     */
    private Button buyButton;
    /**
     * 明细项
     *
     * @see #setDetail(FinanceProduct)
     */
    private TextView[] detailViews;
    /**
     * 明细标签
     *
     * @see #formatItem(int, String, boolean)
     */
    private String[] detailLabels;

    /**
     * Id of the last product received in parseRuntimeParam. It stays "" until then, and onBuyClick
     * dispatches it as a type 6 runtime parameter.
     */
    private String productId = "";
    /**
     * 发送查询请求
     *
     * @see #fillRequestId(FinanceProduct)
     */
    private NetworkRequest request;
    /**
     * @see #sendRequest
     */
    private NetworkExecutor loader;
    /**
     * 处理请求结果消息
     *
     * @see #onSuccess(byte[], String)
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DetailHandler(this);

    public FinanceXTLCDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FinanceXTLCDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinanceXTLCDetail(Context context) {
        super(context);
    }

    /**
     * 返回类似“标签&nbsp;<font color="颜色">值</font>”的文本
     *
     * @param index  明细项下标
     * @param value  显示的值
     * @param isHigh 为true时使用红色并在值后加“%”，否则使用黑色
     */
    private Spanned formatItem(int index, String value, boolean isHigh) {
        // The label comes from the layout text captured in initViews. For index 0, value "4.5" and
        // isHigh true, this builds label&nbsp;<font color="red int">4.5%</font>.
        StringBuilder sb = new StringBuilder();
        // The label is the original layout text of the view tagged with this index, so initViews
        // must have run and found that view first.
        sb.append(detailLabels[index]);
        sb.append("&nbsp;");
        sb.append("<font color=\"");
        if (isHigh) {
            sb.append(redColor);
        } else {
            sb.append(blackColor);
        }
        sb.append("\">");
        // A null or empty value leaves the font element empty and also skips the "%" suffix, so a
        // high row then shows only its label.
        if (!TextUtils.isEmpty(value)) {
            sb.append(value);
            if (isHigh) {
                sb.append("%");
            }
        }
        sb.append("</font>");
        // Html.fromHtml turns the font tag into a coloured span, and the &nbsp; entity becomes a
        // non-breaking space between label and value.
        return Html.fromHtml("" + sb);
    }

    /**
     * 解析服务器返回的字节串
     */
    private synchronized FinanceDetailResult parseResponse(byte[] data) {
        // Null comes back only for null or empty input. For any other input the result object
        // exists before parsing starts, so a caught encoding or JSON failure still returns it with
        // whatever fields were set so far.
        FinanceDetailResult value = null;
        if (data != null && data.length > 0) {
            value = new FinanceDetailResult();
            try {
                String response = new String(data, "UTF-8");
                // The reply is a flat key/value map, and only "totalCount" and "result" are read
                // from it.
                Map<String, String> map = ResponseParser.parseMap(response);
                int totalCount = 0;
                String totalCountString = map.get("totalCount");
                // A count that is absent or has any non-digit character, such as "-1" or "12a",
                // leaves totalCount at 0.
                if (!TextUtils.isEmpty(totalCountString) && TextUtils.isDigitsOnly(totalCountString)) {
                    totalCount = Integer.parseInt(totalCountString);
                }

                String result = map.get("result");
                String resultCodeString = null;
                String message = null;
                // "result" is first tried as a JSON object holding an error code. When it is not
                // an object, the exception is swallowed and resultCodeString stays null. An object
                // without "code" yields "" from optString. Either way, the reply is then handled
                // as a product list below.
                try {
                    JSONObject json = new JSONObject(result);
                    resultCodeString = json.optString("code");
                    message = json.optString("message");
                } catch (JSONException e) {
                }
                // A non-empty code marks an error reply. A digit-only code such as "3" becomes
                // resultCode 3, while a code like "-1" leaves resultCode as FinanceDetailResult
                // set it. The message is kept in both cases.
                if (!TextUtils.isEmpty(resultCodeString)) {
                    if (TextUtils.isDigitsOnly(resultCodeString)) {
                        value.resultCode = Integer.parseInt(resultCodeString);
                    }
                    value.message = message;
                } else {
                    // Without a code the reply counts as a success (resultCode 1), and only the
                    // first product of the parsed list is kept. An empty or null list leaves
                    // product unset, and setDetailInfo then changes nothing.
                    value.totalCount = totalCount;
                    value.resultCode = 1;
                    List<FinanceProduct> productList = FinanceProduct.parseList(result);
                    if (productList != null && productList.size() >= 1) {
                        value.product = productList.get(0);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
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
    public void onClick(View v) {
        // Only the buy button is given this listener in initViews, and taps on it are routed to
        // onBuyClick.
        if (v == buyButton) {
            onBuyClick();
        }
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onError(Object src, String msg) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onForeground() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
        // initViews runs here, after the page is inflated, so its findViewById and findViewWithTag
        // lookups can see the layout's children.
        initViews();
    }

    public void onProgress(String progress) {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onSuccess(byte[] data, String addinfo) {
        // -9999 means "no reply parsed". With null or empty data, both what and responseResult
        // stay -9999 and message stays "", so the handler receives what 0, arg1 -9999 and an empty
        // string.
        int what = -9999;
        Object obj;
        int responseResult = -9999;
        String message = "";
        FinanceDetailResult value = null;
        obj = null;
        if (data != null && data.length > 0) {
            // Whenever parseResponse returns for non-empty data, its result is non-null, so its
            // fields are read here without a check.
            value = parseResponse(data);
            responseResult = value.resultCode;
            message = value.message;
        }
        if (handler != null) {

            // Only resultCode 1 counts as success, and then obj carries the whole
            // FinanceDetailResult. Otherwise obj carries the server message. arg1 always holds the
            // code; for example, code "5" with message "busy" sends what 0, arg1 5 and obj "busy".
            if (responseResult == 1) {
                obj = value;
                what = 1;
            } else {
                obj = message;
                what = 0;
            }
            Message msg = handler.obtainMessage(what, responseResult, 0, obj);
            if (msg != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onTimeout(Object src, String msg) {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A load starts only for runtime type 5 whose value is a FinanceProduct; every other param
        // is ignored.
        if (param != null && param.getType() == 5) {
            Object obj = param.getValue();
            if (obj instanceof FinanceProduct) {
                FinanceProduct product = (FinanceProduct) obj;
                // fillRequestId must come before sendRequest, because sendRequest reads request,
                // which is null until fillRequestId first builds it. productId is recorded
                // afterwards for onBuyClick.
                fillRequestId(product);
                sendRequest();
                productId = product.getId();
            }
        }
    }

    /**
     * 初始化所有界面控件
     */
    private void initViews() {
        // The colours are written to static fields, so every instance's formatItem uses the values
        // from the latest initViews run.
        blackColor = getResources().getColor(R.color.black);
        redColor = getResources().getColor(R.color.xn_red);
        titleView = (TextView) findViewById(R.id.tv_title);
        codeView = (TextView) findViewById(R.id.tv_code);
        fdsyView = (TextView) findViewById(R.id.tv_fdsy);

        buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);

        // Both arrays always have length 7, matching the seven rows that setDetail fills. An index
        // whose tag is missing, or whose view is not a TextView, stays null in both arrays.
        detailViews = new TextView[7];
        detailLabels = new String[7];

        for (int i = 0; i < detailViews.length; i++) {
            // Rows are found by the tags "0" to "6", and each row's current text becomes its
            // label. Running this again after setDetail would therefore capture the formatted text
            // as the label.
            View view = findViewWithTag("" + i);
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                detailViews[i] = textView;
                detailLabels[i] = textView.getText().toString();
            }
        }
    }

    /**
     * 发送请求所需的相关字段
     */
    private synchronized void fillRequestId(FinanceProduct product) {
        // One NetworkRequest is built lazily and reused, so each call only puts the new product id
        // under "id". Because the method is synchronized, it shares the instance lock with
        // sendRequest and parseResponse.
        if (request == null) {
            request = new NetworkRequest(UrlConfig.FINANCE_DETAIL_URL);
        }
        request.params.put("id", product.getId());
    }

    /**
     * 弹出确认对话框
     */
    private void showConfirmDialog(String title, String message, String okButtonName, int functionId) {
        String cancelName = "取消";
        // A null OK label falls back to the button_ok string, while the cancel label is fixed.
        if (okButtonName == null) {
            okButtonName = getResources().getString(R.string.button_ok);
        }
        Dialog dialog = DialogFactory.createConfirmDialog(getContext(), title, message, cancelName, okButtonName);
        Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
        // Both listeners receive this view and the dialog. The OK listener also receives
        // functionId, for example 2602 from showLoginDialog.
        cancel.setOnClickListener(new DialogCancelListener(this, dialog));

        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new DialogOkListener(this, functionId, dialog));

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 发送请求
     *
     * @see #request
     */
    private synchronized void sendRequest() {
        // POST is set again on every send. The executor is created once and reused, and the
        // outcome comes back through this view's NetworkCallback methods, where only onSuccess
        // does any work.
        request.usePost = true;
        if (loader == null) {
            loader = new NetworkExecutor();
        }
        loader.execute(request, this);
    }

    /**
     * 当用户点击认购按钮时，如果没有登录的话，弹出登录提示框，否则调用中间层方法，进行认购
     *
     * @see #onClick(View)
     */
    private void onBuyClick() {
        // The login state is read from DataCenter, and a logged-out user gets the prompt instead
        // of the action.
        if (!DataCenter.getManager().getModuleG().isLogin()) {
            showLoginDialog();
        } else {
            // Dispatches action 3193 with the current productId as a type 6 runtime parameter;
            // before any product has arrived, that id is "".
            RequestMessage message = new RequestMessage(0, 3193);
            message.setParam(new RuntimeParam(6, productId));
            AppHolder.dispatchAction(message);
        }
    }

    /**
     * 弹出提示框，提醒用户登录
     */
    private void showLoginDialog() {
        Resources resources = getResources();
        String title = resources.getString(R.string.notice);
        String msg = resources.getString(R.string.xi_wdlts);
        String okBtn = resources.getString(R.string.wt_login);
        // 2602 is the functionId handed to the OK button's listener.
        showConfirmDialog(title, msg, okBtn, 2602);
    }

    /**
     * 根据产品的不同状态，对认购按钮的显示进行相应的更改
     *
     * @see #setDetail(FinanceProduct)
     */
    private void setBuyButtonState(FinanceProduct product) {
        //状态为“0”时，按钮可点，字为“认购”
        if ("0".equals(product.getStatus())) {
            buyButton.setText("认 购"); //认购
            buyButton.setBackgroundResource(R.drawable.finance_buy_rg_xinan_bg);
            buyButton.setClickable(true);
        } else {
            // Any other status, including null, shows the second label and the buy_unnor
            // background, and marks the button not clickable.
            buyButton.setText("申 购"); //申购
            buyButton.setBackgroundResource(R.drawable.buy_unnor);
            buyButton.setClickable(false);
        }
    }

    /**
     * 将产品具体项的信息指定相应的文本框
     */
    private void setDetail(FinanceProduct product) {
        // initViews always makes this array length 7, so the check passes once it has run. Row 0
        // is drawn high (red with "%"), rows 2 and 5 go through formatNumber, and row 4 goes
        // through formatDate.
        if (detailViews.length >= 7) {
            detailViews[0].setText(formatItem(0, product.getFirstDetail(), true));
            detailViews[1].setText(formatItem(1, product.getSecondDetail(), false));
            detailViews[2].setText(formatItem(2, StringFormatUtil.formatNumber(product.getThirdDetail()), false));
            detailViews[3].setText(formatItem(3, product.getFourthDetail(), false));
            detailViews[4].setText(formatItem(4, StringFormatUtil.formatDate(product.getFifthDetail()), false));
            detailViews[5].setText(formatItem(5, StringFormatUtil.formatNumber(product.getSixthDetail()), false));
            detailViews[6].setText(formatItem(6, product.getSeventhDetail(), false));
        }
    }

    /**
     * 设置产品标题信息
     */
    private void setTitle(FinanceProduct product) {
        // Name, code and the fdsy text go straight into their views with no formatting.
        titleView.setText(product.getName());
        codeView.setText(product.getCode());
        fdsyView.setText(product.getFdsy());
    }

    public void setDetailInfo(FinanceDetailResult value) {
        // A null result, or one without a product, leaves every view unchanged. Otherwise the
        // title, button state and rows are refreshed in that order.
        if (value != null && value.product != null) {
            FinanceProduct data = value.product;
            setTitle(data);
            setBuyButtonState(data);
            setDetail(data);
        }
    }

    /**
     * Performs the same update as setDetailInfo but takes the FinanceProduct directly, without the
     * result wrapper.
     */
    protected void setDetailInfoTest(FinanceProduct data) {
        if (data != null) {
            setTitle(data);
            setBuyButtonState(data);
            setDetail(data);
        }
    }

    @Override
    public void unlock() {

    }
}
