/*
 * Hosts a Browser page for stock picking and shows a title-bar help button when the loaded page is
 * one of four indicator pages. onFinishInflate reads the start page and indicator URLs and
 * registers with the user account. The first onForeground loads the start page, and later ones
 * post a SelectStockRefreshTask. The browser reports URL changes through updateCustomTitleView,
 * which needs the titleView built by getTitleStruct. The help button's listener reaches
 * loadHelpPage for the indicator stored in selectedTech.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.SynchTitleListener;
import com.evtanix.optimize.HelpClickListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SelectStockRefreshTask;
import com.evtanix.optimize.StockChangeObserver;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UserAccount;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class PageSelectStock extends LinearLayout implements ComponentLifecycle2, ComponentContainerListener, SynchTitleListener, StockChangeObserver{

	public static final String HELP = "op=getHelpFile";

	public static final String KDJ = "param=kdj";

	public static final String MACD = "param=macd";

	public static final String RSI = "param=rsi";

	public static final String WR = "param=wr";

	private View titleView;

	private Browser browser;

	/**
	 * Set by onFinishInflate so that only the first onForeground loads the start page.
	 */
	private boolean loaded = false;

	private String xuanguUrl;

	private String wrTechUrl;

	private String rsiTechUrl;

	private String kdjTechUrl;

	private String macdTechUrl;

	/**
	 * Indicator code from getTechIndex: 1 wr, 2 kdj, 3 rsi, 4 macd, or -1 for none.
	 */
	private int selectedTech;

	public PageSelectStock(Context context) {
		super(context);
		browser = null;
		xuanguUrl = null;
		wrTechUrl = null;
		rsiTechUrl = null;
		kdjTechUrl = null;
		macdTechUrl = null;
		selectedTech = -1;
	}

	public PageSelectStock(Context context, AttributeSet attrs) {
		super(context, attrs);
		browser = null;
		xuanguUrl = null;
		wrTechUrl = null;
		rsiTechUrl = null;
		kdjTechUrl = null;
		macdTechUrl = null;
		selectedTech = -1;
	}

	public int OnNotifyProcess(String param){
		return 0;
	}
	
	public boolean getBottomVisiable(){
		return false;
	}
	
	public TitleStruct getTitleStruct(){
		TitleStruct ts = new TitleStruct();
		titleView = TitleButtonFactory.createButton(getContext(), "使用说明", 1,
				new HelpClickListener(this));
		ts.setRightButton(titleView);
		return ts;
	}

	public String getUserLicense(){
		return null;
	}

	public boolean isMultiable(){
		return false;
	}

	public void lock(){
	}

	public void onActivity(){
	}

	/**
	 * Removing the back listener here pairs with onComponentContainerForeground, which routes back
	 * presses on the current page to the browser; both skip the call when there is no context
	 * holder or current page.
	 */
	public void onBackground(){
		if ((AppHolder.getContextHolder() != null)&&(AppHolder.getContextHolder().getCurrentPage()!= null)){
			AppHolder.getContextHolder().getCurrentPage().removeOnBackActionOnTopListener();
		}
	}

	public void onComponentContainerBackground(){
		
	}

	public void onComponentContainerForeground(){
		if ((AppHolder.getContextHolder() != null)&&(AppHolder.getContextHolder().getCurrentPage() != null)){
			AppHolder.getContextHolder().getCurrentPage().setOnBackActionOnTopListener(browser);
		}
	}

	public void onComponentContainerRemove(){
		
	}
	
	protected void onFinishInflate(){
		setBackgroundColor(ThemeUtil.getThemeColor(getContext(), R.color.global_bg));
		browser = (Browser)findViewById(R.id.browser);
		browser.setSynchCustomTitleViewListener(this);
		xuanguUrl = getContext().getResources().getString(R.string.xuangu_web_url);
		wrTechUrl = getContext().getResources().getString(R.string.wr_tech_url);
		rsiTechUrl = getContext().getResources().getString(R.string.rsi_tech_url);
		kdjTechUrl = getContext().getResources().getString(R.string.kdj_tech_url);
		macdTechUrl = getContext().getResources().getString(R.string.macd_tech_url);
		loaded = true;
		UserAccount session = AppHolder.getUserAccount();
		if (session != null){
			//注册监听器
			session.addListener(this);
		}
		super.onFinishInflate();
	}

	public void onForeground(){
		if (loaded) {
			browser.loadCustomerUrl(xuanguUrl);
			loaded = false;
		} else {
			// 发送刷新消息
			post(new SelectStockRefreshTask(this));
		}
	}

	public boolean onMenuItemSelected(MenuItem item){
		return false;
	}

	/**
	 * A name change sets the account state to -1; sid changes are ignored.
	 */
	public void onNameChanged(String oldName, String newName){
		UserAccount session = AppHolder.getUserAccount();
		if (session != null) {
			session.setState(-1);
		}
	}

	public void onPageFinishInflate(){
	}

	public void onRemove(){
		browser.setSynchCustomTitleViewListener(null);
		UserAccount session = AppHolder.getUserAccount();
		if (session != null) {
			// 删除监听器
			session.removeListener(this);
		}
	}

	public void onSidChanged(String oldSid, String newSid){
	}

	/**
	 * Type 35 replaces the start page URL, but only the first onForeground after inflation loads
	 * that URL.
	 */
	public void parseRuntimeParam(RuntimeParam param){
		switch (param.getType()) {
		case 35:
			xuanguUrl = (String) param.getValue();
			break;
		}
	}

	public void unlock(){
	}

	/**
	 * Shows the help button only for indicator pages that are not the help page itself and whose
	 * indicator matches the account type; any other URL, including null, hides it. The indicator
	 * is taken from the browser's current URL, not from the argument.
	 */
	public void updateCustomTitleView(String url){
		if ((url != null)
				&& (((url.indexOf(kdjTechUrl) != -1)
						|| (url.indexOf(macdTechUrl) != -1)
						|| (url.indexOf(wrTechUrl) != -1) || (url
						.indexOf(rsiTechUrl) != -1)) && (url.indexOf("op=getHelpFile") == -1))) {
			selectedTech = getTechIndex(browser.getUrl());
			if (selectedTech != -1) {
				titleView.setVisibility(View.VISIBLE);
				return;
			}
		}
		titleView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each parameter counts only if the account type equals its code, and a later check overrides
	 * an earlier one. A URL containing "param=kdj" gives 2 when the type is 2 and -1 otherwise,
	 * and a null account gives -1.
	 */
	private int getTechIndex(String url){
		int result = -1;
		UserAccount session = AppHolder.getUserAccount();
		if (session != null){
			if ((url.indexOf(MACD) != -1) && session.getType() == 4) {
				result = 4;
			}
			if ((url.indexOf(KDJ) != -1) && session.getType() == 2) {
				result = 2;
			}
			if ((url.indexOf(RSI) != -1) && session.getType() == 3) {
				result = 3;
			}
			if ((url.indexOf(WR) != -1) && session.getType() == 1) {
				result = 1;
			}
			
		}
		return result;
	}

	/**
	 * Maps the indicator code back to its name and fills it into the help URL template; any other
	 * code formats an empty name.
	 */
	private void loadHelpPage(int tech){
		String techName = "";
		switch (tech) {
		case 1:{
			techName = "wr";
			break;
		}
		case 2:{
			techName = "kdj";
			break;
		}
		case 3:{
			techName = "rsi";
			break;
		}
		case 4:{
			techName = "macd";
			break;
		}
		default:
			break;
		}
		String url = String.format(getContext().getString(R.string.help_web_url), techName);
		browser.loadCustomerUrl(url);  
	}

	public static Browser getBrowser(PageSelectStock selectstock){
		return selectstock.browser;
	}

	public static void loadHelpPage(PageSelectStock selectstock, int i){
		selectstock.loadHelpPage(i);
	}

	public static int getSelectedTech(PageSelectStock selectstock){
		return selectstock.selectedTech;
	}

}
