/*
 * A RelativeLayout page that hosts a price dialog and ties the global component container's
 * visibility to it. On inflation it caches the content, price button and center scroll views,
 * searches its own tree for a PriceDialogHost to register itself as listener, and creates the
 * PageLoader. Container foreground, background and remove calls are forwarded to that loader, and
 * foreground also reapplies the theme background colour. onShow sends the global component
 * container to background and onDismiss brings it back to foreground.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtanix.android.component.GGBasePageButton;
import com.evtanix.optimize.PriceDialogListener;
import com.evtanix.optimize.PriceDialogHost;
import com.evtanix.optimize.PageLoader;
import com.evtanix.optimize.PageVisibilityListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.AppHolder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class GGBasePage extends RelativeLayout implements PriceDialogListener,PageVisibilityListener,
        ComponentContainerListener {
    private TitleStruct titleStruct;
    
    private PriceDialogHost priceDialogView = null;
    private PageLoader priceDialogHelper = null;
    private View contentView = null;
    private View priceButton = null;
    private View centerScroll = null;
    
	public GGBasePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GGBasePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GGBasePage(Context context) {
		super(context);
	}
	
	
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	
	/**
	 * 获取标题栏
	 * @Title: getTitleStruct
	 */
	@Override
    public TitleStruct getTitleStruct() {
        // Created lazily once with the title hidden; later calls return the same instance.
        if (titleStruct == null) {
            titleStruct = new TitleStruct();
            titleStruct.setShowTitle(false);
        }
        return titleStruct;
    }

	/**
	 * 获取底部交易状态栏
	 * @Title: getBottomVisiable
	 */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }
    
    @Override
    public void onComponentContainerForeground() {
        // priceDialogHelper is created in onFinishInflate, so the container callbacks rely on
        // inflation having finished first.
        priceDialogHelper.onForeground(this);
    	// The colour is read again on every foreground, so a theme change made meanwhile reaches
    	// the page, the content view and the center scroll.
    	int color  = ThemeUtil.getColor(getContext(), R.color.global_bg);
    	setBackgroundColor(color);
    	if(contentView !=null){
    		contentView.setBackgroundColor(color);
    	}
    	// Only a GGBasePageButton gets its permission check and style refresh.
    	if(priceButton != null && priceButton instanceof GGBasePageButton){
    		((GGBasePageButton)priceButton).checkPermissionAndSetStyle();
    	}
    	if(centerScroll!=null){
    	    centerScroll.setBackgroundColor(color);
    	}
        
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.content);
        priceButton = findViewById(R.id.page_gg_price_button);
        centerScroll = findViewById(R.id.center_scroll);
        //查找实际的dialog host并注册监听
        setPriceDialogShowListener(this);
        
        priceDialogHelper = new PageLoader();
    }

    @Override
    public void onComponentContainerBackground() {
    	 priceDialogHelper.onBackground();
    }
    @Override
    public void onComponentContainerRemove() {
    	 priceDialogHelper.onRemove();
    }
	
	@Override
	public void onShow() {
		setComponentBackground(this);
	}
	
	 /**
     * 将安卓页面隐藏
     * @param rootLayoutGroup
     */
    public void setComponentBackground(ViewGroup rootLayoutGroup){
        // Either the holder or its container may be absent, and then nothing happens.
        if(AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getComponentContainer() != null) {
            AppHolder.getContextHolder().getComponentContainer().onBackground();
        }
    }
    
    /**
     * 将安卓页面显示
     * @param rootLayoutGroup
     */
    public void setComponentOnforeground(ViewGroup rootLayoutGroup){
        if(AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getComponentContainer() != null) {
            AppHolder.getContextHolder().getComponentContainer().onForeground();
        }
    }
	
	
	@Override
	public void onDismiss() {
		setComponentOnforeground(this);
	}

	@Override
	public void showPriceDialog(StockInfo2 hqData) {
        // A null quote is ignored; otherwise the loader shows the page_gg_hangqing_price layout
        // with that data.
        if (hqData != null) {
            priceDialogHelper.showPriceDialog(getContext(), R.layout.page_gg_hangqing_price,
                    hqData);
        }
    }
    
    /**
     * Depth-first: a ViewGroup that is a PriceDialogHost is registered and its children are not
     * searched, else every ViewGroup child is visited; with several hosts each is registered, but
     * priceDialogView keeps only the last one found.
     */
    public void setPriceDialogShowListener(ViewGroup rootLayoutGroup) {
    	if (rootLayoutGroup != null) {
            // 如果当前组件实现了监听器接口则注册监听器 
    		if (rootLayoutGroup instanceof PriceDialogHost) {
    		    priceDialogView = (PriceDialogHost) rootLayoutGroup;
    		    priceDialogView.setShowPriceDialogListener(this);
    	    }else {
                int count = rootLayoutGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                	View view = rootLayoutGroup.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        setPriceDialogShowListener((ViewGroup) view);
                    }
                }
            }
        }
	}

}
