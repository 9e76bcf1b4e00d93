/*
 * A TextView that serves as a Weixin share listener and lifecycle component inside a GGBasePage.
 * Its attribute constructors read funcId from the StockSearch styled attributes. On a share click
 * with a GGBasePage parent, funcId decides the share text: 2216 and 2225 build a price summary
 * from a CurveSurfaceView child, 2205 and 2210 search the view tree for a headline's share text,
 * and a screen capture is attached in every such case. Runtime parameters are stored and forwarded
 * to an optional content component, which initActionBar places at the right of the action bar.
 */
package com.evtanix.android.component.v14;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.GuzhiHeadline;
import com.evtanix.android.component.StockHeadline;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.optimize.WeixinShareListener;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.ShareUtil;
import com.evtanix.optimize.WeixinShareData;

import java.text.DecimalFormat;

public class GGActionbarInitialize extends TextView implements
		WeixinShareListener, ComponentLifecycle2 {

	/** 标题栏样式类型 */
	public static final int NAVITYPE_GG = 1;

	private ComponentLifecycle2 contentComponent;

	/**
	 * Kept so initActionBar can replay the last param into the content component.
	 */
	private RuntimeParam runtimeParam;

	private LayoutInflater inflater;

	private Bitmap shareBitmap;// 分享图片
	private String weixinShareData;// 分享数据
	private int funcId;

	public GGActionbarInitialize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		contentComponent = null;
		runtimeParam = null;
		inflater = null;
		shareBitmap = null;
		weixinShareData = null;
		funcId = 0;
		readStyleAttributes(context, attrs);
		
	}
	
	public GGActionbarInitialize(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentComponent = null;
		runtimeParam = null;
		inflater = null;
		shareBitmap = null;
		weixinShareData = null;
		funcId = 0;
		readStyleAttributes(context, attrs);
	}

    public GGActionbarInitialize(Context context) {
        super(context);
        contentComponent = null;
        runtimeParam = null;
        inflater = null;
        shareBitmap = null;
        weixinShareData = null;
        funcId = 0;
    }

	/**
	 * 股指期货行情数据组装
	 * 
	 * @param now
	 * @param zs
	 * @return
	 */
	private String buildPriceText(double now, double zs) {
		// Builds three lines: latest price, percent change and absolute change, with a "+ " prefix
		// only when now exceeds zs; for now 10.5 and zs 10 this gives 10.5, + 5% and + 0.5, and a
		// fall gets its minus sign from the format.
		StringBuffer buffer = new StringBuffer();
		DecimalFormat df = new DecimalFormat("#.##");
		String flag = now > zs ? "+ " : "";
		buffer.append("最新价  ").append(now).append("\n").append("涨跌幅  ");
		// A previous close of zero or less would make the ratio meaningless, so the percent shows
		// -- while the absolute change is still printed.
		if(zs > 0){
			buffer.append(flag + df.format(((now - zs) / zs) * 100) + "%");
		} else{
			buffer.append("--");
		}
		buffer.append("\n").append("涨跌额  ").append(flag + df.format((now - zs)));
		return buffer.toString();
	}
	
	/**
     * 初始化时优先读取自定义属性
     * @param context
     * @param attrs
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // Without attributes funcId stays 0; with attributes but no value at index 1 it becomes
        // -1, and the one-argument constructor never calls this, leaving 0.
        if(context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleAttrs.StockSearch);
            funcId = ta.getInt(1, -1);
            ta.recycle();
        }
    }

	/**
	 * Hexin* 遍历本页所有View，查找股票名称控件并获取数据
	 * 查找StockHeadline或GuzhiHeadline控件
	 * @param rootLayoutGroup
	 */
	private void findHeadlineData(ViewGroup rootLayoutGroup) {
		// 遍历根ViewGroup所有的孩子
		for (int i = 0, childCount = rootLayoutGroup.getChildCount(); i < childCount; i++) {
			// 获取第i个子View
			View childView = rootLayoutGroup.getChildAt(i);
			// 检查是否是ViewGroup的继承类
			if (childView instanceof ViewGroup) {
				// Depth-first search over ViewGroup children only; a match breaks the loop at its
				// own level, but outer levels keep scanning their remaining children, so a
				// headline found later can overwrite the value.
				if(childView instanceof StockHeadline){
					weixinShareData = ((StockHeadline)childView).getWeiXinData();
					break;
				}
				if(childView instanceof GuzhiHeadline){
					weixinShareData = ((GuzhiHeadline)childView).getWeiXinData();
					break;
				}
				// 是ViewGroup的继承类，递归查询
				findHeadlineData((ViewGroup) childView);
			}
		}
	}
	// ----------------------------------------------ComponentLifecycle2---------------------------------------------------

	public int OnNotifyProcess(String atom) {
		return 0;
	}

	/**
	 * 
	 * 初始化ActionBar，使用自定义样式，并且调用其parseRuntimeParam
	 * 
	 * @param actionBar
	 */
	public void initActionBar(ActionBar actionBar) {
	    if (contentComponent == null) {
	        return;
	    }
	    // The stored param is replayed before the view is placed in the action bar.
	    contentComponent.parseRuntimeParam(runtimeParam);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		// Only the horizontal gravity bits are cleared before RIGHT is set, so any vertical bits
		// of the default gravity stay.
		lp.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
		lp.gravity |= Gravity.RIGHT;
		actionBar.setCustomView((View) contentComponent, lp);
	}
	
	/**
	 * 
	 * 初始化NaviBar，获取LayoutInflater
	 * 
	 * @param context
	 * @param StyleType
	 */
	public void initNaviBar(Context context, int StyleType) {
		inflater = LayoutInflater.from(context);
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
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	
	/**
	 * 清理操作
	 * @Title: onRemove
	 */
	@Override
	public void onRemove() {
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		runtimeParam = param;
		if (contentComponent != null) {
			contentComponent.parseRuntimeParam(param);
		}
	}

	@Override
	public void unlock() {
	}
	
	// ----------------------------------------------WeixinShareListener---------------------------------------------

	/**
	 * 微信分享按钮的点击事件
	 */
	@Override
	public void weixinShareOnclick(WeixinShareData weixinShareData) {
		// 不同的parent有不同标题栏实行微信分享
		if (getParent() instanceof GGBasePage) {
			GGBasePage ggBasePage = (GGBasePage) getParent();
			// Clears the text left by an earlier click, so with no matching source the share text
			// is null rather than stale.
			this.weixinShareData = null;
			// 取走势图的最新价和昨收价
			if(funcId == 2216 || funcId == 2225){
				// Only direct children of the page are checked; if several CurveSurfaceViews
				// exist, the last one sets the text.
				for (int i = 0, size = ggBasePage.getChildCount(); i < size; i++) {
					View view = ggBasePage.getChildAt(i);
					if(view != null && view instanceof CurveSurfaceView){
						this.weixinShareData = buildPriceText(((CurveSurfaceView)view).getCurrentNewPrice(), ((CurveSurfaceView)view).getZSPrice());
						// The parameter weixinShareData hides the String field of the same name;
						// "this." refers to the field, the bare name to the share object.
						weixinShareData.shareText = this.weixinShareData;
					}
				}
			}
			// 取标题栏控件的分享数据
			if(funcId == 2205 || funcId == 2210){
				shareBitmap = null;
				findHeadlineData(ggBasePage);
				weixinShareData.shareText = this.weixinShareData;
			}
			// Runs for every funcId once the parent is a GGBasePage, so the capture is attached
			// even when no share text was set.
			weixinShareData.setShareImage(ShareUtil.captureScreen(getContext()));		//外部调用来保存截图
		}
	}
}
