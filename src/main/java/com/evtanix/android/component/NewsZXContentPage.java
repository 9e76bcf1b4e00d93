/*
 * Shows a news article or message-centre item in an embedded Browser, with an ad strip that starts
 * only for news-type pages once the page has loaded. Callers set the url, type, title, contentId
 * and message fields through the static setters, then call initPage for a plain URL or initMsgPage
 * for a message. initMsgPage picks one of three ways to load the message and then broadcasts a
 * read-state change. The browser's load-finished callback and the container foreground callback
 * both start the ads. A touch listener on the browser turns a long rightward swipe into a
 * PageEvent, and the title bar gets a text-size button, or a share-plus-text-size pair, depending
 * on a feature flag.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.LoadFinishedListener;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.PushMessage;
import com.evtanix.optimize.MessageListItem;
import com.evtanix.optimize.NewsTextSizeClickListener;
import com.evtanix.optimize.NewsTitleClickListener;
import com.evtanix.optimize.NewsHiddenTextView;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.JumpHolder;
import com.evtanix.optimize.SharePopupWindow;
import com.evtanix.optimize.ShareContent;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewsZXContentPage extends LinearLayout implements View.OnTouchListener, ComponentContainerListener, LoadFinishedListener {

    /**
     * Values for newsType; only NEWS_TYPE_ZX is compared anywhere, to decide whether ads are
     * shown.
     */
    public static final int NEWS_TYPE_ZX = 1;
    public static final int NEWS_TYPE_F10 = 2;
    public static final int NEWS_TYPE_MSGCENTER = 3;
    /**
     * HTML page used for inline message content; gotoMessagePageByGJYJ2 fills its {time} and
     * {content} placeholders before it is loaded as data.
     */
    public static final String TEMPLATE_CONTENT_GJYJ = "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>\n<html xmlns='http://www.w3.org/1999/xhtml'>\n<head>\n <meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />\n<meta http-equiv='pragma' content='no-cache' /><style type='text/css'>\n*{margin: 0; padding: 0;}\nbody{ background:#fff; }\na{ color:#003399;}\na:hover{ color:#CC0000;}\n .mb5{ margin-bottom:5px;}\nimg{ border:0}\n.content{ padding:5px 7px;}\n.content blockquote{margin-top:5px;margin-bottom:5px;text-align:center; color:#797979;  }\n.content .hot_entry { background:#e4faff;height:34px;  overflow:hidden; padding:0 5px 0 15px;}\n.content .content_in p{ margin-bottom:5px;}\n.pages{ margin-bottom:3px;border-top:1px dotted #999999}\n.pages a{margin-right:15px;padding-left:15px}\n.up{ text-align:left}\n.content{word-break:break-all;}\n.hot_entry2{background: none repeat scroll 0 0 #E4FAFF;overflow: hidden;}\nbody{ font-size:16px; line-height:1.3em }\n </style>\n\n</head><body>\n<div class='all' id='other'>\n<div class='content'>\n<blockquote> 来源:示例资讯   发布时间：{time}</blockquote>\n<div class='content_in' id='content_in'>\n<div class='pages up'></div>\n{content}\n</div>\n</div>\n</div>\n</body>\n</html>";
    private int newsType;
    private String url;
    private String title = null;
    private String contentId;
    private AdsContainer adsContainer;
    private float touchDownX;
    private float touchDownY;
    /**
     * Set on ACTION_MOVE to 1 when the finger is right of the down point and 2 otherwise; only 1
     * can lead to a swipe event.
     */
    private int swipeDirection;
    private Browser browser;
    private PushMessage messageData = null;
    private MessageListItem messageInfo;
    /**
     * Set true by onLoadFinished and never reset, so a later return to the foreground restarts the
     * ads without waiting for another load.
     */
    private boolean loadFinished = false;

    public NewsZXContentPage(Context context) {
        super(context);
    }

    public NewsZXContentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsZXContentPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views such as R.id.ad and R.id.browser can only be found after inflation has
        // finished, so lookup happens here rather than in the constructors.
        initViews();
    }

    private void initViews() {
        adsContainer = (AdsContainer) findViewById(R.id.ad);
        browser = (Browser) findViewById(R.id.browser);
        // 加载完成之后显示广告
        browser.setLoadFinishedListener(this);
        browser.setOnTouchListener(this);
        NewsHiddenTextView layout = new NewsHiddenTextView(this, getContext());
        // Width and height are set to 0, so the added NewsHiddenTextView takes no visible space in
        // the layout.
        layout.setHeight(0);
        layout.setWidth(0);
        addView(layout);
    }

    private void initData2() {
        Logger.d("AM_NEWS", "NewsZXContentPage initData() mUrl=" + url);
        // Requires the url set through setUrl beforehand; it is passed to the browser unchanged.
        browser.loadCustomerUrl(url);
    }

    private void initMsgData2() {
        Logger.d("AM_NEWS", "NewsZXContentPage initMsgData()");
        // Requires setMessageData and setMessageInfo to have been called first, because both
        // objects are dereferenced with no null check.
        if (messageData.getOperateType() == MessageCenterNew.OPERATYPE_ZNX) {
            // 站内信直接显示Url
            gotoMessagePageByURL2(messageData.getUrl(), messageData.getTitle());
        }
        else if (messageData.getOperateType() == MessageCenterNew.OPERATYPE_PUSH) {
        	// A push with no seq carries its content inline, so it is rendered from the template;
        	// a push with a seq is fetched by URL, the same as the default branch.
        	if(messageData.getSeq()==null||"".equals(messageData.getSeq())){
                //GJYJ类型只展示内容
                gotoMessagePageByGJYJ2(messageData);
        	}else{
                // 通过seq去获取消息
                gotoMessagePage2(messageData.getSeq(), "G037.08.11.1.32", messageData.getTitle());
        	}
        }else {
            //普通推送
            gotoMessagePage2(messageData.getSeq(), "G037.08.11.1.32", messageData.getTitle());
        }
        // 修改阅读状态
        Intent intent = new Intent(MessageCenterNew.READ_STATE_CHANGE_ACTION + messageInfo.getCategory());
        intent.putExtra(MessageCenterNew.LIST_POSITION, messageInfo.position);
        getContext().sendBroadcast(intent);
    }

    /**
     * 根据通过url来展示
     */
    private void gotoMessagePageByURL2(String url, String title) {
        Logger.d("AM_NEWS", "NewsZXContentPage gotoMessagePageByURL()");
        // An empty or null URL only shows a toast; nothing is loaded into the browser.
        if (url != null && !url.equals("")) {
            loadZNX(url);
        } else {

            Toast.makeText(getContext(), "错误url数据！！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 根据seq拼接url来展示
     */
    private void gotoMessagePage2(String seq, String cbas, String userStatus) {
        Logger.d("AM_NEWS", "NewsZXContentPage gotoMessagePage()");
        if (seq != null && !seq.equals("")) {
            // 通过Seq获取内容URL
            ComponentHost2 componentHost = AppHolder.getContextHolder();
            if (componentHost != null) {
            	// The URL comes from the push_msgcenter_url format string with seq and cbas
            	// substituted in that order. Nothing is loaded if the context holder is null.
            	String url = String.format(componentHost.getActivity().getString(R.string.push_msgcenter_url), seq, cbas);
                browser.loadUrl(url);
            }
        } else {
            Toast.makeText(getContext(), "错误seq数据！！" + seq, Toast.LENGTH_SHORT).show();
        }
    }

    private void gotoMessagePageByGJYJ2(PushMessage messageData) {
        Logger.d("AM_NEWS", "NewsZXContentPage gotoMessagePageByGJYJ()");
        String time = messageData.getTime();
        String template = TEMPLATE_CONTENT_GJYJ.replace("{time}", time);
        String content = messageData.getContent();
        if (content == null) {
            content = "";
        }
        // Percent is escaped first, so the % signs added by the later replacements are not escaped
        // a second time. For example, "50%?" becomes "50%25%3f".
        content = content.replace("%", "%25").replace("#", "%23").replace("\\", "%27").replace("?", "%3f");
        template = template.replace("{content}", content);
        loadStrContent(template);
    }

    public void loadStrContent(String content) {
        Logger.d("AM_NEWS", "NewsZXContentPage loadStrContent()");
        // The HTML string is loaded directly as UTF-8 data, not from a URL.
        browser.loadData(content, "text/html; charset=UTF-8", "UTF-8");
    }

    public void loadZNX(String url) {
        Logger.d("AM_NEWS", "NewsZXContentPage loadZNX()");
        try {
            UserAccount account = AppHolder.getUserAccount();
            // Only a URL ending in "account=" gets the trimmed, URL-encoded account appended. For
            // example, ".../x?account=" with account " ab c" becomes ".../x?account=ab+c". Any
            // other URL, or a missing account, is loaded unchanged.
            if (url.endsWith("account=") && account != null && account.getAccount() != null) {
                url += URLEncoder.encode(account.getAccount().trim(), "UTF-8");
            }
            browser.loadCustomerUrl(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        View carItemView = null;
        //根据开关控制是否显示微信分享
        int num_share_ui = AppHolder.getFeatureFlags().getInt("double_authentication", 10000);
        // The flag equals its default of 10000 when unset, and then only the text-size button is
        // shown. Any other value shows the two-button share and text-size control handled by
        // NewsTitleClickListener.
        if (num_share_ui == 10000) {
            carItemView = TitleButtonFactory.createImageButton(getContext(), R.drawable.textsize_setting_img);
            carItemView.setOnClickListener(new NewsTextSizeClickListener(this));
        } else {
            carItemView = TitleButtonFactory.createImageButtons(getContext(), R.drawable.weixin_share, R.drawable.textsize_setting_img, new NewsTitleClickListener(this));
        }
        title.setRightButton(carItemView);
        return title;
    }

    private void share() {
        final String SHARE_BASIC_INFO = "wx_zx_onclick";
        JumpHolder.recordEvent(SHARE_BASIC_INFO);
        SharePopupWindow sharePopupWindow = new SharePopupWindow(3);
        ShareContent shareContent = new ShareContent(sharePopupWindow);
        shareContent.title = title;
        shareContent.setThumbnail(SharePopupWindow.getDefaultThumbnail(getContext()));
        shareContent.contentId = contentId;
        // The shared link comes from browser.getLoadUrl, given the configured url, rather than
        // from the raw field.
        String url = browser.getLoadUrl(this.url);
        shareContent.url = url;
        shareContent.type = 1;
        sharePopupWindow.setShareContent(shareContent);
        sharePopupWindow.show();
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onComponentContainerForeground() {
        Logger.d("AM_NEWS", "NewsZXContentPage onComponentContainerForeground()");
        // This covers a page that finished loading before it was hidden: ads restart on return.
        // Before the first load, onLoadFinished starts them instead.
        if (newsType == NEWS_TYPE_ZX && adsContainer != null && loadFinished) {
            adsContainer.startShowAds();
        }
        if (AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getCurrentPage() != null) {
            // The browser is registered as the current page's back-action listener while this page
            // is in front; onComponentContainerBackground removes it.
            AppHolder.getContextHolder().getCurrentPage().setOnBackActionOnTopListener(browser);
        }
    }

    @Override
    public void onComponentContainerBackground() {
        if (AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getCurrentPage() != null) {
            AppHolder.getContextHolder().getCurrentPage().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * The static setters write the field on the given instance and return the value passed in.
     * They must run before initPage or initMsgPage so those methods read the intended values.
     */
    public static String setUrl(NewsZXContentPage ins, String url) {
        ins.url = url;
        return url;
    }

    public static String setContentId(NewsZXContentPage ins, String id) {
        ins.contentId = id;
        return id;
    }

    public static int setNewsType(NewsZXContentPage ins, int type) {
        ins.newsType = type;
        return type;
    }

    public static String setTitle(NewsZXContentPage ins, String title) {
        ins.title = title;
        return title;
    }

    public static PushMessage setMessageData(NewsZXContentPage ins, PushMessage messageData) {
        ins.messageData = messageData;
        return messageData;
    }

    public static MessageListItem setMessageInfo(NewsZXContentPage ins, MessageListItem messageInfo) {
        ins.messageInfo = messageInfo;
        return messageInfo;
    }

    public static MessageListItem getMessageInfo(NewsZXContentPage ins) {
        return ins.messageInfo;
    }

    public static void initPage(NewsZXContentPage ins) {
        ins.initData2();
    }

    public static void initMsgPage(NewsZXContentPage ins) {
        ins.initMsgData2();
    }

    public static void shareNews(NewsZXContentPage ins) {
        ins.share();
    }

    @Override
    public void onLoadFinished(String url) {
        loadFinished = true;
        if (newsType == NEWS_TYPE_ZX && adsContainer != null) {
            adsContainer.startShowAds();
        }
    }

    private boolean isHorizontalSwipe(float moveX, float moveY) {
        if (Math.abs(moveX) > Math.abs(moveY)) {
            // The threshold is a quarter of the screen width. For example, at a width of 1080 the
            // move must exceed 270 px to the right and also be larger than the vertical move.
            int threshold = AppUtils.getScreenWidth();
            // A negative moveX never passes, so only rightward swipes count; a width of 0 or less
            // always returns false.
            if (threshold > 0 && moveX > threshold / 4.0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.d("AM_NEWS", "NewsZXContentPage onTouch()");
        // 监听左右滑动
        float currentX = event.getX();
        float currentY = event.getY();
        // The gesture is tracked across DOWN, MOVE and UP. The recorded down point and direction
        // persist between events, and swipeDirection is not reset on DOWN.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = currentX;
            touchDownY = currentY;
            break;

        case MotionEvent.ACTION_MOVE:
            if (currentX > touchDownX) {
                swipeDirection = 1;
            }
            else {
                swipeDirection = 2;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (swipeDirection == 1) {
                // Displacement is measured from the last ACTION_DOWN to the lift point, so a short
                // or mostly vertical drag does not dispatch.
                if (isHorizontalSwipe(currentX - touchDownX, currentY - touchDownY)) {
                    // 左右滑动
                    AppHolder.dispatchAction(new PageEvent(1));
                }
            }
            break;
        default:
            break;
        }
        // Returning false leaves the events unconsumed, so the browser still scrolls and handles
        // clicks normally.
        return false;
    }

}
