/*
 * Shows a list of news columns. XML attributes give the url, onForeground loads it, and each
 * parsed row becomes a NewsColumnItem in items. The items reach the adapter only when status 2
 * arrives through onStatus, while statuses 4 to 7 show error toasts. After the first load,
 * foreground calls reload only when five minutes have passed. Tapping a row dispatches a request
 * for frame 2707 through AppHolder, carrying that row's item as a runtime parameter.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.DefaultNewsParser;
import com.evtanix.optimize.ParseResult;
import com.evtanix.optimize.XmlParseResult;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.NewsColumnAdapter;
import com.evtanix.optimize.NewsColumnItem;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 资讯栏目列表的基类。
 * 
 */
public class NewsColumn extends NewsBase implements AdapterView.OnItemClickListener,ComponentLifecycle2, ComponentContainerListener{

	public static final String TAG = "NewsColumn";
	// 此类新闻栏目的类型。
	protected int columnType;

	/**
	 * Created in onInit, which runs during the NewsBase constructor, so it is non-null once
	 * construction returns.
	 */
	private NewsColumnAdapter adapter;

	// 栏目条目的总条数
	private int itemCount;

	// 各条栏目信息
	private List items;
	// 记录每次刷新数据的时间
	private long lastLoadTime = 0;
	/**
	 * Set to true in onInit, and cleared by the first foreground call that has a url.
	 */
	protected boolean firstLoad;

	public NewsColumn(Context context) {
		this(context, null);
	}

	public NewsColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsColumn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The divider, selector and cache hint come from the current theme and are reapplied on every
	 * foreground call.
	 */
	private void applyListStyle() {

		int color = ThemeUtil.getColor(getContext(),
				R.color.list_divide_color);
		setDivider(new ColorDrawable(color));
		setDividerHeight(1);
		setSelector(ThemeUtil.getDrawable(getContext(),
				R.drawable.list_item_pressed_bg));
		setCacheColorHint(getResources().getColor(R.color.transparent));
	}

	private void refreshAdapter(){
		// An empty or missing item list leaves the adapter's current rows in place rather than
		// clearing them.
		if(items != null && items.size() > 0){
			int size = items.size();
			adapter.clearItems();
			for (int i = 0; i < size; i++) {
				adapter.addItem((NewsColumnItem) items.get(i));
			}
		}
	}

	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onStatus(int status){
		super.onStatus(status);
		// Only status 2 touches the adapter, and codes without a case are ignored.
		switch (status) {
		case 2:
			refreshAdapter();
			break;
		case 4:
			ToastBuilder.build(getContext(), "请求失败！", 2000, 3)
					.show();
			break;
		case 5:
			ToastBuilder.build(getContext(), "请求超时！", 2000, 3)
					.show();
			break;
		case 6:
			ToastBuilder.build(getContext(), "网络可能异常，请检查您的网络情况！",2000, 3).show();
			break;
		case 7:
			ToastBuilder.build(getContext(), "数据异常！",2000,3).show();
			break;
		}
	}

	@Override
	protected void onInit(Context context, AttributeSet attrs) {
		// columnType comes from attribute index 0 of the NewsGroup styleable, or -1 when the
		// attribute is absent. The adapter, click listener and item list are set up here because
		// NewsBase calls this from its constructor.
		super.onInit(context, attrs);
		if (context != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleAttrs.NewsGroup);
			columnType = a.getInt(0, -1);
			a.recycle();
		}
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new NewsColumnAdapter(this);
		this.setOnItemClickListener(this);
		setAdapter(adapter);
		items = new ArrayList();
		firstLoad = true;
	}

	@Override
	protected void onDataReceived(ParseResult struct) {
		// Results that are not XML are ignored. The name, today and url columns must each have at
		// least getRowCount() entries, or the loop throws. A result with zero rows keeps the
		// previous items.
		if (struct instanceof XmlParseResult) {
			XmlParseResult parse = (XmlParseResult) struct;

			String[] name = parse.getValues("name");
			String[] content = parse.getValues("today");

			String[] url = parse.getValues("url");

			itemCount = parse.getRowCount();

			if (itemCount > 0) {
				items.clear();
			}
			String[] ss = new String[itemCount];
			for (int i = 0; i < itemCount; i++) {
				NewsColumnItem info = new NewsColumnItem();
				info.setUrl(url[i]);
				info.setName(name[i]);
				info.setToday(content[i]);
				items.add(info);
				ss[i] = name[i];
			}
		}
	}

	@Override
	protected String getClassName() {
		return TAG;
	}

	@Override
	protected InputStream getDebugStream() {
		// Tries the app's private files first. A name containing a path separator makes
		// openFileInput throw IllegalArgumentException, and either failure falls back to the same
		// path in assets. Returns null if both attempts fail.
		InputStream ins = null;
		try {
			ins = getContext().openFileInput("debug_res/newscolumn.txt");
		} catch (FileNotFoundException e) {
			try {
				ins = getContext().getAssets().open(
						"debug_res/newscolumn.txt");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			try {
				ins = getContext().getAssets().open(
						"debug_res/newscolumn.txt");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ins;
	}

	@Override
	public TitleStruct getTitleStruct() {
		// The title bar is hidden for this component.
		TitleStruct title = new TitleStruct();
		title.setVisible(false);
		return title;
	}

	public void lock() {
	}

	public void onActivity() {
	}

	public void onBackground() {
	}

	public void onComponentContainerBackground() {

	}

	public void onComponentContainerForeground() {

	}

	public void onComponentContainerRemove() {

	}

	
	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	public void onForeground() {
		applyListStyle();
		// On the first foreground call that has a url, a default parser is created if none is set,
		// the time is recorded, and the list loads with a loading message.
		if(url!=null && firstLoad){
			firstLoad = false;
			if (loader == null) {
				loader = new DefaultNewsParser();
			}
			Logger.d("NewsColumn", url);
			lastLoadTime = new Date().getTime();
			loadData(url, loader, "正在加载数据...");
		}else{
			// Later calls reload only when at least 300000 ms, five minutes, have passed. A call
			// 299999 ms after the last load does nothing, while one at 300000 ms reloads.
			if(new Date().getTime() - lastLoadTime >= 300000){// 如果切换标签时，时间间隔不小于5分钟，刷新列表数据
				lastLoadTime = new Date().getTime();
				loadData(url, loader);
			}
		}
	}

	public void onItemClick(AdapterView arg0, View arg1, int position,
			long id) {
		// Out-of-range positions send nothing.
		if (position >= 0) {
			if (adapter != null && adapter.getCount() > position) {
				NewsColumnItem info = adapter.getColumnItem(position);
				// The parameter is locked before dispatch and carries the tapped item as its
				// value.
				RequestMessage message = new RequestMessage(0, 2707);
				RuntimeParam param2 = new RuntimeParam(19,
						info);
				param2.frameId = 2707;
				param2.lock();
				message.setParam(param2);
				AppHolder.dispatchAction(message);
			}
		}
	}

	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public void onPageFinishInflate() {
	}

	public void onRemove() {
	}

	public void parseRuntimeParam(RuntimeParam runtimeParam) {
		
	}

	public void unlock() {
	}

}
