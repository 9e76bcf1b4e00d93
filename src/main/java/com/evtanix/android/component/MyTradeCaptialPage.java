/*
 * Hosts the capital page. It inflates the capital summary, the fund-distribution view, the P&L
 * view and the stock list, places them in their containers, and publishes each one on the
 * TradeDataManager singleton so that manager code can update them. Two bottom buttons, sync and
 * PK, behave differently for the simulated account (id "-1") and for a real one. A real account
 * goes through login and session checks before dispatching actions or refreshing data. The
 * container lifecycle and host callbacks are empty, so the page itself drives no requests.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.view.HXCapitalScrollView;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.LoginErrorDismissListener;
import com.evtanix.optimize.LoginErrorOkListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ScrollTouchListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TitleButtonClickListener;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.TradeDataManager;
import com.evtanix.optimize.TradeErrorDismissListener;
import com.evtanix.optimize.TradeErrorOkListener;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class MyTradeCaptialPage extends RelativeLayout implements
		ComponentContainerListener, View.OnClickListener, ComponentHost
{

	private MyTradeCaptial captialView;
	private HXCapitalScrollView capitalScroller;
	private ViewScroller queueScroller;
	private int workspaceIndex = 1;//默认显示盈亏
	private CapitalStockListTable stockListTable;

	private MyTradeCaptialZijinFenBu zijinFenBuView;
	private MyTradeCapitalYK ykView;
	private LinearLayout captialContainer;
	private LinearLayout bottomLayout;
	private Button syncButton,pkButton;
	private Context context;
	public MyTradeCaptialPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyTradeCaptialPage(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		initViews();
		applyStyle();
	}
	
	private void initViews() {

		capitalScroller = (HXCapitalScrollView) findViewById(R.id.main_scroller);
		// Touches on the main scroller are routed to a ScrollTouchListener that holds this page.
		capitalScroller.setOnTouchListener(new ScrollTouchListener(this));
		queueScroller = (ViewScroller)findViewById(R.id.queue_scroller);
		captialContainer = (LinearLayout)findViewById(R.id.capital_container);
		// Children are inflated with a null parent, so their layout params are set by hand before
		// they are added.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		zijinFenBuView = (MyTradeCaptialZijinFenBu) inflater.inflate(R.layout.component_my_trade_zijinfenbu, null);
		zijinFenBuView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		captialView = (MyTradeCaptial) inflater.inflate(R.layout.component_my_trade_captial, null);
		captialView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		captialContainer.addView(captialView);
		ykView = (MyTradeCapitalYK) inflater.inflate(R.layout.component_my_trade_captial_yk, null);
		ykView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		stockListTable = (CapitalStockListTable)inflater.inflate(R.layout.component_mytrade_stock_list, null);
		ykView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout stockList = (LinearLayout)findViewById(R.id.stocklist_layout);
		stockList.addView(stockListTable);
		
		// These shared singleton fields are how other code reaches the live views. Inflating a
		// second page replaces the references held here.
		TradeDataManager.getInstance().ykView = ykView;
		TradeDataManager.getInstance().captialView = captialView;
		TradeDataManager.getInstance().zijinFenBuView = zijinFenBuView;
		TradeDataManager.getInstance().stockListTable = stockListTable;
		// The paging scroller is optional. Without it, the fund-distribution and P&L views are
		// created and registered but never added to the layout.
		if(queueScroller != null){
			zijinFenBuView.setClickable(true);
			ykView.setClickable(true);
			queueScroller.addView(zijinFenBuView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			queueScroller.addView(ykView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// The order of the two addView calls above fixes which view each workspace index
			// selects.
			queueScroller.initWorkspace(workspaceIndex);
		}
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		syncButton = (Button)findViewById(R.id.syn_btn);
		// The label is chosen once, at inflation, from the account id at that moment.
		if(isSimulatedAccount()){
			syncButton.setText("手工记");
		}else{
			syncButton.setText("马上同步");
		}
        pkButton = (Button)findViewById(R.id.pk_btn);
		syncButton.setOnClickListener(this);
		pkButton.setOnClickListener(this);
	}
	
	/**
	 * Must run after initViews, because bottomLayout is found there.
	 */
	private void applyStyle() {
		setBackgroundColor(ThemeUtil.getColor(context, R.color.global_bg));
		bottomLayout.setBackgroundResource(ThemeUtil.getDrawable(context, R.drawable.mytrade_capital_bottom_menu_bg));
	}


	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	
	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct ts = new TitleStruct();
		TitleButtonClickListener buttonClickListener = new TitleButtonClickListener(this);
		// The right title button takes two drawables and routes clicks to this page.
		ts.setRightButton(TitleButtonFactory.create(getContext(), R.drawable.mytrade_capital_icon_delete, R.drawable.mytrade_capital_icon_setting, buttonClickListener));
		return ts;
	}
	

	@Override
	public void onComponentContainerForeground()
	{
	}
	

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
		
	}


	@Override
	public void request() {
		
	}

	@Override
	public void receive(ComponentEvent2 paramHXComponentEvent) {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// A simulated account dispatches an action directly. A real account needs user settings;
		// if they are null, nothing happens.
		if (v == syncButton) {
			if(isSimulatedAccount()){
				AppHolder.dispatchAction(new RequestMessage(1,2253));
			}else{
	            ComponentContainer account = AppHolder.getUserSettings();
	            if(account != null){
	                if (!account.isLogin()) {
	                	String error = getResources().getString(R.string.login_weituo);
	                	showNotice(getResources().getString(R.string.notice), error);
	                } else {
	                    String session = account.getSid();
	                    String accountId = TradeDataManager.getInstance().getAccountId();
	                    // Refresh only runs when the session sid and the stored account id are
	                    // both non-null, non-empty and equal. For example, sid "A1" with account
	                    // id "A1" refreshes, while "A1" with "B2" shows the account-error dialog.
	                    if (session != null && accountId != null && !"".equals(session)&&!"".equals(accountId) && session.equals(accountId)) {
	                    	TradeDataManager.getInstance().refreshAccount();
	                    } else {
	                    	String error = getResources().getString(R.string.login_weituo_account_error);
	                    	showLoginError(getResources().getString(R.string.notice), error);
	                    }
	                }
	            }
			}
		}else if (v == pkButton){
			// PK is refused for the simulated account, with a 2000 ms toast.
			if(isSimulatedAccount()){
				ToastBuilder.make(context, "只有真实账户才能进行PK",2000, 1).show();
			}else{
				//PK按钮
				TradeDataManager tdm = TradeDataManager.getInstance();
				if(tdm != null){
				    RequestMessage rm = new RequestMessage(1, 2261);
				    // The manager's accountKey travels as the parameter of the dispatched message.
				    rm.setParam(new RuntimeParam(0, tdm.accountKey));
			    	AppHolder.dispatchAction(rm);
				}
			}
		}
	}
	
	/**
	 * An account id of "-1" is the simulated-account marker used throughout this page.
	 */
	private boolean isSimulatedAccount(){
		return "-1".equals(TradeDataManager.getInstance().getAccountId());
	}
	
	/**
	 * A single-button dialog whose OK and dismiss listeners are the trade-error variants, each
	 * given this page.
	 */
	private void showLoginError(String title, String error) {
		String okKey = getResources().getString(R.string.label_ok_key);
		Dialog deleteDialog = DialogFactory.createDialog(context, title, error, okKey);
		Button okButton = (Button) deleteDialog.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new TradeErrorOkListener(this,deleteDialog));
		deleteDialog.setOnDismissListener(new TradeErrorDismissListener(this));
		deleteDialog.show();
	}
	
		/**
		 * Same dialog shape as showLoginError, but wired to the login-error listeners; it is used
		 * when the user is not logged in.
		 */
		private void showNotice(String title, String error) {
		String okKey = getResources().getString(R.string.label_ok_key);
		Dialog deleteDialog = DialogFactory.createDialog(context, title, error, okKey);
		Button okButton = (Button) deleteDialog.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new LoginErrorOkListener(this,deleteDialog));
		deleteDialog.setOnDismissListener(new LoginErrorDismissListener(this));
		deleteDialog.show();
	}

}
