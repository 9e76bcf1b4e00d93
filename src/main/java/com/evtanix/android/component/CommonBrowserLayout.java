package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 带标题的通用网页页面（首页VIP、板块、投资参考节点打开的2804/2805）：
 * 运行参数19带一个CommonBrowserEnity（标题、地址），标题显示在标题栏，地址在内置浏览器打开
 */
public class CommonBrowserLayout extends LinearLayout implements ComponentLifecycle2, ComponentContainerListener {

    /** 运行参数类型：打开的网页 */
    public static final int PARAM_BROWSER_ENTITY = 19;

    /** 要打开的网页：标题可为null（用网页自己的标题） */
    public static class CommonBrowserEnity {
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
        browser = (Browser) findViewById(R.id.browser);
        if (browser == null) {
            browser = new Browser(getContext());
            addView(browser, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public Browser getBrowser() {
        return browser;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getType() == PARAM_BROWSER_ENTITY && param.getValue() instanceof CommonBrowserEnity) {
            enity = (CommonBrowserEnity) param.getValue();
            if (browser != null && enity.url != null) {
                browser.loadCustomerUrl(enity.url);
            }
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        if (enity == null || enity.title == null) {
            return null;
        }
        TitleStruct struct = new TitleStruct();
        struct.setTitle(enity.title);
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
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        if (browser != null) {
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
