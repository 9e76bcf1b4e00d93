/*
 * Shows a list of market entries whose adapter is created in onFinishInflate; tapping a row
 * persists that entry's choice into the "_sp_hexin_table" preference store and then either
 * notifies local listeners or dispatches a request. onItemClick reads a MarketItem from the
 * adapter and uses its type to pick, through saveByType, which save routine runs, each writing its
 * own set of keys. Entries with marketId -1 are reported to the TcListener and ZjlxListener given
 * through the setters; any other marketId is sent through AppHolder.dispatchAction as a
 * RequestMessage.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.MarketItem;
import com.evtanix.optimize.MarketListAdapter;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.TcListener;
import com.evtanix.optimize.ZjlxListener;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 标题头点击处理
 * 
 */
public class TitleByOnClickList extends ListView implements AdapterView.OnItemClickListener {
	/**
	 * Created in onFinishInflate; getAdapter returns null before that.
	 */
	private MarketListAdapter adapter;
	private LinearLayout viewGroup;
	/**
	 * Optional; onItemClick skips it when null, as it does for zjlxListener.
	 */
	private TcListener tcListener;
	private ZjlxListener zjlxListener;
	

	public TitleByOnClickList(Context context) {
		this(context, null);
	}

	public TitleByOnClickList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleByOnClickList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Used only for type-5 items, whose flagId is stored as the page id.
	 */
	private void saveDbxgPageId(int pageId){
		PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "dbxg_page_id", pageId);
	}
	
	/**
	 * Stores a three-line sort request built from the stored sort order and sort id (defaults 0
	 * and 34818) plus the given id; for example order 0, id 7 and the default sort id give
	 * "sortorder=0\nmarketid=7\nsortid=34818". The name and id are also stored under their own
	 * keys.
	 */
	private void saveMarketOrder(int flagId,String marketName,int gg_marketid){ 
		int sortOrder = PreferenceHelper.getInt(getContext(), "_sp_hexin_table", "market_sort_order_id", 0);
		int sortId = PreferenceHelper.getInt(getContext(), "_sp_hexin_table", "market_order_by_id", 34818); 
		StringBuffer buffer = new StringBuffer();
		buffer.append("sortorder="+sortOrder+"\n");
		buffer.append("marketid="+gg_marketid+"\n");
		buffer.append("sortid="+sortId);
		 
		PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "marketOrder", buffer.toString());
		PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "market_name", marketName);
		PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "gg_market_id", gg_marketid); 
	}
	
	
	private void saveByType(int flagId,String Bankuainame,int gg_marketid,int type){
		// Type 1 goes to saveZjlxGgOrder, 2 to saveMarketOrder, 3 to saveZjlxBankuaiOrder and 4 to
		// saveGgBankuai; any other type writes nothing.
		switch(type){
		case 1:
			saveZjlxGgOrder(flagId,Bankuainame,gg_marketid);
			break;
//		大盘
		case 2:
			
			saveMarketOrder(flagId,Bankuainame,gg_marketid);
			break;
//			板块栏
		case 3:
			saveZjlxBankuaiOrder(flagId,Bankuainame,gg_marketid);
			break;
			
			
		case 4:
			saveGgBankuai(flagId,Bankuainame,gg_marketid);
			break;
		}
	}
	
	
	/**
	 * 保存资金流向个股排序
	 */
	private void saveZjlxGgOrder(int flagId,String Bankuainame,int gg_marketid){
		// name is filled only in the branch where nothing is stored yet.
		StringBuffer name = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		String zjlxGgOrderByName = PreferenceHelper.getString(getContext(), "_sp_hexin_table", "zjlx_gg_order_by");
		
		// With no stored "zjlx_gg_order_by" value, a fixed default order is written and the
		// default name and ids are seeded; otherwise the order is rebuilt from the stored index
		// and id, e.g. index 2 and id 34370 give "sortid=34370\nsortorder=2\n". The two branches
		// put sortid and sortorder in opposite order.
		if (zjlxGgOrderByName==null||zjlxGgOrderByName.length()<=0) { 
			buffer.append("sortorder=0\nsortid=34370");
			name.append(getContext().getResources().getString(R.string.dadanjingliang));
			PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "zjlx_gg_name", name.toString());
			PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "zjlx_gg_order_by_id", 34370);
			PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "gg_dde_group1_select_index", 0);
		}else{
			int sortOrder = PreferenceHelper.getInt(getContext(), "_sp_hexin_table", "gg_dde_group1_select_index", 0);
			int sortId = PreferenceHelper.getInt(getContext(), "_sp_hexin_table", "zjlx_gg_order_by_id", 34370);
			buffer.append("sortid="+sortId+"\n");
			buffer.append("sortorder="+sortOrder+"\n");
		}
		// The given name and id are stored whichever branch ran.
		PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "zjlxGgOrder", buffer.toString());
		PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "zjlx_gg_market_name", Bankuainame);
		PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "zjlx_gg_market_id", gg_marketid);
	}
	

	/**
	 * Records only the id and name; no sort string is built.
	 */
	private void saveGgBankuai(int flagId,String Bankuainame,int gg_marketid) {
			PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "gg_bankuai_id", gg_marketid);
			PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "gg_bankuai_name", Bankuainame);
	}
	
	/**
	 * 保存资金流向板块排序
	 */
	private void saveZjlxBankuaiOrder(int flagId,String Bankuainame,int gg_marketid){
		StringBuffer name = new StringBuffer();
		StringBuffer buffer = new StringBuffer();
		String zjlxBankuaiOrderByName = PreferenceHelper.getString(getContext(), "_sp_hexin_table", "zjlx_bankuai_order_by");
		
		// Same pattern as saveZjlxGgOrder with the sector keys: the default branch writes
		// "sortorder=0\nsortid=34385\n" and stores the default name under "zjlx_bankuai_order_by",
		// so once that name is non-empty later calls rebuild the order from the stored ints.
		if (zjlxBankuaiOrderByName==null||zjlxBankuaiOrderByName.length()<=0) {
			buffer.append("sortorder=0\nsortid=34385\n");
			name.append(getContext().getResources().getString(R.string.dadanjingliang));
			PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "zjlx_bankuai_order_by", name.toString());
			PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "zjlx_bankuai_order_by_id", 34385);
			PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "bankuai_dde_group1_select_index", 0);
		}else{
			int sortOrder = PreferenceHelper.getInt(getContext(), "_sp_hexin_table", "bankuai_dde_group1_select_index", 0);
			int sortId = PreferenceHelper.getInt(getContext(), "_sp_hexin_table", "zjlx_bankuai_order_by_id", 34370);
			buffer.append("sortid="+sortId+"\n");
			buffer.append("sortorder="+sortOrder+"\n");
		}
		
		// The given name and id are stored whichever branch ran.
		PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "zjlxBankuaiOrder", buffer.toString());
		PreferenceHelper.saveString(getContext(), "_sp_hexin_table", "zjlx_gg_bankuai_name", Bankuainame);
		PreferenceHelper.saveInt(getContext(), "_sp_hexin_table", "zjlx_gg_bankuai_id", gg_marketid);
	}
	
	/**
	 * Narrowed return type so callers get the MarketListAdapter without a cast.
	 */
	@Override
	public MarketListAdapter getAdapter() {
		return adapter;
	}
 

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// One-pixel divider in the popup line color; the adapter receives this list when
		// constructed.
		setDivider(new ColorDrawable(getResources().getColor(R.color.popup_view_line_color)));
		setDividerHeight(1);
		adapter = new MarketListAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions outside the adapter's items are ignored.
		if (adapter == null || adapter.getCount() == 0
				|| adapter.getCount() <= position) {
			return;
		}

		Object obj = adapter.getItem(position);
		if ((obj instanceof MarketItem)) {
			MarketItem marketItem = (MarketItem) obj;
			int marketId = marketItem.marketId;
			int flagId = marketItem.flagId;
			int gg_marketid =  marketItem.ggMarketId;
			int type = marketItem.type; 
			// marketId -1 marks an entry handled locally: the choice is saved, the TcListener gets
			// -1 with the item's name and tag, and the ZjlxListener gets the flag and gg market
			// ids.
			if (marketId == -1) {
				 
				saveByType(marketId,marketItem.name,gg_marketid,type);
				
				if (tcListener != null) {
					tcListener.onMarketChanged(-1, marketItem.name, marketItem.tag);
				}
				
				 if (zjlxListener != null) {
					 zjlxListener.requestClassic(flagId, gg_marketid);
				 }
			} else{
				
				// For other markets, type 5 saves only the page id and other types go through
				// saveByType; a RequestMessage carrying the market id is dispatched either way.
				if (type == 5) {
					saveDbxgPageId(flagId);
				}else{
					saveByType(marketId,marketItem.name,gg_marketid,type);
				}
				
				AppHolder.dispatchAction(new RequestMessage(1, marketId, false));
			}
			
		}
	}

	public void setTcListeners(TcListener listener) {
		this.tcListener = listener;
	}

	public void setZjlxListener(ZjlxListener zjlxListener) {
		this.zjlxListener = zjlxListener;
	}

	public void setlViewGroup(LinearLayout viewGroup) {
		this.viewGroup = viewGroup;
	}

}
