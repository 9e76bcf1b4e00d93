/*
 * Runs the "my capital" summary panel: total assets, available cash, market value and profit/loss.
 * It also decides which backend request refreshes that data. decision() is the entry point,
 * reached through request(). It reads TradeDataManager's shared state and picks among the
 * web-site, XiaoCaiSheng, Weituo and Chicang requests, all of which receive this view as their
 * host. Results come back through receive() and the notify* methods, which post runnables to the
 * UI thread. onForeground schedules refreshTask, and onBackground and onRemove cancel it, so that
 * scheduling follows visibility.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.CancelClickListener3;
import com.evtanix.optimize.ChicangRequest;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.DeleteAccountDismissListener;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.GotoChicangRunnable;
import com.evtanix.optimize.HangqingRequest;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.NoticeDismissListener;
import com.evtanix.optimize.OkClickListener;
import com.evtanix.optimize.PositiveClickListener2;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.optimize.RefreshTask;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.SetDataRunnable;
import com.evtanix.optimize.SetZjyeRunnable;
import com.evtanix.optimize.SetZongshizhiRunnable;
import com.evtanix.optimize.SetZongyingkuiRunnable;
import com.evtanix.optimize.SetZongzicanRunnable;
import com.evtanix.optimize.ShowErrorRunnable;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.TradeDataManager;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.WebSiteRequest;
import com.evtanix.optimize.XiaoCaiShengRequest;
import com.evtanix.optimize.XiaoCaiShengWebRequest;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MyTradeCaptial extends RelativeLayout implements
		ComponentLifecycle2, ComponentHost {

	/**
	 * 24 × 3600 × 1000 = 86,400,000 ms. decision() uses this as the staleness limit for the stored
	 * update time.
	 */
	private static long oneDayMillis = 24 * 3600 * 1000;

	private TextView totalAssetView;// 总资产
	private TextView totalLoseWinView;// 总盈亏
	private TextView totalLoseWinBiView;// 总盈亏比
	private TextView canUseView;// 可用资金
	private TextView totalWorthView;// 总市值
	private Context context;
	private HangqingRequest hangqingRequest;

	private static final int[] fieldIds = { 36628,
			36625,
			36626,
			36629
	};

	public MyTradeCaptial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MyTradeCaptial(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyTradeCaptial(Context context) {
		super(context);
		this.context = context;
	}

	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	@Override
	public void onRemove() {
		// The view is released from FrameManager before its pending refresh is cancelled.
		// refreshFuture is cleared so that a later cancel has nothing left to act on.
		FrameManager.release(this);
		ThreadPool.cancel(this.refreshFuture, true);
		this.refreshFuture = null;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam paramRuntimeParam) {
		// The cast assumes a type-30 parameter carries a RuntimeParamValue; any other value type
		// throws ClassCastException.
		if (paramRuntimeParam.getType() == 30) {
			if (((RuntimeParamValue) paramRuntimeParam.getValue()).getId() == 6093) {
				deleteAccount();
			}
		}
	}

	/**
	 * Builds a confirm/cancel dialog from string resources. Each button listener receives this
	 * view and the dialog, so the listeners decide what happens next and close the dialog
	 * themselves.
	 */
	public void deleteAccount() {
		String okKey = getResources().getString(R.string.label_ok_key);
		String cancelKey = getResources().getString(R.string.button_cancel);
		String title = getResources().getString(
				R.string.chicang_delete_account_title);
		String content = getResources().getString(
				R.string.chicang_delete_account_content);
		Dialog deleteDialog = DialogFactory.createDialog(context, title,
				content, okKey, cancelKey);
		Button okButton = (Button) deleteDialog
				.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new OkClickListener(this,deleteDialog));

		Button cancelButton = (Button) deleteDialog
				.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new CancelClickListener3(this,deleteDialog));
		// The dismiss listener fires however the dialog closes, whether by either button or by
		// back/outside touch.
		deleteDialog.setOnDismissListener(new DeleteAccountDismissListener(this));
		deleteDialog.show();
	}

	@Override
	public void unlock() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	/**
	 * Together with refreshUnit, this makes onForeground schedule refreshTask 15 seconds after the
	 * view comes to the foreground.
	 */
	private long refreshInterval = 15;
	private TimeUnit refreshUnit = TimeUnit.SECONDS;
	Runnable refreshTask = new RefreshTask(this);
	/**
	 * Public so that code outside this class can see or cancel the pending refresh. It is null
	 * whenever nothing is scheduled.
	 */
	public ScheduledFuture refreshFuture = null;

	@Override
	public void onBackground() {
		// Cancelling with true interrupts a refresh that is already running. Clearing the field
		// lets the next onForeground schedule a fresh task.
		ThreadPool.cancel(refreshFuture, true);
		refreshFuture = null;
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onForeground() {
		// Any failure while scheduling is swallowed; in that case refreshFuture stays null and the
		// theme is still applied.
		try {
			refreshFuture = ThreadPool.getInstance().schedule(refreshTask,
					refreshInterval, refreshUnit);
		} catch (Exception e) {
		}
		// Needs findViews to have run, because it recolours the cached text views.
		applyTheme();
	}

	/**
	 * One HangqingRequest is created lazily and reused. Each call overwrites its stockCode before
	 * sending, so only the latest code is held.
	 */
	public void requesthangqing(String stock_id) {
		if (hangqingRequest == null) {
			hangqingRequest = new HangqingRequest(this);
		}
		hangqingRequest.stockCode = stock_id;
		hangqingRequest.request();
	}

	@Override
	protected void onFinishInflate() {
		// The child views are cached before the superclass hook runs.
		findViews();
		super.onFinishInflate();
	}

	private void findViews() {
		totalAssetView = (TextView) findViewById(R.id.totalasset_value);
		canUseView = (TextView) findViewById(R.id.canuse_value);
		totalWorthView = (TextView) findViewById(R.id.totalworth_value);
		totalLoseWinView = (TextView) findViewById(R.id.totallosewin_value);
		totalLoseWinBiView = (TextView) findViewById(R.id.totallosewinbi_value);
	}

	/**
	 * Value text, label text and divider lines each get their own theme colour. The label and
	 * divider views are looked up on every call rather than cached.
	 */
	private void applyTheme() {
		int textColor = ThemeUtil.getColor(this.context,R.color.text_dark_color);
		int labelColor = ThemeUtil.getColor(this.context,R.color.text_light_color);
		int divideColor = ThemeUtil.getColor(this.context,R.color.list_divide_color);
		this.setBackgroundColor(ThemeUtil.getColor(this.context,
				R.color.mytrade_capital_bg));

		totalAssetView.setTextColor(textColor);
		canUseView.setTextColor(textColor);
		totalWorthView.setTextColor(textColor);
		totalLoseWinView.setTextColor(textColor);
		totalLoseWinBiView.setTextColor(textColor);

		((TextView) this.findViewById(R.id.totalasset)).setTextColor(labelColor);
		((TextView) this.findViewById(R.id.totallosewin))
				.setTextColor(labelColor);
		((TextView) this.findViewById(R.id.canuse)).setTextColor(labelColor);
		((TextView) this.findViewById(R.id.totalworth)).setTextColor(labelColor);
		((View) this.findViewById(R.id.line1)).setBackgroundColor(divideColor);
		((View) this.findViewById(R.id.line2)).setBackgroundColor(divideColor);
		((View) this.findViewById(R.id.line3)).setBackgroundColor(divideColor);
	}

	/**
	 * Chooses how to load capital data. In virtual mode it saves the login's account and requests
	 * holdings directly. With no stored account it navigates to the holdings home. If
	 * TradeDataManager is already ready, it does nothing. Otherwise it resets the manager and
	 * decides between a web-site request and a XiaoCaiSheng request, based on account ids and
	 * timestamps.
	 */
	public void decision() {
		TradeDataManager tdm = TradeDataManager.getInstance();
		// Only runs when user settings exist; with null settings, virtual mode sends nothing. The
		// sid comes from the settings object, while the saved account id is the trimmed sid of the
		// user account.
		if (tdm.virtualMode) {
			ComponentContainer userAccount = AppHolder.getUserSettings();
			if (userAccount != null) {
				String userName = AppHolder.getUserAccount().getSid();
				TradeDataManager.getInstance().setUserSid(
						userAccount.getSid());
				TradeDataManager.getInstance().saveAccountId(context,
						userName.trim());
				// The current time in epoch milliseconds is stored as a string.
				TradeDataManager.getInstance().storeValue(context,
						new Date().getTime() + "");
				tdm.setVirtual(context, true);
				requestWeituoChicang();
			}
		} else if (!tdm.hasStoredAccount(context)) {
			notifyGotoChicangShouye();
		} else if (tdm.isReady()) {
			return;
		} else {
			// Cached state is cleared before the stored account is compared with the current
			// session.
			tdm.reset();
			String currentsid = AppHolder.getUserAccount().getSid();
			String storedAccountSid = tdm.getStoredAccount(context);
			// In practice this branch is taken when no account is stored, when the current sid is
			// null, or when the trimmed current sid equals the stored account sid. Any other
			// mismatch falls through to requestWebSite.
			if ((storedAccountSid == null && ""
					.equals(storedAccountSid))
					|| !tdm.hasStoredAccount(context) || currentsid == null
					|| currentsid.trim().equals(storedAccountSid)) {
				String ac = TradeDataManager.getInstance().getAccountId();
				// A null, empty or "-1" (simulated) account id always goes to the web-site
				// request.
				if (ac == null || "".equals(ac) || "-1".equals(ac)) {
					requestWebSite();
				} else {
					String sp = PreferenceHelper.getString(context,
							"_sp_trade_capital", "mycapital_updatetime");
					// If the preference is missing or not numeric, s stays 0. Then now − 0 is far
					// more than one day, so XiaoCaiSheng is requested.
					long s = 0l;
					if (sp != null && !"".equals(sp)) {
						try {
							s = Long.parseLong(sp);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					long nn = new Date().getTime();
					// Example: if s is 30 hours old, the difference is 108,000,000 ms, which is
					// more than 86,400,000, so requestXiaoCaiSheng is called.
					if (nn - s > oneDayMillis) {
						requestXiaoCaiSheng();
					} else {
						long s2 = TradeDataManager.getInstance()
								.getLastRefreshTime();
						// A last refresh time later than the current clock sends the web-site
						// request.
						if (nn < s2) {
							requestWebSite();
						} else {
							// Example: s = 5,000 and s2 = 3,000 means the stored update is newer
							// than the last refresh, so the web-site request is sent. With s =
							// 3,000 and s2 = 5,000, XiaoCaiSheng is requested instead.
							if (s > s2) {
								requestWebSite();
							} else {
								requestXiaoCaiSheng();
							}
						}
					}
				}
			} else {
				requestWebSite();
			}
		}
	}

	public void requestWebSite() {
		// Each WebSiteRequest helper differs only in the mode number passed to the constructor,
		// and each call builds a new request object.
		WebSiteRequest wr = new WebSiteRequest(this, 1);
		wr.request();
	}

	public void postWebSite() {
		WebSiteRequest wr = new WebSiteRequest(this, 0);
		wr.request();
	}

	public void postWebSiteZJZH() {
		WebSiteRequest wr = new WebSiteRequest(this, 3);
		wr.request();
	}

	public void deleteWebSite() {
		WebSiteRequest wr = new WebSiteRequest(this, 2);
		wr.request();
	}

	public void postJRYKBToServer() {
		WebSiteRequest wr = new WebSiteRequest(this, 4);
		wr.request();
	}

	/**
	 * Both requests are sent back to back; the second does not wait for the first.
	 */
	public void requestXiaoCaiSheng() {
		XiaoCaiShengRequest xiaoCaiShengGetAverageRequest = new XiaoCaiShengRequest(this);
		xiaoCaiShengGetAverageRequest.request();
		XiaoCaiShengWebRequest xiaoCaiShengGetAverageWebRequest = new XiaoCaiShengWebRequest(
				this);
		xiaoCaiShengGetAverageWebRequest.request();
	}

	public void requestWeituoCaptial() {
		try {
			// If FrameManager cannot provide an instance id, the exception is thrown before
			// sendRequestWithParam is called, so nothing is sent and only a stack trace is
			// printed.
			AppHolder.sendRequestWithParam(2605,
					1807, FrameManager.getInstanceId(this), "");
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
	}

	public void requestWeituoChicang() {
		requestWeituoCaptial();
		ChicangRequest chicangRequest = new ChicangRequest(this);
		chicangRequest.request();
	}

	/**
	 * ComponentHost entry point; every host request goes through decision().
	 */
	@Override
	public void request() {
		decision();
	}

	@Override
	public void receive(ComponentEvent2 paramHXComponentEvent) {
		// Connection events are handed to TradeDataManager unchanged. Only DialogResponse events
		// produce UI here; other event types are ignored.
		if (paramHXComponentEvent instanceof ConnectionEvent) {
			TradeDataManager.getInstance().handleEvent(paramHXComponentEvent);
		} else if (paramHXComponentEvent instanceof DialogResponse) {
			String title = ((DialogResponse) paramHXComponentEvent)
					.getTitle();
			String content = ((DialogResponse) paramHXComponentEvent)
					.getContent();
			// Code 3000 replaces the server's title and text with the local system-info title and
			// login-error message.
			if (((DialogResponse) paramHXComponentEvent)
					.getCode() == 3000) {
				title = getResources().getString(R.string.system_info);
				content = getResources().getString(
						R.string.mytrade_login_error);
			}
			// View.post queues the dialog on this view's UI thread, whichever thread delivered the
			// event.
			post(new ShowErrorRunnable(this, title, content));
		}
	}

	public void notifyGotoChicangShouye() {
		post(new GotoChicangRunnable(this));
	}

	/**
	 * Every notify* method wraps its data in a runnable bound to this view and posts it, so the
	 * update runs on the UI thread in the order posted.
	 */
	public void notifySetData(Hashtable hashTable) {
		post(new SetDataRunnable(this, hashTable));
	}

	public void notifySetZJYEData(String str) {
		post(new SetZjyeRunnable(this, str));
	}

	public void notifySetZongshizhiData(String str) {
		post(new SetZongshizhiRunnable(this, str));
	}

	public void notifySetZongyingkuiData(String str1) {
		post(new SetZongyingkuiRunnable(this, str1));
	}
	
	public void notifySetZongzicanData(String str1) {
		post(new SetZongzicanRunnable(this, str1));
	}
	/**
	 * The title gets a trailing colon. The OK button and the dismiss listener both receive this
	 * view.
	 */
	private void showNoticeDialog(String titleStr, String noticeStr) {
		String okKey = getResources().getString(R.string.label_ok_key);
Dialog dialog = new AlertDialog.Builder(getContext())
        .setTitle(titleStr + ":")
        .setMessage(noticeStr)
        .setPositiveButton(okKey, new PositiveClickListener2(this))
        .create();
		dialog.setOnDismissListener(new NoticeDismissListener(this));
		dialog.show();
	}
	
}
