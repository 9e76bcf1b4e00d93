/*
 * Turns the pull-to-refresh node list built by FirstpageNodeCreator into the home page. It adds a
 * custom navigation bar, a floating message button, VIP-dependent title styling and guide popups
 * whose show counts are kept in shared preferences. onFinishInflate must run first: it creates the
 * navigation bar and the FirstPageHandler that the delayed guide, day/night and foreground tasks
 * are posted to. Each container foreground event reloads the session if needed, reapplies the VIP
 * title and message icon, and registers with NodeDataManager when online; a background event
 * dismisses both popups. Pull-to-refresh registers again and reports an event, or shows a toast
 * when offline.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.optimize.AppNetOperationManager;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentLayout;
import com.evtanix.optimize.DayNightDelayTask;
import com.evtanix.optimize.FirstPageHandler;
import com.evtanix.optimize.FirstPageMsgClickListener;
import com.evtanix.optimize.ForegroundDelayTask;
import com.evtanix.optimize.GuideDelayTask;
import com.evtanix.optimize.GuidePopupTouchListener;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NodeDataManager;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.SessionManager;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.VipStateListener;
import com.evtanix.optimize.VipStateUtil;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.concurrent.atomic.AtomicInteger;

public class FirstPage extends FirstpageNodeCreator implements ComponentLayout, ComponentContainerListener, VipStateListener,
		PullToRefreshBase.OnRefreshListener {
	/**
	 * Created in onFinishInflate; every delayed task is posted through it, and notifyVipState
	 * skips its message while it is still null.
	 */
	private FirstPageHandler handler;
	/**
	 * True between container foreground and background events; other classes read it through
	 * isForeground.
	 */
	private boolean foreground;
	/**
	 * Only ever set to true in this class, so the ForegroundDelayTask is posted at most once per
	 * page instance, however often the page returns to the foreground.
	 */
	private boolean foregroundTaskScheduled = false;
	private PopupWindow guidePopup, secondaryPopup;
	/**
	 * 0 until first set; refreshVipTitle stores 1 for VIP and 2 otherwise, while notifyVipState
	 * stores whatever value the listener receives.
	 */
	private AtomicInteger vipState = new AtomicInteger(0);
	private FirstPageNaviBar naviBar;
	/**
	 * Last style applied by setTitleStyle; starting at 0 means the first call with 1 or 2 always
	 * takes effect.
	 */
	private AtomicInteger titleStyle = new AtomicInteger(0);

	private ImageView msgImage = null; // 消息

	public FirstPage(Context context) {
		super(context);
	}

	public FirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These static accessors expose private fields and methods to other classes and add no logic
	 * of their own.
	 */
	public static ImageView getMsgImage(FirstPage page) {
		return page.msgImage;
	}

	public static void callSetTitleStyle(FirstPage page, int style) {
		page.setTitleStyle(style);
	}

	public static boolean isForeground(FirstPage page) {
		return page.foreground;
	}

	public static void callShowGuideIfNeeded(FirstPage page) {
		page.showGuideIfNeeded();
	}

	public static void callShowDayNightTipIfNeeded(FirstPage page) {
		page.showDayNightTipIfNeeded();
	}

	public static void callDismissGuidePopup(FirstPage page) {
		page.dismissGuidePopup();
	}

	public static PopupWindow getGuidePopup(FirstPage page) {
		return page.guidePopup;
	}

	public static void callDismissSecondaryPopup(FirstPage page) {
		page.dismissSecondaryPopup();
	}

	public static AtomicInteger getVipState(FirstPage page) {
		return page.vipState;
	}

	// floating message button at the bottom right corner
	private void initMsgView() {
		// Inflated without a parent, so the frame layout params built below decide its size and
		// position.
		msgImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.firstpage_msgview, null);
		msgImage.setOnClickListener(new FirstPageMsgClickListener(this));
		// Width and height both come from the same dimension, which makes the button square.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.firstpage_node_msg_width),
				getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_width));
		params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_margin_bottom);
		params.rightMargin = getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_margin_right);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// Added to the wrapper around the scroll view rather than inside the scrolled content, so
		// the button keeps its place while the list scrolls.
		getRefreshableViewWrapper().addView(msgImage, params);
	}

	private void refreshVipTitle() {
		// Maps the current VIP status to title style 1 or 2 and also records that value in
		// vipState.
		if (VipStateUtil.isVip()) {
			vipState.set(1);
			setTitleStyle(vipState.get());
		} else {
			vipState.set(2);
			setTitleStyle(vipState.get());
		}
	}

	private void scheduleForegroundTask() {
		if (!foregroundTaskScheduled) {
			foregroundTaskScheduled = true;
			handler.postDelayed(new ForegroundDelayTask(this), 1000L);
		}
	}

	// the guide is shown at most three times
	private void showGuideIfNeeded() {
		// The count persists across launches; for example, a stored 2 shows the guide and saves 3,
		// after which this check always fails.
		int showTimes = PreferenceHelper.getInt(getContext(), "_sp_new_showtimes", "firstpage_showtimes", 0);
		if (showTimes < 3) {
			// The counter goes up even when showGuidePopup finds no anchor view and shows nothing.
			showGuidePopup();
			showTimes++;
			PreferenceHelper.putInt(getContext(), "_sp_new_showtimes", "firstpage_showtimes", showTimes);
			// GuideDelayTask runs on the handler six seconds after the popup is requested.
			handler.postDelayed(new GuideDelayTask(this), 6000L);
		}
	}

	private void showGuidePopup() {
		// A popup that is already showing is left alone, so repeated calls do not stack windows.
		if (guidePopup == null || !guidePopup.isShowing()) {
			RelativeLayout layout = (RelativeLayout) ((LayoutInflater) getContext().getSystemService("layout_inflater"))
					.inflate(R.layout.component_xuangu_popup, null);
			// If the anchor view is not found inside this page, nothing is created and guidePopup
			// keeps its old value.
			RelativeLayout anchor = (RelativeLayout) findViewById(R.id.img_12);
			if (anchor != null) {
				guidePopup = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				guidePopup.setOutsideTouchable(false);
				guidePopup.setAnimationStyle(android.R.style.Animation_Dialog);
				guidePopup.update();
				guidePopup.setTouchable(true);
				try {
					// The negative y offset lifts the popup above the anchor's bottom edge by the
					// padding dimension.
					guidePopup.showAsDropDown(anchor, 0, -(int) getResources().getDimension(R.dimen.xuangu_guide_paddingRight));
					guidePopup.getContentView().setOnTouchListener(new GuidePopupTouchListener(this));
				} catch (WindowManager.BadTokenException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void dismissGuidePopup() {
		try {
			// Clearing the reference after dismissal makes the next showGuidePopup build a fresh
			// window; any exception during dismissal is swallowed.
			if (guidePopup != null && guidePopup.isShowing()) {
				guidePopup.dismiss();
				guidePopup = null;
			}
		} catch (Exception ex) {
		}
	}

	// the day/night tip is shown at most three times
	private void showDayNightTipIfNeeded() {
		// Uses its own preference file and key, independent of the guide counter, and increments
		// when the task is scheduled, three seconds before DayNightDelayTask runs.
		int showTimes = PreferenceHelper.getInt(getContext(), "_sp_switch_daynight", "switch_daynight", 0);
		if (showTimes < 3) {
			showTimes++;
			PreferenceHelper.putInt(getContext(), "_sp_switch_daynight", "switch_daynight", showTimes);
			handler.postDelayed(new DayNightDelayTask(this), 3000L);
		}
	}

	private void dismissSecondaryPopup() {
		try {
			if (secondaryPopup != null && secondaryPopup.isShowing()) {
				secondaryPopup.dismiss();
				secondaryPopup = null;
			}
		} catch (Exception ex) {
		}
	}

	private void setTitleStyle(int style) {
		// A call with the style already applied does nothing; a style other than 1 or 2 changes no
		// views but is still stored.
		if (titleStyle.get() != style) {
			if (style == 1) {
				setTitleBGRes(true);
				showVipLogo();
			} else if (style == 2) {
				setTitleBGRes(false);
				showNegVipLogo();
			}
			titleStyle.set(style);
		}
	}

	@Override
	public void changeBackground() {
		// The base call recolors the content area and dividers; the title bar background is then
		// reapplied from the stored style.
		super.changeBackground();
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		naviBar.changeBackgrund();
		setTitleBGRes(titleStyle.get() == 1);
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	public FirstPageNaviBar getCustomView() {
		return naviBar;
	}

	@Override
	public TitleStruct getTitleStruct() {
		// The navigation bar replaces the default title content, so the stock left and right
		// buttons are hidden.
		TitleStruct titleStruct = new TitleStruct();
		titleStruct.setTitleView(naviBar);
		titleStruct.setShowLeft(false);
		titleStruct.setShowRight(false);
		titleStruct.setUseCustomView(true);
		return titleStruct;
	}

	public boolean isConnected(Context context) {
		boolean flag = false;
		// A missing service or no active network gives false, and a network that is still
		// connecting counts as connected.
		ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService("connectivity");
		if (connectivitymanager != null) {
			NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			if (networkinfo != null)
				flag = networkinfo.isConnectedOrConnecting();
		}
		return flag;
	}

	@Override
	public void notifyThemeChanged() {
		changeBackground();
	}

	@Override
	public void notifyVipState(int vipState) {
		// Only the value is stored here; the view update is left to the handler message, which is
		// skipped before onFinishInflate creates the handler.
		this.vipState.set(vipState);
		if (this.handler != null)
			handler.sendEmptyMessage(9);
	}

	@Override
	public void onComponentContainerBackground() {
		// Both popups are closed when the page leaves the foreground, and the flag is cleared so
		// isForeground reports it.
		dismissGuidePopup();
		dismissSecondaryPopup();
		foreground = false;
	}

	@Override
	public void onComponentContainerForeground() {
		foreground = true;
		SessionManager sessionManager = SessionManager.getInstance();

		if (!sessionManager.isLoaded()) {
			sessionManager.load();
		}

		scheduleForegroundTask();

		refreshVipTitle();

		setMsgImage();

		// Offline, no listener is registered and the node list keeps its current content.
		if (isConnected(getContext())) {
			NodeDataManager.getInstance().registerListener(this);
		}
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));

		// Inflated without a parent because it is handed out through getTitleStruct rather than
		// added to this view.
		naviBar = (FirstPageNaviBar) LayoutInflater.from(getContext()).inflate(R.layout.component_firstpage_navibar, null);
		ImageView nightModeButton = (ImageView) naviBar.findViewById(R.id.switch_day_night);
		// Theme mode 0 shows the moon icon; any other mode shows the sun.
		if (ThemeUtil.getThemeMode() == 0)
			nightModeButton.setBackgroundResource(R.drawable.switch_item_moon);
		else
			nightModeButton.setBackgroundResource(R.drawable.switch_item_sun);
		// The day/night switch layout is looked up in the activity's root layout rather than in
		// this page, and it binds the button's click listener when it receives the navigation bar.
		FirstPageSwitchAdyNightAnimation switchAdyNightAnimation = (FirstPageSwitchAdyNightAnimation) ((Hexin) AppHolder
				.getContextHolder().getHexinActivity()).getRootLayout().findViewById(R.id.switch_daynight_layout);
		switchAdyNightAnimation.setCustomView(naviBar);
		// Created after super.onFinishInflate, which has already built the node list through
		// setupContent.
		handler = new FirstPageHandler(this, null);
		AppNetOperationManager.getInstance().setVipStateListener(this);

		// Scrolling stays enabled during a refresh, and the refreshing view stays visible.
		setOnRefreshListener(this);
		setScrollingWhileRefreshingEnabled(true);
		setShowViewWhileRefreshing(true);

		initMsgView();

		ThemeUtil.registerThemeListener(this);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		// The selected item is not inspected: every selection dispatches the same request and
		// reports the event as consumed.
		RequestMessage message = new RequestMessage(1, 1722);
		AppHolder.dispatchAction(message);
		return true;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Online, the page registers itself with NodeDataManager again and reports the
		// pull-to-refresh event.
		if (isConnected(getContext())) {
			NodeDataManager.getInstance().registerListener(this);
			CbasReporter cbasSender = AppHolder.getCbasReporter();
			cbasSender.reportEventDetailed("2790.1.0.1.ptrf", 1, CbasReporter.getCbasTimestamp(), 100, 100);
		} else {
			ToastBuilder.makeText(getContext(), getContext().getResources().getString(R.string.network_not_avaliable), 2000, 4).show();
			onRefreshComplete();
		}
		// The pull indicator is ended right away in both branches, not when data arrives.
		onRefreshComplete();
	}

	public void setMsgImage() {
		// Mode 0 is private mode. The flag is keyed by the logged-in user's id, or by
		// "is_new_push" when there is no account.
		SharedPreferences sh = getContext().getSharedPreferences("push_setting.dat", 0);
		boolean isNewPush = false;
		if (null != sh) {
			UserAccount account = AppHolder.getUserAccount();
			if (null != account) {
				isNewPush = sh.getBoolean(account.getUserId(), false);
			} else {
				isNewPush = sh.getBoolean("is_new_push", false);
			}
		}
		// The new-message icon appears only when the flag is set and the session is not empty;
		// every other case shows the plain icon.
		if (isNewPush) {
			if (!AppHolder.isSessionEmpty()) {
				msgImage.setImageDrawable(getResources().getDrawable(R.drawable.newmsg_icon_selector));
			} else {
				msgImage.setImageDrawable(getResources().getDrawable(R.drawable.msg_icon_selector));
			}
		} else {
			msgImage.setImageDrawable(getResources().getDrawable(R.drawable.msg_icon_selector));
		}
	}

	public void setTitleBGRes(boolean isVip) {
		// Does nothing while the context holder or its title bar is unavailable.
		if (AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getTitleBar() != null) {
			if (isVip) {
				AppHolder.getContextHolder().getTitleBar().setBGBitmapRes(R.drawable.titlebar_vip_bg_img);
			} else {
				AppHolder.getContextHolder().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);

			}
		}

	}

	public void showNegVipLogo() {
		// The null check covers calls made before onFinishInflate creates the bar.
		if (naviBar != null)
			naviBar.showLogoNotVip();
	}

	public void showVipLogo() {
		if (naviBar != null)
			naviBar.showLogoVip();
	}

}
