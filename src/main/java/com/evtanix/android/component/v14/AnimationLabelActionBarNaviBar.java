/*
 * An action bar view that pairs a scrolling stock label with a Weixin share button. Lifecycle
 * calls drive it: onForeground fills the label from AppHolder's current selection and registers
 * this view as a listener, onBackground unregisters it, and onRemove clears the label only if the
 * page had reached foreground or background. parseRuntimeParam and selfStockChange move the label
 * to a given stock or back to its default position. Static getters expose the stored stock, page
 * id and share listener to code outside the class.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.AnimationLabel;
import com.evtanix.optimize.WeixinShareClickListener;
import com.evtanix.optimize.WeixinShareListener;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.SelectionParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageView;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * "微信分享"ActionBar样式
 * 
 */
public class AnimationLabelActionBarNaviBar extends RelativeLayout implements
		ComponentLifecycle2, PageView {
	private StockInfo2 labelInfo;// 标签对应股票信息

	private AnimationLabel animationLabel;// 上下滚动标签控件

	private ImageView weixinShareButton;
	
	/**
	 * Stays 0 until a lifecycle call sets it, so onRemove skips clearLabel for a page that never
	 * reached foreground or background.
	 */
	private int pageState;  //页面状态：2 后台，3 前台，4 已移除
	
	private int focusPageId = 0; // 页面ID
	
	public AnimationLabelActionBarNaviBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimationLabelActionBarNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public AnimationLabelActionBarNaviBar(Context context) {
        super(context);
    }

	/**
	 * 获取微信分享监听
	 */
	public static WeixinShareListener getWxShareListener(AnimationLabelActionBarNaviBar bar) {
		return bar.wxShareListener;
	}

	/**
	 * 获取标签对应的StockInfo
	 */
	public static StockInfo2 getLabelInfo(AnimationLabelActionBarNaviBar bar) {
		return bar.labelInfo;
	}

	/**
	 * 获取页面ID
	 */
	public static int getFocusPageId(AnimationLabelActionBarNaviBar bar) {
		return bar.focusPageId;
	}

	/**
	 * Hexin* 加载显示AnimationLabel并初始化
	 */
	public void notifyAnimationLabelInit() {
		// With no selection in AppHolder the label keeps whatever list it already had.
		SelectionParam currSettings = AppHolder.getSelection();
		if (currSettings != null) {
			animationLabel.initStockListInfo(
					currSettings.getStockCodes(), currSettings.getStockNames(),
					currSettings.getSelectedIndex());
		}
	}

	// ---------------------------------ComponentLifecycle2---------------------------------------
	public int OnNotifyProcess(String atom) {
		return 0;
	}

	/**
	 * Hexin* 暂无留用
	 */
	@Override
	public void lock() {
	}
	
	@Override
	public void onActivity() {
	}

	
	/**
	 * 切换至后台
	 * @Title: onBackground
	 */
	@Override
	public void onBackground() {
		pageState = 2;
		// Undoes the addListener call made in onForeground.
		AppHolder.removeListener(this);
	}
	
	/**
	 * Hexin* 初始化动画标签和微信按钮
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		animationLabel = (AnimationLabel) findViewById(R.id.navi_animation_label);
		// The label starts with no stock list and index -1 until onForeground supplies the
		// selection.
		animationLabel.initStockListInfo(null, null, -1);
		weixinShareButton = (ImageView) findViewById(R.id.imgbtn_weixin_share);
		WeixinShareClickListener weixinShareListener = new WeixinShareClickListener(this);
		weixinShareButton.setOnClickListener(weixinShareListener);
	}

	
	@Override
	public void onForeground() {
		pageState = 3;
		this.notifyAnimationLabelInit();
		AppHolder.addListener(this);
	}

	@Override
	public void onPageFinishInflate() {
	}

	
	/**
	 * 移除当前组件
	 * @Title: onRemove
	 */
	@Override
	public void onRemove() {
		if(pageState == 3 
				|| pageState == 2 ){
			animationLabel.clearLabel();
		}
		pageState = 4;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Types 1 and 21 carry a StockInfo2; other types keep the stock stored earlier, so it is
		// shown again, and with no stock stored at all the label goes to default index -1.
		if (param != null
				&& (param.getType() == 1 || param
						.getType() == 21)) {
			labelInfo = ((StockInfo2) param.getValue());
		}
		if (labelInfo != null) {
			this.setAnimationLabelIndex(labelInfo.stockCode, labelInfo.stockName);
		} else {
			this.setDefaultAnimationLabelIndex();
		}
	}
	
	@Override
	public void selfStockChange(boolean isSuc, String msg) {
		this.setDefaultAnimationLabelIndex();
	}

	@Override
	public void unlock() {
	}

	@Override
	public void syncSelfStockSuccess() {
	}

	/**
	 * 重置标签到默认显示位置
	 */
	public void setDefaultAnimationLabelIndex() {
		animationLabel.showStockName(-1);
	}

	/**
	 * 显示股票名称信息
	 * 
	 * @param stockCode
	 * @param stockName
	 */
	public void setAnimationLabelIndex(String stockCode, String stockName) {
		// A null code becomes empty and a missing name falls back to the code, so code X1 with an
		// empty name is shown as X1.
		if (stockCode == null) {
			stockCode = "";
		}
		if (stockName == null || "".equals(stockName)) {
			stockName = stockCode;
		}
		// When the code is not in the label list (-1), a new entry is inserted and the index
		// insert returns is the one shown.
		int index = animationLabel.getStockIndex(stockCode);
		// 未找到时插入新标签
		if (index == -1) {
			index = animationLabel.insert(stockName, stockCode);
		}
		animationLabel.showStockName(index);
	}
	
	

	/**
	 * The id is kept here for getFocusPageId and also passed on to the label.
	 */
	public void setFocusPageId(int focusPageId) {
		this.focusPageId = focusPageId;
		animationLabel.setFocusPageId(this.focusPageId);
	}
	
	
	/**
	 * Changed only by the add and remove methods below, so the static getter returns null until
	 * addWXShareClickListen has been called.
	 */
	private WeixinShareListener wxShareListener;
	
	public void removeWXShareClickListen(){
		this.wxShareListener = null;
	}
	
	public void addWXShareClickListen(WeixinShareListener wxShareListener){
		this.wxShareListener = wxShareListener;
	}

}
