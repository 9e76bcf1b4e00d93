/*
 * Hosts a two-tab page, a frequently-asked-questions tab and a feedback tab, built in
 * onFinishInflate on a TabHost whose contents come from FeedbackTabContentFactory, while a
 * RadioGroup serves as the visible tab bar. currentTab starts at 1, so the feedback tab opens
 * first, and it drives both the radio buttons' text styling and the position of an underline view.
 * Static accessors let the tab listener and content factory read and change the tab index, move
 * the line and set the Browser. While in the foreground the Browser is the current page's
 * back-action listener; it is unregistered in the background and destroyed on removal.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.FeedbackTabContentFactory;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TabCheckedListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class FeedbackPage extends LinearLayout implements ComponentLifecycle2 {
	
	private TabHost tabHost;
	
	private RadioGroup tabGroup;
	private RadioButton questionBtn;
	private RadioButton feedbackBtn;
	
	private View lineView;
	
	/**
	 * Set from outside through setBrowser, so it may still be null; onRemove destroys it and
	 * clears the field.
	 */
	private Browser browser;
	
	/**
	 * Selected tab index, 0 for questions and 1 for feedback; its start value matches the
	 * setCurrentTab(1) call in onFinishInflate.
	 */
	private int currentTab = 1;
	
	public FeedbackPage(Context context) {
		super(context);
	}
	
	public FeedbackPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onBackground() {
		// Removes the back-action listener while hidden, so back presses no longer reach the
		// browser.
		if(AppHolder.getContextHolder()!=null
				&&AppHolder.getContextHolder().getCurrentPage()!=null){
			AppHolder.getContextHolder().getCurrentPage().removeOnBackActionOnTopListener();
		}
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
		
	}

	@Override
	public void unlock() {

	}
	
	@Override
	protected void onFinishInflate() {
		
		tabHost = (TabHost)findViewById(R.id.tabhost);
		// setup() must run before tabs are added because this TabHost is found by id rather than
		// provided by a TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(getResources().getString(R.string.frequently_questions), null)
				.setContent(new FeedbackTabContentFactory(this)));
		
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(getResources().getString(R.string.feedback_title), null)
				.setContent(new FeedbackTabContentFactory(this)));
		tabHost.setCurrentTab(1);
		
		lineView = findViewById(R.id.line);
		
		tabGroup = (RadioGroup)findViewById(R.id.main_tab);
		questionBtn = (RadioButton)findViewById(R.id.question_btn);
		feedbackBtn = (RadioButton)findViewById(R.id.feedback_btn);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		
		// Positions the underline for the initial tab; later moves go through updateLinePosition.
		setLinePosition(currentTab);
		
		super.onFinishInflate();
	}

	@Override
	public void onForeground() {
		// Registers browser as the back handler, which may still be null, then restyles;
		// applyTheme relies on the views found in onFinishInflate.
		if(AppHolder.getContextHolder()!=null
				&&AppHolder.getContextHolder().getCurrentPage()!=null){
			AppHolder.getContextHolder().getCurrentPage().setOnBackActionOnTopListener(browser);
		}
		applyTheme();
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onRemove() {
		if (browser!=null) {
			browser.destroy();
			browser = null;
		}
	}
	
	private void applyTheme() {
		// Resolves themed resources on each call, so running it after a theme switch restyles the
		// bar, buttons, separators and help texts; the help-text and divider ids must exist in the
		// inflated layout.
		setBackgroundColor(ThemeUtil.getColor(getContext(),R.color.global_bg));
		
		lineView.setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.hangqing_tab_bar_selected_line));
		tabGroup.setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.hangqing_tab_bar_bg));
		questionBtn.setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.hangqing_tab_bar_bg));

		feedbackBtn.setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.hangqing_tab_bar_bg));
		
		refreshTabStyles();
		findViewById(R.id.vline).setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.hangqing_tab_bar_vline_bg));
		
		((TextView)findViewById(R.id.wt_help_text)).setTextColor(ThemeUtil.getColor(getContext(),
				R.color.text_dark_color));
		findViewById(R.id.line1).setBackgroundColor(ThemeUtil.getColor(getContext(),
				R.color.list_divide_color));

		((TextView)findViewById(R.id.openaccount_help_text)).setTextColor(ThemeUtil.getColor(getContext(),
				R.color.text_dark_color));
		findViewById(R.id.line2).setBackgroundColor(ThemeUtil.getColor(getContext(),
				R.color.list_divide_color));
		
	}
	
	private void refreshTabStyles() {
		// The selected tab gets the red color and the large font, the other the dark color and the
		// medium font; any index other than 0 styles the feedback tab as selected.
		if (currentTab==0) {
			questionBtn.setTextColor(ThemeUtil.getColor(getContext(), R.color.new_red));
			questionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weituo_font_size_large));
			
			feedbackBtn.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
			feedbackBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weituo_font_size_medium));
		} else {
			questionBtn.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
			questionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weituo_font_size_medium));
			
			feedbackBtn.setTextColor(ThemeUtil.getColor(getContext(), R.color.new_red));
			feedbackBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weituo_font_size_large));
		}
		
	}
	
	private void setLinePosition(int position) {
		// The screen width is split into two halves and the 5dp-tall line is centered in the half
		// chosen by position. On a 1080px screen with a 40px large font, the width is 160+10=170
		// and the half is 540, so tab 0 gives leftMargin 185 and tab 1 gives 725.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int widthRaw = (int) (getResources().getDimension(R.dimen.weituo_font_size_large) * 4);
		int width = widthRaw + 10;
		int currentTotalWidth = dm.widthPixels/2;
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(width,
				(int) (5 * density));
		lineParams.leftMargin = currentTotalWidth * position +(currentTotalWidth - width)/2;
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineView.setLayoutParams(lineParams);
	}
	
	public static void updateLinePosition(FeedbackPage page,int position){
		page.setLinePosition(position);
	}
	
	public static void refreshTabStyles(FeedbackPage page){
		page.refreshTabStyles();
	}

	public static TabHost getTabHost(FeedbackPage page) {
		return page.tabHost;
	}

	public static int getCurrentTab(FeedbackPage page) {
		return page.currentTab;
	}
	public static int setCurrentTab(FeedbackPage page, int currentTab) {
		// Only stores the index; callers must refresh the tab styles and the line position
		// themselves.
		page.currentTab = currentTab;
		return currentTab;
	}
	public static Browser getBrowser(FeedbackPage page) {
		return page.browser;
	}
	public static Browser setBrowser(FeedbackPage page, Browser browser) {
		page.browser = browser;
		return browser;
	}
}
