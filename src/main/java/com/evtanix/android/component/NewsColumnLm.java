/*
 * Wraps a NewsGroup under a title that shows the current column name. Foreground, background and
 * removal calls are forwarded to the group once it has been found. parseRuntimeParam takes a
 * NewsColumnItem, keeps its trimmed name for the title, and passes the item's url to the group in
 * the same parameter. onPageFinishInflate must run before parseRuntimeParam, because the group is
 * looked up there.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.NewsColumnItem;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 资讯栏目的组表头以及组。
 * 
 */
public class NewsColumnLm extends LinearLayout implements ComponentLifecycle2, ComponentContainerListener{
	
	private NewsGroup newsGroup;

	/**
	 * 栏目名
	 */
	private String columnName;
	
	public NewsColumnLm(Context context) {
		super(context);
		
	}
	
	public NewsColumnLm(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	private void initViews(){
		newsGroup = (NewsGroup)findViewById(R.id.news_group);
	}

	
	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	public boolean getBottomVisiable() {
		return true;
	}

	/**
	 * columnName is null until a NewsColumnItem has been parsed.
	 */
	public TitleStruct getTitleStruct() {
		TitleStruct title = new TitleStruct();
		title.setTitleView(TitleButtonFactory.createTitleView(getContext(), columnName));
		return title;
	}
	

	public void lock() {
		
	}

	public void onActivity() {
		
	}

	public void onBackground() {
		if(newsGroup != null){
			newsGroup.onBackground();
		}
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	public void onForeground() {
		if(newsGroup != null){
			newsGroup.onForeground();
		}
	}

	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public void onPageFinishInflate() {
		initViews();
	}

	public void onRemove() {
		if(newsGroup != null){
			newsGroup.onRemove();
		}
	}

	public void parseRuntimeParam(RuntimeParam runtimeParam) {
		Object objValue = runtimeParam.getValue();
		// Values of any other type are ignored.
		if( objValue instanceof NewsColumnItem )
		{
			NewsColumnItem columnStruct = (NewsColumnItem)objValue;
			columnName = columnStruct.getName().trim();
			if( newsGroup != null )
			{
				// Replaces the caller's parameter value with the url string. If the group has not
				// been found yet, only the name is kept and the url is not passed on.
				runtimeParam.setValue(columnStruct.getUrl());
				newsGroup.parseRuntimeParam(runtimeParam);
			}
		}
	}


	public void unlock() {
		
	}
	

}
