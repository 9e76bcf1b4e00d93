/*
 * Shows the fund distribution area of the trade capital page, made of a pie chart, a last-update
 * time and a top layout. When inflation finishes, the three child views are found and a stored
 * update time is read from preferences. Each return to the foreground posts a pie refresh and
 * applies theme colors. Incoming data and time notifications are parsed on the calling thread and
 * then posted to the view as runnables built with this layout. updateTime is state shared with
 * those runnables, so it is written before the post that follows it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TradeDataManager;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.optimize.ZijinFenBuRefreshRunnable;
import com.evtanix.optimize.ZijinFenBuShowPieRunnable;
import com.evtanix.optimize.ZijinFenBuClearPieRunnable;
import com.evtanix.optimize.ZijinFenBuUpdateTimeRunnable;
import com.evtanix.optimize.ZijinFenBuHideRunnable;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的-交易-资产-资金分布
 */
public class MyTradeCaptialZijinFenBu extends RelativeLayout implements
		ComponentLifecycle2 {
	private TextView updateTimeView;
	private RelativeLayout topLayout;
	private LinearLayout pieLayout;
	private String updateTime;
	private Context context;

	public MyTradeCaptialZijinFenBu(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
	}

	public MyTradeCaptialZijinFenBu(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
	}

	public MyTradeCaptialZijinFenBu(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.context = paramContext;
	}

	/**
	 * These static getters give code outside the class read access to the private views and to the
	 * formatted update time.
	 */
	public static TextView getUpdateTimeView(MyTradeCaptialZijinFenBu fenBu) {
		return fenBu.updateTimeView;
	}

	public static String getUpdateTime(MyTradeCaptialZijinFenBu fenBu) {
		return fenBu.updateTime;
	}

	public static LinearLayout getPieLayout(MyTradeCaptialZijinFenBu fenBu) {
		return fenBu.pieLayout;
	}

	public static RelativeLayout getTopLayout(MyTradeCaptialZijinFenBu fenBu) {
		return fenBu.topLayout;
	}

	/**
	 * Looks the child views up by id. The fields stay null until inflation finishes, and
	 * applyTheme dereferences updateTimeView without a null check.
	 */
	private void initViews() {
		this.topLayout = ((RelativeLayout) findViewById(R.id.top1));
		this.updateTimeView = ((TextView) findViewById(R.id.update_time));
		this.pieLayout = ((LinearLayout) findViewById(R.id.zijinfenbuPie));
	}

	private void applyTheme() {
		setBackgroundColor(ThemeUtil.getColor(this.context, R.color.mytrade_yk_bg));
		this.updateTimeView.setTextColor(ThemeUtil.getColor(this.context,
				R.color.mytrade_yk_text_color));
	}

	/**
	 * 加载更新时间
	 */
	private void loadUpdateTime() {
		// The stored value is epoch milliseconds as text. It prints as a two-digit month and day,
		// then 24-hour hours and minutes. A non-numeric value makes Long.parseLong throw.
		String str = PreferenceHelper.getString(this.context, "_sp_trade_capital",
				"mycapital_updatetime");
		if ((str != null) && (!"".equals(str))) {
			Date localDate = new Date(Long.parseLong(str));
			this.updateTime = new SimpleDateFormat("MM-dd HH:mm")
					.format(localDate);
			this.updateTimeView.setText(this.updateTime);
		}
		// 虚拟账户时隐藏顶部布局
		if (("-1".equals(TradeDataManager.getInstance().getAccountId()))
				&& (this.topLayout != null)) {
			// INVISIBLE keeps the top layout's space in the layout.
			this.topLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void refreshPie() {
		post(new ZijinFenBuRefreshRunnable(this));
	}

	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	/**
	 * 清除饼图
	 */
	public void clearPieView() {
		post(new ZijinFenBuClearPieRunnable(this));
	}

	public void lock() {
	}

	/**
	 * Row 0 holds the slice labels and row 1 the slice values as decimal text; only row 1's length
	 * sets the slice count. For {{"A","B"},{"30","70"}} the pie gets the values 30.0 and 70.0,
	 * labelled A and B. A null array does nothing. A non-numeric value throws
	 * NumberFormatException before anything is posted. The PieView is built here and reaches the
	 * UI thread through post.
	 */
	public void notifyDataChange(String[][] paramArrayOfString) {
		int i = 0;
		if (paramArrayOfString != null) {
			String[] arrayOfString = paramArrayOfString[0];
			String[] values = paramArrayOfString[1];
			int j = values.length;
			double[] arrayOfDouble = new double[j];
			while (i < j) {
				arrayOfDouble[i] = Double.parseDouble(values[i]);
				i += 1;
			}
			PieView localPieView = new PieView(this.context, arrayOfDouble,
					arrayOfString);
			post(new ZijinFenBuShowPieRunnable(this, localPieView));
		}
	}

	/**
	 * 隐藏饼图
	 */
	public void notifyHiddleByVIRTUALACCOUNT() {
		post(new ZijinFenBuHideRunnable(this));
	}

	/**
	 * 更新饼图时间
	 * 
	 * @param paramString
	 *            更新时间的毫秒数
	 */
	public void notifyUpdateTimeChange(String paramString) {
		// The time is formatted here, and only then is the update runnable posted, so updateTime
		// already holds the new text when that runnable runs. Null or empty input leaves the shown
		// time unchanged.
		if ((paramString != null) && (!"".equals(paramString))) {
			Date localDate = new Date(Long.parseLong(paramString));
			this.updateTime = new SimpleDateFormat("MM-dd HH:mm")
					.format(localDate);
			post(new ZijinFenBuUpdateTimeRunnable(this));
		}
	}

	public void onActivity() {
	}

	public void onBackground() {
	}

	protected void onFinishInflate() {
		// initViews must run before loadUpdateTime, which writes into updateTimeView.
		initViews();
		loadUpdateTime();
		super.onFinishInflate();
	}

	public void onForeground() {
		// Each foreground call posts a new pie refresh and reapplies the theme colors, so a theme
		// change shows up without re-inflating.
		refreshPie();
		applyTheme();
	}

	public void onPageFinishInflate() {
	}

	public void onRemove() {
	}

	public void parseRuntimeParam(RuntimeParam paramRuntimeParam) {
	}

	public void unlock() {
	}
}
