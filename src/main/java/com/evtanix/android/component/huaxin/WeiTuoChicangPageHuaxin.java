/*
 * A holdings page that wires its inflated child views to listeners, applies the theme, and shows a
 * points balance fetched from a web service. After inflation, initViews looks up the capital
 * summary, stock list, fund view and three nested list views, attaches the panel-toggle, refresh
 * and points-click listeners, then paints the theme. Each time the container comes to the
 * foreground, it registers for theme changes and sends a points query. handleData receives the
 * SOAP reply, stores the available points and shows a value in the points text. setDate fills the
 * stock and fund totals, and setScrollAble lets the nested lists stop the outer ScrollView from
 * taking their drags.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.webservice.IHandleData;
import com.evtanix.android.component.huaxin.webservice.LbParameter;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalHuaxin;
import com.evtanix.android.weituo.component.kfsjj.KFSJJccjj;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.ChicangOpen3701Listener;
import com.evtanix.optimize.ChicangPanelToggleListener;
import com.evtanix.optimize.ChicangRefreshListener;
import com.evtanix.optimize.ChicangSecondPanelToggleListener;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.ScrollControl;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.WebServiceHelper;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.NetworkClient;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WeiTuoChicangPageHuaxin extends RelativeLayout implements IHandleData,ScrollControl,ThemeChangeListener,ComponentContainerListener, 
																			ComponentHost, NetworkClient{

	private ScrollView scrollView;
	
	public RelativeLayout gupiaoLayout;
	
	public RelativeLayout jijingLayout;
	
	private WeiTuoChicangStockList stockList;
	
	KFSJJccjj fundView;
	
	private WeiTuoChichangPersonalCapitalHuaxin personalCapital;

	private Button refreshButton;
	
	public boolean gupiaoExpanded = true;
	public boolean jijingExpanded = true;
	TextView gupiaoValueText, jijingValueText,jifengValueText;
	
	public WeiTuoChicangPageHuaxin(Context context) {
		super(context);
	}

	public WeiTuoChicangPageHuaxin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Every looked-up id must exist in the inflated layout, since each result is used right away
	 * without a null check.
	 */
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		personalCapital = (WeiTuoChichangPersonalCapitalHuaxin) findViewById(R.id.chicang_personal_capital);
		personalCapital.registerOnLister(this);
		stockList = (WeiTuoChicangStockList) findViewById(R.id.chicang_stock_list);

		gupiaoLayout = (RelativeLayout) findViewById(R.id.middle_gupiao);
		
		findViewById(R.id.top_gupiao).setOnClickListener(new ChicangPanelToggleListener(this));
		
		// Each of the three nested list views receives this page, which implements setScrollAble
		// for them.
		ListView4ScrollView lv = (ListView4ScrollView) findViewById(R.id.stockcodelist);
		lv.registerLister(this);
		
		fundView = (KFSJJccjj) findViewById(R.id.kfsjj);
		
		jijingLayout = (RelativeLayout) findViewById(R.id.middle_jijing);
		findViewById(R.id.top_jijing).setOnClickListener(new ChicangSecondPanelToggleListener(this));
		
		ListView4ScrollView lv2 = (ListView4ScrollView) findViewById(R.id.dragable_listview);
		lv2.registerLister(this);
		
		ListView4ScrollView lv3 = (ListView4ScrollView) findViewById(R.id.dragable_listview_licai);
		lv3.registerLister(this);

		refreshButton = (Button) findViewById(R.id.refresh_buttom);

		refreshButton.setOnClickListener(new ChicangRefreshListener(this));

		// The shared user-settings container is disabled while this page is built, if one exists.
		ComponentContainer container = AppHolder.getUserSettings();
		if(container!=null){
			container.setEnabled(false);
		}
		
		gupiaoValueText = (TextView)findViewById(R.id.tv_value_gupiao);
		jijingValueText = (TextView)findViewById(R.id.tv_value_jijing);
		jifengValueText = (TextView)findViewById(R.id.tv_value_jifeng);
		
		findViewById(R.id.tv_click_jifeng).setOnClickListener(new ChicangOpen3701Listener(this));
		
		// Runs last because applyTheme uses personalCapital, stockList and refreshButton, which
		// are assigned above.
		applyTheme();
	}

    /**
     * Static accessors exposing the private child components to classes outside this view.
     */
    public static WeiTuoChichangPersonalCapitalHuaxin getPersonalCapital(WeiTuoChicangPageHuaxin obj){
    	return obj.personalCapital;
    }
    
    public static  WeiTuoChicangStockList getStockList(WeiTuoChicangPageHuaxin obj){
    	return obj.stockList;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		// Child lookups happen before the superclass finishes inflation, so the fields are ready
		// before anything else sees the finished view.
		initViews();
		super.onFinishInflate();

	}

	@Override
	public void onComponentContainerForeground() {
		// Registers for theme changes again on every return to the foreground; only removal
		// unregisters, and going to the background does nothing.
		ThemeUtil.registerThemeListener(this);
		requestPointsQuery();
	}


	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {
		ThemeUtil.unregisterThemeListener(this);
	}

	/**
	 * Builds one parameter named SJ carrying the current user id; the 0 passed as the type is the
	 * case handleData handles.
	 */
	private void requestPointsQuery() {
		List<LbParameter> params = new ArrayList<LbParameter>();

		LbParameter param = new LbParameter();
		param.setName("SJ");
		param.setValue(WebServiceHelper.getInstance(getContext()).getUserId());
		params.add(param);

		WebServiceHelper.getInstance(getContext()).queryObjects(this,
				0, null,
				"WSCX_KHJF_JFCX", params, "", null);
	}
	
	@Override
	public void handleData(SoapObject result, int type, Object ext) {
		// A null reply ends with a short error toast and leaves the points display unchanged.
		if (result == null){
			Toast.makeText(getContext(), "请求数据异常", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		switch(type){
		case 0:
			// Proceeds only when the result property is the string 1; otherwise the server's
			// message is shown and nothing is stored.
			if (!result.hasProperty("result") || !"1".equals(result.getProperty("result").toString())){
				Toast.makeText(getContext(), result.getProperty("message").toString(), Toast.LENGTH_LONG).show();
				return ;
			}
			
			// A reply without a count property passes through without updating anything.
			if (result.hasProperty("count")){
				int count = Integer.parseInt(result.getProperty("count").toString());
				Log.e("TAG", "WS_JFDH_DHMXCX--countAll-"+count);
				if (count != 1){
					Toast.makeText(getContext(), "未查询到该账号信息", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				// Requires exactly seven top-level properties: six plus the one records entry, so
				// for example eight properties is treated as no account found.
				if (result.getPropertyCount() - 6 != 1){
					Toast.makeText(getContext(), "未查询到该账号信息", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				SoapObject node = (SoapObject) result.getProperty("records");
				// Within the record, property 2 is parsed as an integer for the available points
				// and property 5 is shown as text; a non-numeric value throws
				// NumberFormatException.
				WebServiceHelper.setAvailablePoints(Integer.parseInt(node.getProperty(2).toString()));
				jifengValueText.setText(node.getProperty(5).toString());
			}
			
			break;
			default:
				break;
		}
	}

	@Override
	public void handleFailure() {
		
	}

	private void applyTheme() {
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		personalCapital.initTheme();
		stockList.initTheme();
		refreshButton.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(),
				R.drawable.refresh_button_img));
	}

	@Override
	public void notifyThemeChanged() {
		applyTheme();
	}
	
	/**
	 * Returns -1 when the frame manager cannot resolve this view, after printing the exception.
	 */
	private int getInstanceId() {
		int id = -1;

		try {
			id = FrameManager.getInstanceId(WeiTuoChicangPageHuaxin.this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}

		return id;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		titleStruct.setShowTitle(false);
		return titleStruct;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}
	
	@Override
	public void setScrollAble(boolean l)
	{
		// Passing false makes the ScrollView stop intercepting touches, so a nested list keeps the
		// drag; true gives control back.
		scrollView.requestDisallowInterceptTouchEvent(!l);
	}

	@Override
	public void request() {
		Log.e("TAG", "ss request");
	}

	@Override
	public void receive(ComponentEvent2 event) {
		Log.e("TAG", "ss receive");
		if (event instanceof ConnectionEvent) {
			ConnectionEvent evt = (ConnectionEvent) event;
			String[] strings = new String[new int[] { 36622, 36623, 36624, 36625, 36626, 36627, 36628, 36629 }.length];
			
			evt.getData(36626);
		}
	}

	@Override
	public void setDate(String gupiaoValue, String jijingValue) {
		Log.e("TAG", "setDate" + gupiaoValue);
		Log.e("TAG", "setDate" + jijingValue);
		if (gupiaoValueText != null) {
			gupiaoValueText.setText("" + gupiaoValue);
		}
		if (jijingValueText!=null) {
			jijingValueText.setText("" + jijingValue);
		}
		
	}

}
