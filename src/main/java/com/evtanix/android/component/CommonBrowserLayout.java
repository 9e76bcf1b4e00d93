/*
 * Web page with a title bar. parseRuntimeParam turns its value into enity and loads enity's url
 * into the Browser. The title comes from enity's title or, when none was given, from the page
 * title reported through onPageTitleLoaded. getTitleStruct puts the refresh button on the right of
 * the bar. onForeground and onBackground add and remove the browser as the current page's back
 * listener, and onRemove destroys the browser.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.view.TitleBar;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.DecisionItem;
import com.evtanix.optimize.PageTitleListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 带标题的通用网页页面（浏览器帧2710、2804、2805、2797、2798、2781、2055）：
 * 运行参数带一个CommonBrowserEnity（标题、地址）、决策项DecisionItem或地址文本，地址在内置浏览器打开；
 * 没有给标题时标题栏显示网页自己的标题；返回键先在网页历史中后退；标题栏右侧按钮刷新
 */
public class CommonBrowserLayout extends LinearLayout implements ComponentLifecycle2, ComponentContainerListener,
        PageTitleListener, View.OnClickListener {

    /** 运行参数类型：打开的网页 */
    public static final int PARAM_BROWSER_ENTITY = 19;

    /** 要打开的网页：标题可为null（用网页自己的标题） */
    public static class CommonBrowserEnity {
        /**
         * A null title means the web page's own title is shown.
         */
        public final String title;
        public final String url;

        public CommonBrowserEnity(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    public static CommonBrowserEnity createCommonBrowserEnity(String title, String url) {
        return new CommonBrowserEnity(title, url);
    }

    private Browser browser;
    private CommonBrowserEnity enity;
    private String pageTitle;
    private Button refreshButton;

    public CommonBrowserLayout(Context context) {
        super(context);
    }

    public CommonBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // A layout may supply its own view with id browser; without one, a full-size browser is
        // added so later calls always have a view.
        browser = (Browser) findViewById(R.id.browser);
        if (browser == null) {
            browser = new Browser(getContext());
            addView(browser, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        browser.setPageTitleLoadListener(this);
        // The button is made here but reaches the screen only through getTitleStruct.
        refreshButton = new Button(getContext());
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is handled, and only once a browser exists.
        if (v == refreshButton && browser != null) {
            browser.reload();
        }
    }

    /** 网页标题：没有指定标题时显示在标题栏 */
    @Override
    public void onPageTitleLoaded(String title) {
        pageTitle = title;
        // The title bar belongs to the host; without a host or bar, the title is only stored for
        // getTitleStruct.
        ComponentHost2 host = AppHolder.getContextHolder();
        TitleBar bar = host == null ? null : host.getTitleBar();
        // A title given in the parameter wins, so the page title is shown only when enity or its
        // title is null.
        if (bar != null && (enity == null || enity.title == null)) {
            bar.setTitleBarStruct(getTitleStruct(), title);
        }
    }

    public Browser getBrowser() {
        return browser;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // A null param, a null value or any other type returns early, leaving the previous enity
        // and page as they were.
        Object value = param == null ? null : param.getValue();
        if (value instanceof CommonBrowserEnity) {
            enity = (CommonBrowserEnity) value;
        } else if (value instanceof DecisionItem) {
            enity = new CommonBrowserEnity(((DecisionItem) value).title, ((DecisionItem) value).url);
        } else if (value instanceof String) {
            enity = new CommonBrowserEnity(null, (String) value);
        } else {
            return;
        }
        // A null or empty address sets enity but loads nothing; before inflation finishes, browser
        // is null and nothing loads either.
        if (browser != null && enity.url != null && enity.url.length() > 0) {
            browser.loadCustomerUrl(enity.url);
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct struct = new TitleStruct();
        // With no given title and no page title received yet, the title is null.
        struct.setTitle(enity != null && enity.title != null ? enity.title : pageTitle);
        struct.setShowLeft(true);
        struct.setRightButton(refreshButton);
        struct.setShowRight(true);
        return struct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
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
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        ComponentHost2 host = AppHolder.getContextHolder();
        if (host != null && host.getCurrentPage() != null) {
            // Registering the browser while in the foreground lets the host route back presses to
            // it first.
            host.getCurrentPage().setOnBackActionOnTopListener(browser);
        }
    }

    @Override
    public void onBackground() {
        ComponentHost2 host = AppHolder.getContextHolder();
        if (host != null && host.getCurrentPage() != null) {
            // Removed in the background so back presses on another page no longer reach this
            // browser.
            host.getCurrentPage().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onRemove() {
        if (browser != null) {
            // Releases the web view when the page is removed; the browser is not used after this.
            browser.destroy();
        }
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
}
