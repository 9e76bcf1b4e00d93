/*
 * Shows the details of one finance product and offers a buy button. The host passes a product
 * through parseRuntimeParam; its id is put into a detail request that is sent with this view as
 * the callback, and onSuccess parses the reply and posts it to the handler. setDetailInfo then
 * fills the header, the button state and nine labelled rows that initViews binds; initViews runs
 * from onPageFinishInflate and has to come first. The buy button either asks the user to log in or
 * dispatches a purchase action carrying the product id saved in currentId.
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
import com.evtanix.optimize.FinanceYhlcResult;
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
 * 理财产品详情
 */
public class FinanceYHLCDetail extends ScrollView implements View.OnClickListener, ComponentLifecycle2, ComponentContainerListener, NetworkCallback
{
    /**
     * Static, so every instance shares these colours; each initViews call reloads them from
     * resources.
     */
    private static int redColor;

    private static int blackColor;

    private TextView titleView;

    private TextView codeView;

    private TextView fdsyView;

    private Button buyButton;

    /**
     * Slots 0 to 8 are filled by initViews from children tagged "0" to "8", and detailLabels keeps
     * each one's original text as its label prefix.
     */
    private TextView[] detailViews;

    private String[] detailLabels;

    private NetworkRequest netRequest;

    private NetworkExecutor requestSender;

    /**
     * Id of the last product passed to parseRuntimeParam; it is sent with the buy action and stays
     * "" until a product arrives.
     */
    private String currentId = "";

    /**
     * Receives the success message with what 1 and the failure message with what 0 that onSuccess
     * posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DetailHandler(this);

    public FinanceYHLCDetail(Context context)
    {
        super(context);
    }

    public FinanceYHLCDetail(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public FinanceYHLCDetail(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void initViews()
    {
        redColor = getResources().getColor(R.color.xn_red);
        blackColor = getResources().getColor(R.color.black);

        titleView = (TextView) findViewById(R.id.tv_title);
        codeView = (TextView) findViewById(R.id.tv_code);
        fdsyView = (TextView) findViewById(R.id.tv_fdsy);
        buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);

        detailViews = new TextView[9];
        detailLabels = new String[9];

        View view;
        TextView timeview;

        for (int i = 0; i < 9; i++)
        {
            // A tag that is missing, or set on a view that is not a TextView, leaves that slot
            // null, and setDetail would then fail on it, so the layout must provide all nine.
            view = this.findViewWithTag(String.valueOf(i));
            if (view != null && view instanceof TextView)
            {
                timeview = (TextView) view;
                detailViews[i] = timeview;
                detailLabels[i] = timeview.getText().toString();
            }
        }
    }

    // 拼接标签与数值，数值部分单独着色
    private Spanned formatDetailText(int index, String value, boolean isRate)
    {
        // Builds markup such as label&nbsp;<font color="...">4.5%</font> for a rate of 4.5; a
        // non-rate value gets the black colour and no percent sign, and an empty value yields an
        // empty font span.
        StringBuilder sb = new StringBuilder();
        sb.append(detailLabels[index]);
        sb.append("&nbsp;");
        sb.append("<font color=\"");
        if (isRate)
        {
            sb.append(redColor);
        }
        else
        {
            sb.append(blackColor);
        }
        sb.append("\">");
        if (!TextUtils.isEmpty(value))
        {
            sb.append(value);
            if (isRate)
            {
                sb.append("%");
            }
        }
        sb.append("</font>");
        return Html.fromHtml(sb.toString());
    }

    private synchronized void setRequestId(FinanceProduct item)
    {
        // Created once; each call overwrites the id parameter, so only the latest product's id is
        // sent.
        if (netRequest == null)
        {
            netRequest = new NetworkRequest(UrlConfig.YHLC_DETAIL);
        }
        netRequest.params.put("id", item.getId());
    }

    /**
     * 解析返回数据
     */
    private synchronized FinanceYhlcResult parseResponse(byte[] data)
    {
        // Null for an empty body; otherwise the result is returned even when decoding or JSON
        // parsing fails, with the fields set up to that point.
        FinanceYhlcResult listResult = null;

        if (data != null && data.length > 0)
        {
            listResult = new FinanceYhlcResult(null);
            try
            {
                Map data_content = ResponseParser.parseMap(new String(data, "UTF-8"));
                String totalCnt = (String) data_content.get("totalCount");
                int sum = 0;
                if (!TextUtils.isEmpty(totalCnt) && TextUtils.isDigitsOnly(totalCnt) == true)
                {
                    sum = Integer.parseInt(totalCnt);
                }
                String resultJson = (String) data_content.get("result");

                // 判断是否包含异常信息
                String code = null;
                String message = null;
                JSONObject jresult = null;
                try
                {
                    // A result that is not a JSON object fails here and is treated as data rather
                    // than as an error.
                    jresult = new JSONObject(resultJson);
                }
                catch (JSONException errorEx)
                {
                    jresult = null;
                }
                if (jresult != null)
                {
                    code = jresult.optString("code");
                    message = jresult.optString("message");
                }
                // 包含异常code
                if (TextUtils.isEmpty(code) == false)
                {
                    if (TextUtils.isDigitsOnly(code))
                    {
                        listResult.code = Integer.parseInt(code);
                    }
                    listResult.message = message;
                }
                else
                {
                    listResult.totalCount = sum;
                    // 1 is the success code that onSuccess tests for.
                    listResult.code = 1;
                    List list = FinanceProduct.parseList(resultJson);
                    // Only the first product is kept; an empty list leaves detail null, and
                    // setDetailInfo then changes nothing.
                    if (list != null && list.size() >= 1)
                    {
                        listResult.detail = (FinanceProduct) list.get(0);
                    }
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return listResult;
    }

    /**
     * 请求详情
     */
    private synchronized void requestDetail()
    {
        // Requires setRequestId to have created netRequest; the executor is created once and
        // reused.
        netRequest.forceRefresh = true;
        if (requestSender == null)
        {
            requestSender = new NetworkExecutor();
        }
        requestSender.execute(netRequest, this);
    }

    private void showDialog(String title, String content, String btn, final int dialogId)
    {
        DialogOkListener buyClick = new DialogOkListener(this, dialogId);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content);
        // A null button text falls back to the standard OK label, and the cancel button always
        // gets a DialogCancelListener.
        if (btn == null)
        {
            btn = getResources().getString(R.string.button_ok);
        }
        builder.setPositiveButton(btn, buyClick);
        builder.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogCancelListener(this));
        builder.show();
    }

    /**
     * 点击认筹
     */
    private void onBuyClick()
    {
        // Logged-out users get the login dialog with id 2602; logged-in users trigger action 3106
        // with a type 6 parameter carrying currentId.
        boolean isLogin = DataCenter.getManager().getModuleG().isLogin();
        if (!isLogin)
        {
            showLoginDialog();
        }
        else
        {
            RequestMessage requstMsg = new RequestMessage(0, 3106);
            requstMsg.setParam(new RuntimeParam(6, currentId));
            AppHolder.dispatchAction(requstMsg);
        }
    }

    /**
     * 未登录时提示登录
     */
    private void showLoginDialog()
    {
        Resources res = getResources();
        String title = res.getString(R.string.notice);
        String content = res.getString(R.string.xi_wdlts);
        String btn = res.getString(R.string.wt_login);
        showDialog(title, content, btn, 2602);
    }

    /**
     * 设置按钮的状态
     * 
     * @param item
     */
    private void setBuyButtonState(FinanceProduct item)
    {
        // Status "0" gives a clickable 认 购 button; any other status, including null, gives a 申 购
        // button that does not react to clicks.
        String status = item.getStatus();
        if ("0".equals(status))
        {
            buyButton.setText("认 购");
            buyButton.setBackgroundResource(R.drawable.finance_buy_rg_xinan_bg);
            buyButton.setClickable(true);
        }
        else
        {
            buyButton.setText("申 购");
            buyButton.setBackgroundResource(R.drawable.buy_unnor);
            buyButton.setClickable(false);
        }
    }

    /**
     * 设置专题产品的详细数据
     * 
     * @param item
     */
    private void setDetail(FinanceProduct item)
    {
        // 详细的9个数据
        if (detailViews.length >= 9)
        {
            // Row order is fixed: rate, term, issue start, issue end, minimum amount, risk level,
            // value date, expiry date and remark; dates go through formatDate, the amount goes
            // through formatAmount, and only the rate is red with a percent sign.
            detailViews[0].setText(formatDetailText(0, item.getRate(), true));
            detailViews[1].setText(formatDetailText(1, item.getTerm(), false));
            detailViews[2].setText(formatDetailText(2, StringFormatUtil.formatDate(item.getIssueStartDate()), false));
            detailViews[3].setText(formatDetailText(3, StringFormatUtil.formatDate(item.getIssueEndDate()), false));
            detailViews[4].setText(formatDetailText(4, StringFormatUtil.formatAmount(item.getMinAmount()), false));
            detailViews[5].setText(formatDetailText(5, item.getRiskLevel(), false));
            detailViews[6].setText(formatDetailText(6, StringFormatUtil.formatDate(item.getValueDate()), false));
            detailViews[7].setText(formatDetailText(7, StringFormatUtil.formatDate(item.getExpireDate()), false));
            detailViews[8].setText(formatDetailText(8, item.getRemark(), false));

        }
    }

    /**
     * 设置头部数据
     * 
     * @param item
     */
    private void setTitle(FinanceProduct item)
    {
        titleView.setText(item.getName());
        codeView.setText(item.getCode());
        fdsyView.setText(item.getFdsy());
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void onSuccess(byte[] data, String title)
    {
        // -9999 stays when the body is empty, so that case is posted as a failure with an empty
        // message.
        int result = -9999;
        String errString = "";
        FinanceYhlcResult restult = null;
        if (data != null && data.length > 0)
        {
            restult = parseResponse(data);
            result = restult.code;
            errString = restult.message;
        }
        if (handler != null)
        {
            Message msg = null;
            // Only code 1 counts as success; the message then carries the whole parsed result,
            // while a failure carries just the error text.
            if (result == 1)
            {
                msg = handler.obtainMessage(1, result, 0, restult);
            }
            else
            {
                msg = handler.obtainMessage(0, result, 0, errString);
            }
            if (msg != null)
            {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam data)
    {
        // Only type 5 parameters holding a FinanceProduct are used, which is the form the list's
        // item click sends; setRequestId must run before requestDetail, because requestDetail uses
        // netRequest.
        if (data != null && data.getType() == 5)
        {
            Object object = data.getValue();
            if (object instanceof FinanceProduct)
            {
                FinanceProduct item = (FinanceProduct) object;
                setRequestId(item);
                requestDetail();
                currentId = item.getId();
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        // Views are not bound here; initViews runs from onPageFinishInflate instead.
        super.onFinishInflate();
    }

    @Override
    public void onBackground()
    {

    }

    @Override
    public TitleStruct getTitleStruct()
    {
        return null;
    }

    public int OnNotifyProcess(String dataRec)
    {
        return 0;
    }

    @Override
    public void onForeground()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onPageFinishInflate()
    {
        // Binds the views and colours; this must happen before setDetailInfo or a buy click, since
        // both use these fields.
        initViews();
    }

    @Override
    public void lock()
    {

    }

    @Override
    public void unlock()
    {

    }

    @Override
    public boolean getBottomVisiable()
    {
        return true;
    }

    @Override
    public void onError(Object sender, String errorString)
    {

    }

    @Override
    public void onTimeout(Object sender, String title)
    {

    }

    @Override
    public void onComponentContainerBackground()
    {

    }

    @Override
    public void onComponentContainerForeground()
    {
    }

    @Override
    public void onComponentContainerRemove()
    {

    }

    @Override
    public void onClick(View v)
    {
        // Only the buy button is handled; other clicks are ignored.
        if (v == buyButton)
        {
            onBuyClick();
        }
    }

    public void setDetailInfo(FinanceYhlcResult myresult)
    {
        // A null result or a missing detail leaves the page unchanged; otherwise the header, the
        // button state and the rows are filled in that order.
        if (myresult != null && myresult.detail != null)
        {
            FinanceProduct detailInfo = myresult.detail;
            setTitle(detailInfo);
            setBuyButtonState(detailInfo);
            setDetail(detailInfo);
        }
    }

    @Override
    public void onRemove()
    {
    }

    public void onProgress(String s)
    {
    }
}
