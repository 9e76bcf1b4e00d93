/*
 * Shows up to ten news headlines for one stock as a vertical list. A stock code arriving through
 * parseRuntimeParam or onForeground goes to requestNewsList, which formats it into the request URL
 * and hands it to NetRequestManager, possibly behind a loading dialog. Parsed results reach
 * handleStruct, which posts them to NewsListHandler with what HANDLER_UPDATE. updateNewsStruct is
 * the static entry into updateNews, which rebuilds the children: a heading bar and divider, then
 * one HQNewsItem and divider per row. statusTracker.status (3 foreground, 2 background, 4 removed)
 * decides whether a new code is requested at once or kept in pendingUrl, and tapping an item
 * dispatches a detail request with that row's link and title.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.PageStatus;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.LoadingDialog;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.ActionRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.NewsDetailParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.optimize.DefaultResponseParser;
import com.evtanix.optimize.ParseResult;
import com.evtanix.optimize.XmlParseResult;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.UrlUtil;
import com.evtanix.optimize.NetRequestManager;
import com.evtanix.optimize.NewsDataListener;
import com.evtanix.optimize.NewsData;
import com.evtanix.optimize.PriceDialogCancelListener;
import com.evtanix.optimize.PriceDialogButtonListener;
import com.evtanix.optimize.PriceDialogDismissListener;
import com.evtanix.optimize.NewsListHandler;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HQNewsList extends LinearLayout implements View.OnClickListener, ComponentLifecycle2, NewsDataListener
{

    public static final int HANDLER_UPDATE = 1;
    private final String titleKey = "title";
    private final String sourceKey = "source";
    private final String linkKey = "link";
    /**
     * Read from the NewsGroup attribute at index 0 in init, or -1 when that attribute is absent;
     * it stays 0 when the view is built without an AttributeSet.
     */
    protected int pageIndex;
    /**
     * Used only as a lock: newsStructChanged synchronizes on this empty array while posting a
     * result.
     */
    public final byte updateKey[] = new byte[0];
    private NewsListHandler handler;
    /**
     * Upper bound on rows shown; updateNews truncates longer results to it.
     */
    private int maxItemCount;
    /**
     * Height in pixels given to each item; onMeasure also sizes the whole list from it.
     */
    private float lineHeight;
    private float itemTitleSize;
    private float itemSourceSize;
    /**
     * True selects the news_gegu_request_url template and false selects news_hy_request_url; it is
     * read only in init, so a later setHqType does not change requestUrl.
     */
    private boolean hqType;
    /**
     * Template that requestNewsList fills with the stock code through UrlUtil.format.
     */
    private String requestUrl;
    /**
     * Stock code of the last request, not a URL, kept so that repeat requests are dropped; empty
     * means nothing has been requested yet.
     */
    private String lastRequestedUrl;
    /**
     * Latest stock code received by parseRuntimeParam; onForeground requests it if it differs from
     * lastRequestedUrl.
     */
    private String pendingUrl;
    /**
     * Stock whose news is shown; updateNews ignores results while it is null, and setNewsBar and
     * onClick read its code and name.
     */
    private StockInfo2 newsInfo;
    /**
     * Last result that had rows; onClick indexes its link and title columns by item id.
     */
    private XmlParseResult newsStruct;
    private NetRequestManager requestManager;
    /**
     * Parser passed with each request; requestNewsList creates a DefaultResponseParser on first
     * use if none has been set.
     */
    protected ResponseParser requestCallback;
    /**
     * Written by onForeground (3), onBackground (2) and onRemove (4); parseRuntimeParam requests
     * immediately only in state 3.
     */
    private PageStatus statusTracker;
    /**
     * Created on first use by requestByPolicy on the host activity and reused for later requests.
     */
    private LoadingDialog loadingDialog;

    /**
     * The defaults are assigned before init so that init can use them as fallbacks for attributes
     * the context does not supply.
     */
    public HQNewsList(Context context)
    {
        super(context);
        maxItemCount = 10;
        lineHeight = 45F;
        itemTitleSize = 16F;
        itemSourceSize = 14F;
        hqType = true;
        lastRequestedUrl = "";
        pendingUrl = "";
        init(context, null);
    }

    public HQNewsList(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        maxItemCount = 10;
        lineHeight = 45F;
        itemTitleSize = 16F;
        itemSourceSize = 14F;
        hqType = true;
        lastRequestedUrl = "";
        pendingUrl = "";
        init(context, attributeset);
    }

    /**
     * Adds one row at child index 2 + 2i and its 1-pixel divider right after it, so item 3 lands
     * at 8 and its divider at 9. The row's id is set to i so that onClick can look up its column
     * values. Items must be added in ascending i after setNewsBar, or addView would receive an
     * index past the current child count.
     */
    private void addNewsItem(NewsData newsdata, int i)
    {
        HQNewsItem hqnewsitem = new HQNewsItem(getContext());
        // -1 is MATCH_PARENT width; the height truncates lineHeight to whole pixels.
        hqnewsitem.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)getLineHeight()));
        hqnewsitem.setId(i);
        hqnewsitem.setTitleTextSize(getItemTitleSize());
        hqnewsitem.setSourceTextSize(getItemSourceSize());
        hqnewsitem.setOnClickListener(this);
        hqnewsitem.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.list_item_backgroud));
        hqnewsitem.setData(newsdata);
        // Slots 0 and 1 hold the news bar and its divider; each item is followed by a divider.
        addView(hqnewsitem, 2 + i * 2);
        View view = new View(getContext());
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.wd_divider));
        addView(view, 3 + i * 2);
    }

    /**
     * Dismisses the loading dialog if one exists; an exception from cancel is printed and
     * swallowed so the caller continues.
     */
    private void cancelRequest()
    {
        if (loadingDialog != null)
            try
            {
                loadingDialog.cancel();
                return;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
    }

    /**
     * Static bridge that lets other classes reach the private cancelRequest.
     */
    public static void cancelRequest(HQNewsList hqnewslist)
    {
        hqnewslist.cancelRequest();
    }

    /**
     * Opens a price dialog for the current stock on the host activity, and does nothing without a
     * host or an activity. From API 14 an AlertDialog with a cancel button wraps the inflated
     * price layout; earlier versions put it inside a custom dialog layout. The table inside is
     * given the stock and asked to load only after the dialog is shown, and the dismiss listener
     * receives that table.
     */
    private void showPriceDialog()
    {
        ComponentHost2 componenthost2 = AppHolder.getContextHolder();
        if (componenthost2 != null)
        {
            Activity activity = componenthost2.getActivity();
            if (activity != null)
            {
                LinearLayout pricelayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.page_gg_hangqing_price, null);
                Dialog dialog;
                if (Build.VERSION.SDK_INT >= 14)
                {
                    dialog = (new AlertDialog.Builder(activity)).setView(pricelayout).setTitle(R.string.price_dialog_title).setIcon(null).setCancelable(true).setNegativeButton(R.string.price_dialog_cancel, new PriceDialogCancelListener(this)).create();
                    dialog.show();
                } else
                {
                    dialog = new Dialog(activity, R.style.PriceDialog);
                    dialog.setContentView(R.layout.component_price_detail_dialog);
                    ((RelativeLayout)dialog.findViewById(R.id.content)).addView(pricelayout);
                    ((Button)dialog.findViewById(R.id.dialog_button_cancle)).setOnClickListener(new PriceDialogButtonListener(this, dialog));
                    dialog.show();
                }
                RelativeLayout pricetable = (RelativeLayout)pricelayout.findViewById(R.id.gg_hangqing_price);
                // instanceof is false for a missing view, so then no request is made but the
                // dismiss listener is still set.
                if (pricetable instanceof GGDetailPriceTable)
                {
                    GGDetailPriceTable ggdetailpricetable = (GGDetailPriceTable)pricetable;
                    ggdetailpricetable.parseRuntimeParam(new RuntimeParam(1, newsInfo));
                    ggdetailpricetable.request();
                }
                dialog.setOnDismissListener(new PriceDialogDismissListener(this, pricetable));
            }
        }
    }

    /**
     * Static entry that runs the private updateNews with a parsed result.
     */
    public static void updateNewsStruct(HQNewsList hqnewslist, ParseResult parseresult)
    {
        hqnewslist.updateNews(parseresult);
    }

    /**
     * Anything other than an XmlParseResult, or any result while newsInfo is null, clears every
     * child; a result with no rows or no columns leaves the current list untouched. Otherwise rows
     * are capped at maxItemCount, so 15 rows give 10 items and 22 children counting the bar pair.
     * The title, source and link arrays are read up to that count, so each must hold at least that
     * many values.
     */
    private void updateNews(ParseResult parseresult)
    {
        if (parseresult instanceof XmlParseResult && newsInfo != null)
        {
            XmlParseResult result = (XmlParseResult)parseresult;
            int j = result.getRowCount();
            int i = result.getColumnCount();
            if (j > 0 && i > 0)
            {
                newsStruct = result;
                String titles[] = newsStruct.getValues("title");
                String sources[] = newsStruct.getValues("source");
                String as[] = newsStruct.getValues("link");
                if (j > maxItemCount)
                    j = maxItemCount;
                // Children are removed before setNewsBar because addNewsItem's indices assume the
                // bar pair sits at 0 and 1.
                removeAllViews();
                setNewsBar();
                for (i = 0; i < j; i++)
                {
                    NewsData newsdata = new NewsData();
                    newsdata.setSource(sources[i]);
                    newsdata.setTitle(titles[i]);
                    newsdata.setLink(as[i]);
                    addNewsItem(newsdata, i);
                }

            }
        } else
        {
            removeAllViews();
        }
    }

    public int OnNotifyProcess(String s)
    {
        return 0;
    }

    /**
     * Codes 4, 5, 6 and 7 each close the loading dialog and show a fixed toast message of their
     * own; any other code is ignored.
     */
    public void changeInfoStatus(int i)
    {
        if (i == 4)
        {
            cancelRequest();
            ToastBuilder.build(getContext(), "\u8BF7\u6C42\u5931\u8D25\uFF01", 2000, 3).show();
        } else
        if (i == 7)
        {
            cancelRequest();
            ToastBuilder.build(getContext(), "\u6570\u636E\u5F02\u5E38\uFF01", 2000, 3).show();
        } else
        if (i == 5)
        {
            cancelRequest();
            ToastBuilder.build(getContext(), "\u8BF7\u6C42\u8D85\u65F6\uFF01", 2000, 3).show();
        } else
        if (i == 6)
        {
            cancelRequest();
            ToastBuilder.build(getContext(), "\u7F51\u7EDC\u53EF\u80FD\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\u60C5\u51B5\uFF01", 2000, 3).show();
        }
    }

    public boolean getHqType()
    {
        return hqType;
    }

    public float getItemSourceSize()
    {
        return itemSourceSize;
    }

    public float getItemTitleSize()
    {
        return itemTitleSize;
    }

    public float getLineHeight()
    {
        return lineHeight;
    }

    /**
     * Result callback that forwards the parsed data to newsStructChanged instead of touching the
     * views itself.
     */
    public void handleStruct(ParseResult parseresult)
    {
        newsStructChanged(parseresult);
    }

    /**
     * Reads the HQNewsList attributes (index 3 type, 0 line height, 1 title size, 2 source size)
     * using the current field values as fallbacks. getDimension converts supplied values to pixels
     * but returns the fallbacks unchanged. It then picks the URL template from hqType and creates
     * the request manager, handler and status tracker, which the other methods use without null
     * checks.
     */
    public void init(Context context, AttributeSet attributeset)
    {
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, StyleAttrs.HQNewsList);
        setHqType(typedarray.getBoolean(3, hqType));
        setLineHeight(typedarray.getDimension(0, lineHeight));
        setItemTitleSize(typedarray.getDimension(1, itemTitleSize));
        setItemSourceSize(typedarray.getDimension(2, itemSourceSize));
        typedarray.recycle();
        // The NewsGroup attributes are read only when an AttributeSet was given.
        if (context != null && attributeset != null)
        {
            TypedArray groupattrs = context.obtainStyledAttributes(attributeset, StyleAttrs.NewsGroup);
            pageIndex = groupattrs.getInt(0, -1);
            groupattrs.recycle();
        }
        if (getHqType())
            requestUrl = getResources().getString(R.string.news_gegu_request_url);
        else
            requestUrl = getResources().getString(R.string.news_hy_request_url);
        requestManager = new NetRequestManager(context, "HQNewsList");
        handler = new NewsListHandler(this);
        statusTracker = new PageStatus();
    }

    public void lock()
    {
    }

    /**
     * Wraps the result in a message with what 1 (HANDLER_UPDATE) and posts it to the handler
     * created in init, leaving the rebuild to that handler.
     */
    public void newsStructChanged(ParseResult parseresult)
    {
        synchronized (updateKey)
        {
            Message message = new Message();
            message.what = 1;
            message.obj = parseresult;
            handler.sendMessage(message);
        }
    }

    /**
     * Resets the list when the page becomes active. It applies the theme background to this view
     * and its parent, forgets the stock, both codes and the last result, and clears all children
     * through updateNews(null). Because both codes are now empty, even a code equal to the
     * previous one is requested again.
     */
    public void onActivity()
    {
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        if (getParent() != null && (getParent() instanceof View))
            ((View)getParent()).setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        newsInfo = null;
        pendingUrl = "";
        lastRequestedUrl = "";
        newsStruct = null;
        updateNews(null);
    }

    public void onBackground()
    {
        statusTracker.status = 2;
    }

    /**
     * The view id is the row index set in addNewsItem; it selects the link and title from
     * newsStruct, and the request also carries the stock name. This relies on newsStruct and
     * newsInfo still matching the rows on screen.
     */
    public void onClick(View view)
    {
        NewsDetailParam newsdetailparam = new NewsDetailParam();
        newsdetailparam.setIndex(view.getId());
        newsdetailparam.setUrl(newsStruct.getValues("link")[view.getId()]);
        newsdetailparam.setStockName(newsInfo.stockName);
        newsdetailparam.setTitle(newsStruct.getValues("title")[view.getId()]);
        newsdetailparam.setSwitchable(true);
        newsdetailparam.setSourceType(1);
        ActionRequest actionrequest = new RequestMessage(1, 2209);
        RuntimeParam requestparam = new RuntimeParam(24, null);
        requestparam.setExtra(newsdetailparam);
        actionrequest.setParam(requestparam);
        AppHolder.dispatchAction(actionrequest);
    }

    /**
     * Enters state 3. If a stock code has arrived that has not been requested yet, it registers
     * this list with the request manager and requests that code. After onActivity both codes are
     * empty and equal, so nothing is requested until a code arrives.
     */
    public void onForeground()
    {
        statusTracker.status = 3;
        if (pendingUrl != null && lastRequestedUrl != null && !pendingUrl.equals(lastRequestedUrl))
        {
            requestManager.register(this);
            requestNewsList(pendingUrl);
        }
    }

    /**
     * Forces an exact height; 0x40000000 is MeasureSpec.EXACTLY. With lineHeight 45 and ten items
     * there are 22 children, giving 46 * 22 / 2 + 20 = 526 pixels, because multiplication and
     * division run before the addition and the OR. The bar pair counts as one line even when the
     * bar is hidden.
     */
    protected void onMeasure(int i, int j)
    {
        // Exact height: one line plus divider per child pair, plus a fixed margin.
        super.onMeasure(i, 0x40000000 | ((int)lineHeight + 1) * getChildCount() / 2 + 20);
    }

    public void onPageFinishInflate()
    {
    }

    /**
     * Enters state 4 and unregisters this list from the request manager.
     */
    public void onRemove()
    {
        statusTracker.status = 4;
        requestManager.unregister(this);
    }

    /**
     * Types 1 and 21 carry a StockInfo2. In status 3 a new code clears the list and is requested at
     * once, and the same code keeps the list; otherwise it waits for onForeground.
     */
    public void parseRuntimeParam(RuntimeParam runtimeparam)
    {
        switch (runtimeparam.getType())
        {
        default:
            break;

        case 1:
        case 21:
            newsInfo = (StockInfo2)runtimeparam.getValue();
            pendingUrl = newsInfo.stockCode;
            if (statusTracker.status == 3)
            {
                // A different code clears the old list at once so stale news is not shown while
                // the new request runs.
                if (!lastRequestedUrl.equals(newsInfo.stockCode))
                    removeAllViews();
                requestNewsList(newsInfo.stockCode);
            }
            break;

        // Type 30 carries a RuntimeParamValue; ids 6016 and 6075 open the price dialog and other
        // ids are ignored.
        case 30:
            switch (((RuntimeParamValue)runtimeparam.getValue()).getId())
            {
            case 6016:
            case 6075:
                showPriceDialog();
                break;
            }
            break;
        }
    }

    /**
     * Unless AppUtils reports silent mode, closes any previous loading dialog and shows one with
     * the notice from string resource i. The request is issued either way. A BadTokenException
     * from show, which is raised when the activity's window token is no longer valid, is printed
     * and the request still goes out.
     */
    public void requestByPolicy(String s, ResponseParser responseparser, int i)
    {
        String s1 = getContext().getResources().getString(i);
        if (s1 != null && !AppUtils.isSilentMode())
        {
            cancelRequest();
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(AppHolder.getContextHolder().getActivity());
            loadingDialog.setNotice(s1);
            try
            {
                loadingDialog.show();
            }
            catch (WindowManager.BadTokenException badtokenexception)
            {
                badtokenexception.printStackTrace();
            }
        }
        requestManager.request(s, responseparser);
    }

    /**
     * A null, empty or last-requested code is ignored. The code is stored before sending, so a
     * repeat call while the response is pending is also dropped.
     */
    public void requestNewsList(String s)
    {
        if (s != null && !"".equals(s) && !lastRequestedUrl.equals(s))
        {
            lastRequestedUrl = s;
            s = UrlUtil.format(requestUrl, lastRequestedUrl);
            if (requestCallback == null)
                requestCallback = new DefaultResponseParser();
            requestByPolicy(s, requestCallback, R.string.waiting_dialog_notice);
        }
    }

    public void setHqType(boolean flag)
    {
        hqType = flag;
    }

    public void setItemSourceSize(float f)
    {
        itemSourceSize = f;
    }

    public void setItemTitleSize(float f)
    {
        itemTitleSize = f;
    }

    public void setLineHeight(float f)
    {
        lineHeight = f;
    }

    /**
     * Inserts the heading bar and its divider at children 0 and 1, using the setting stored under
     * the stock code. Values 177/178, 16/32, 65 and 97 each pick a heading string, and 88 picks
     * between two by comparing the stock name with a resource string. Any other value, including 0
     * when no setting exists, hides the bar. The hidden bar is still added, so the item positions
     * in addNewsItem stay valid.
     */
    public void setNewsBar()
    {
        int i = 0;
        String s = AppHolder.getSettingOrDefault(newsInfo.stockCode);
        // A non-numeric setting makes Short.valueOf throw NumberFormatException.
        if (s != null)
            i = Short.valueOf(s).shortValue();
        TextView textview = new TextView(getContext());
        switch (i)
        {
        default:
            textview.setVisibility(View.GONE);
            break;

        case 177:
        case 178:
            textview.setText(getContext().getResources().getString(R.string.gangguyaowen));
            break;

        case 16:
        case 32:
            textview.setText(getContext().getResources().getString(R.string.dapanzixun));
            break;

        case 65:
            textview.setText(getContext().getResources().getString(R.string.qihuozixun));
            break;

        case 97:
            textview.setText(getContext().getResources().getString(R.string.waihuizixun));
            break;

        case 88:
            if (newsInfo.stockName.equals(getContext().getResources().getString(R.string.hengshengzhishu)))
                textview.setText(getContext().getResources().getString(R.string.gangguyaowen));
            else
                textview.setText(getContext().getResources().getString(R.string.guojiyaowen));
            break;
        }
        textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textview.setPadding(2, 3, 0, 3);
        textview.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        textview.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        addView(textview, 0);
        View divider = new View(getContext());
        divider.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.wd_divider));
        addView(divider, 1);
    }

    public void unlock()
    {
    }
}
