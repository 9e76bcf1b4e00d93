/*
 * A title bar with back and search buttons and a title text, wired after inflation; clicks are
 * turned into AppHolder actions instead of being handled here.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.AppHolder;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class NewsMoreNaviBar extends RelativeLayout implements View.OnClickListener {

	private Button backButton;

	private TextView titleView;

	private Button searchButton;

	private Context context;

	public NewsMoreNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NewsMoreNaviBar(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * 
	 * @Description:初始化主要控件缺省属性值
	 */
	private void initViews() {
		/********************* 界面控件初始化 *************************/
		// 后退
		backButton = (Button) findViewById(R.id.navi_btn_back);
		backButton.setOnClickListener(this);
		
		// 搜索按钮
		searchButton = (Button) findViewById(R.id.navi_btn_search);
		searchButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.navi_title);

	}

	/**
	 * Hexin* 设置页面标题相关
	 * 
	 * @param title
	 */
	public void setNewsTitle(String title) {
		// A null or empty title, or a call made before onFinishInflate has found the title view,
		// leaves the current text unchanged.
		if (title != null && !title.equals("") && titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Hexin* 添加标题栏按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		if (view == backButton) {
			// Back dispatches the page event only when the bar was built with a Hexin context;
			// under any other context the click does nothing.
			if (context instanceof Hexin) {
				AppHolder.dispatchAction(new PageEvent(1));
			}
		}
		else if(view == searchButton){
			// Search is handed to AppHolder as the fixed request pair 1 and 2299.
			RequestMessage requestMessage = new RequestMessage(
					1,
					2299);
			AppHolder.dispatchAction(requestMessage);
		}
		
	}

}
