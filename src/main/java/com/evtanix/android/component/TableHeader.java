/*
 * Shows the header of a quote table and keeps its sort-column subtitle in step with the sort
 * settings stored in the "_sp_hexin_table" preferences. The table type comes from the first styled
 * attribute. Each time the component comes to the foreground, refreshOrder reads the stored sort
 * id for that type. Only when the id differs from the last one seen does it choose a new subtitle
 * and post a refresher object to the handler. Static getters take a header instance and return its
 * subtitles or its order name view.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.optimize.MarketOrderRefresher;
import com.evtanix.optimize.BankuaiOrderRefresher;
import com.evtanix.optimize.ZjlxOrderRefresher;
import com.evtanix.optimize.SelfDdeRefresher;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class TableHeader extends RelativeLayout implements ComponentLifecycle2 {

	public static final String TABLE_MARKET = "market";	//券商行情表头
	public static final String TABLE_SELFCODE = "selfcode"; 
	public static final String TABLE_BANKUAI_GEGU = "bankuaigegu";
	
	
	//DDE中的表头
	public static final String TABLE_DDE_GEGU = "ggdde";
	public static final String TABLE_DDE_BKGG = "bkggdde";
	public static final String TABLE_DDE_SELF = "selfdde";
	
	
	/**
	 * Only the two-argument constructor sets this; refreshOrder calls equals on it, so the header
	 * must be built through that constructor before onForeground runs.
	 */
	private String tableType;
	
	private String defaultTitle;
	private String zjlxSubtitle;
	private int marketOrderId;
	private int bankuaiOrderId;
	
	/**
	 * These start at 0, so the first refresh posts a refresher unless the stored id is also 0.
	 */
	private int lastMarketOrderId;
	private int lastBankuaiOrderId;

	private int marketPageIndex;
	
	
	private int zjlxOrderId;
	private int lastZjlxOrderId;
	
	
	
	private String dadanjingTitle;
	
	private String sortSubtitle;
	/**
	 * Created together with the view; refreshers are posted here instead of being run inside
	 * refreshOrder.
	 */
	private Handler handler = new Handler();

	public static String getZjlxSubtitle(TableHeader war){
		
		return war.zjlxSubtitle;
	}
	
	public static String getDadanjingTitle(TableHeader war){
		return war.dadanjingTitle;
	}
	private TextView orderNameView;
	
	private String zhangdieTitle;
	
	public static TextView getOrderNameView(TableHeader war) {
		return war.orderNameView;
	}
	
	public TableHeader(Context context) {
		super(context);
	}
	
	//Constructor
	public TableHeader(Context context, AttributeSet attset) {
		super(context, attset);
		//context.obtainStyledAttributes(AttributeSet set, 将要获取的style类型的单元数组)
		TypedArray a = context.obtainStyledAttributes(attset, StyleAttrs.TableHeader);
		// Index 0 of StyleAttrs.TableHeader holds the type string that refreshOrder compares with
		// the TABLE_ constants.
		this.tableType = a.getString(0);
		// Titles are resolved once here; defaultTitle is the subtitle used for the default market
		// and bankuai sort ids.
		this.defaultTitle = context.getResources().getString(R.string.stock_zhangfu);
		this.zhangdieTitle = context.getResources().getString(R.string.stock_zhangdie);
		this.dadanjingTitle = context.getResources().getString(R.string.dadanjingliang);
	} 
	
	/**
	 * Leaves tableType and every title null.
	 */
	public TableHeader(Context context, AttributeSet attset, int defStyle) {
		super(context, attset, defStyle);
	}
	
	//刷新排序列名
	private void refreshOrder() {
		//Market
		if(this.tableType.equals(TABLE_MARKET)) {
			String order = null;
			// When nothing is stored, 34818 is used, and it is handled like 10 below. For example,
			// a stored 10 after a previous 34818 counts as a change, sets defaultTitle and posts a
			// refresher.
			this.marketOrderId = PreferenceHelper.getInt(this.getContext(), "_sp_hexin_table", "market_order_by_id", 34818);
			if(this.marketOrderId != this.lastMarketOrderId) {
				this.lastMarketOrderId = this.marketOrderId;
				if(this.marketOrderId == 10 || this.marketOrderId == 34818){
					this.sortSubtitle = this.defaultTitle;
				} else {
					// The market branch reads the key market_order_by_name, while the bankuai
					// branch reads bankuai_order_by. A missing name falls back to the default
					// sub-title resource.
					order = PreferenceHelper.getString(this.getContext(), "_sp_hexin_table", "market_order_by_name");
					if(order == null) {
						order = getContext().getResources().getString(R.string.market_sort_default_sub_title);
					}
					this.sortSubtitle = order;
				}
				this.handler.post(new MarketOrderRefresher(this));
			}
			
		} 
		//行情个股
		else if(this.tableType.equals(TABLE_BANKUAI_GEGU)) {
			String order = null;
			this.bankuaiOrderId = PreferenceHelper.getInt(this.getContext(), "_sp_hexin_table", "bankuai_order_by_id", 34818);
			
			if(this.bankuaiOrderId != this.lastBankuaiOrderId) {
				
				this.lastBankuaiOrderId = this.bankuaiOrderId;
				if(this.bankuaiOrderId == 10 || this.bankuaiOrderId == 34818){
					this.sortSubtitle = this.defaultTitle;
				} else {
					order = PreferenceHelper.getString(this.getContext(), "_sp_hexin_table", "bankuai_order_by");
					//默认的升序/降序
					if(order == null) {
						order = getContext().getResources().getString(R.string.market_sort_default_sub_title);
					}
					this.sortSubtitle = order;
				}
				this.handler.post(new BankuaiOrderRefresher(this));
			}
			
		} 
		//DDE个股主力流向
		//TABLE_DDE_GEGU
		else if(this.tableType.equals(TABLE_DDE_GEGU)) {
			String oredr = null;
			// The fallback 34370 is not one of the ids checked below. With nothing stored, the
			// trace is 34370 ≠ 0, then a name lookup, and if that is null, dadanjingliang.
			this.zjlxOrderId = PreferenceHelper.getInt(this.getContext(), "_sp_hexin_table", "zjlx_gg_order_by_id", 34370);
			
			if(this.zjlxOrderId != this.lastZjlxOrderId) {
				
				this.lastZjlxOrderId = this.zjlxOrderId;
				if(this.zjlxOrderId == 34313 || this.zjlxOrderId == 10){
					this.zjlxSubtitle = this.getContext().getResources().getString(R.string.dadanjingliang);
				} else {
					oredr = PreferenceHelper.getString(this.getContext(), "_sp_hexin_table", "zjlx_gg_order_by");
					if(oredr == null) {
						oredr = this.getContext().getResources().getString(R.string.dadanjingliang);
					}

					this.zjlxSubtitle = oredr;
				}
				
				
				if(this.zjlxSubtitle != null) {
					this.handler.post(new ZjlxOrderRefresher(this));
				}
			}
		} 
		//DDE个股自选股
		//TABLE_DDE_SELF
		else if(this.tableType.equals( TABLE_DDE_SELF )){
			this.handler.post(new SelfDdeRefresher(this));
		}
		
	}

	/**
	 * Always reports 0 and ignores the message.
	 */
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Children exist only after inflation, so the order name view stays null until this runs.
		this.orderNameView = (TextView)this.findViewById(R.id.order_name);
		
	}

	@Override
	public void onForeground() {
		// The only lifecycle hook that does work here.
		this.refreshOrder();
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public void unlock() {

	}

	public static String getSortSubtitle(TableHeader va) {
		
		return va.sortSubtitle;
	}
	
	public int getMarketPageIndex() {
		return marketPageIndex;
	}
	public void setMarketPageIndex(int marketPageIndex) {
		this.marketPageIndex = marketPageIndex;
	}
}
