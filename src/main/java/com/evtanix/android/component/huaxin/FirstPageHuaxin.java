/*
 * Home page layout that, once inflated, colours itself from the theme, hooks into its navigation
 * bar as that bar's LoginListener, loads a web page into its WebView and attaches click handlers
 * to a set of shortcut views. As a component container page, it hides the shared title through
 * getTitleStruct and keeps the bottom bar visible. Each time it returns to the foreground, it
 * resets the title bar to its normal background. The nav bar calls setNameOnClick after refreshing
 * the user name, which makes the name bar clickable only while a session exists.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evtanix.optimize.FirstPageWebViewClient;
import com.evtanix.optimize.FirstPageHxsckhClickListener;
import com.evtanix.optimize.FirstPageBuyClickListener;
import com.evtanix.optimize.FirstPageClick2201Listener;
import com.evtanix.optimize.FirstPageClick3701Listener;
import com.evtanix.optimize.FirstPageClick2282Listener;
import com.evtanix.optimize.FirstPageUserNameClickListener;
import com.evtanix.optimize.LoginListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.AppHolder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class FirstPageHuaxin extends RelativeLayout implements LoginListener, ComponentContainerListener
{

    private RelativeLayout userNameBar;

    private WebView webView;

    private DrawerLayout drawerLayout;

    public FirstPageHuaxin(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public static DrawerLayout getDrawerLayout(FirstPageHuaxin firstPageHuaxin)
    {
        return firstPageHuaxin.drawerLayout;
    }

    @Override
    public void onComponentContainerBackground()
    {
    }

    @Override
    public void onComponentContainerForeground()
    {
        // Each return to the foreground restores the non-VIP title background.
        setTitleBGRes(false);
    }
    
    @Override
    public void onComponentContainerRemove()
    {
        
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        // Returning false leaves the menu item unhandled.
        return false;
    }

    public void gtJjshop()
    {
    }

    @Override
    public void setNameOnClick()
    {
        // With no session, the bar gets no listener from here. When one is set, it replaces
        // whatever click listener the view had before.
        if (!AppHolder.isSessionEmpty())
        {
            userNameBar.setOnClickListener(new FirstPageUserNameClickListener(this));
        }
    }

    @Override
    protected void onFinishInflate()
    {
        this.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        userNameBar = (RelativeLayout) findViewById(R.id.navi_title_username_bar);
        FirstPageNaviBarHuaxin firstPageNaviBarHuaxin = (FirstPageNaviBarHuaxin) findViewById(R.id.component_firstpage_navibar_huaxin);
        // The nav bar can already have run its name refresh during inflation, before this listener
        // is registered, so setNameOnClick is also called directly below.
        firstPageNaviBarHuaxin.registerOnLoginLister(FirstPageHuaxin.this);
        setNameOnClick();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        webView = (WebView) findViewById(R.id.firstpage_wb);
        webView.setBackgroundColor(0xff3c8aff);
        WebSettings s = webView.getSettings();
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl("http://www.broker.example/ydgg.html");
        // Navigation events from the page go to FirstPageWebViewClient, which holds a reference to
        // this page.
        webView.setWebViewClient(new FirstPageWebViewClient(this));
        // Each shortcut gets its own listener object bound to this page.
        findViewById(R.id.hxsckh).setOnClickListener(new FirstPageHxsckhClickListener(this));
        findViewById(R.id.buy).setOnClickListener(new FirstPageBuyClickListener(this));
        findViewById(R.id.zixuangu).setOnClickListener(new FirstPageClick2201Listener(this));
        findViewById(R.id.jifeng).setOnClickListener(new FirstPageClick3701Listener(this));
        findViewById(R.id.setting).setOnClickListener(new FirstPageClick2282Listener(this));
    }

    @Override
    public boolean getBottomVisiable()
    {
        return true;
    }

    @Override
    public TitleStruct getTitleStruct()
    {
        TitleStruct struct = new TitleStruct();
        // A struct with showTitle set to false keeps the container's title hidden for this page.
        struct.setShowTitle(false);
        return struct;
    }

    /**
     * 设置标题栏背景
     * 
     * @param isVip
     *            是否为vip
     */
    public void setTitleBGRes(boolean isVip)
    {
    	// Does nothing when there is no context holder or title bar yet.
    	if (AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getTitleBar() != null)
    	{
    		if (isVip)
            {
            	AppHolder.getContextHolder().getTitleBar().setBGBitmapRes(R.drawable.titlebar_vip_bg_img);
            }
            else
            {
            	AppHolder.getContextHolder().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
            }
        }
    }
    
}
