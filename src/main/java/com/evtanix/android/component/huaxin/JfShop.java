/*
 * Points shop that lists exchangeable products in three tabs and submits exchanges. bindViews
 * wires a radio group to a ViewAnimator holding voucher, fare and other lists, each backed by its
 * own JfShopListAdapter, then requests the product list with what 3. handleData sorts the returned
 * rows into the three lists by their type-name column. showExchangeDialog lets the user pick a
 * quantity with NumSelect, and submitExchange sends the exchange with what 4. The static helpers
 * give code outside this class a way into both private methods.
 */
package com.evtanix.android.component.huaxin;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.evtanix.android.component.huaxin.webservice.IHandleData;
import com.evtanix.android.component.huaxin.webservice.LbParameter;
import com.evtanix.optimize.JfShopExchangeConfirmListener;
import com.evtanix.optimize.ExchangeCancelListener;
import com.evtanix.optimize.JfShopListAdapter;
import com.evtanix.optimize.WebServiceHelper;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class JfShop 
extends LinearLayout
implements
		RadioGroup.OnCheckedChangeListener,
		IHandleData,
		ComponentContainerListener{
	
	private RadioGroup categoryGroup;
	private RadioButton voucherButton;
	private RadioButton fareButton;
	private RadioButton othersButton;
	private ViewAnimator contentAnimator;
	private ListView voucherList;
	private ListView fareList;
	private ListView othersList;
	
	/**
	 * Maps each header name to its column index; rebuilt on every product-list reply and needed to
	 * find the type-name column in each row.
	 */
	public HashMap headerIndexMap;
	/**
	 * Item lists handed to the adapters by reference, so filling them and calling
	 * notifyDataSetChanged refreshes the tabs.
	 */
	ArrayList voucherItems=new ArrayList();
	ArrayList fareItems=new ArrayList();
	ArrayList othersItems=new ArrayList();
	JfShopListAdapter voucherAdapter,fareAdapter,othersAdapter;
	
	public JfShop(Context context) {
		super(context);
	}

	public JfShop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		bindViews();
	}
	
	private void bindViews(){
		categoryGroup=(RadioGroup)findViewById(R.id.jfshop_column);
		categoryGroup.setOnCheckedChangeListener(this);
		voucherButton=(RadioButton)findViewById(R.id.voucher);
		fareButton=(RadioButton)findViewById(R.id.fare);
		othersButton=(RadioButton)findViewById(R.id.others);
		
		contentAnimator=(ViewAnimator)findViewById(R.id.vs_jfshop);
		// Starts on the voucher tab, which is child 0 in onCheckedChanged.
		contentAnimator.setDisplayedChild(0);
		
		voucherList=(ListView)findViewById(R.id.listview_voucher);
		fareList=(ListView)findViewById(R.id.listview_fare);
		othersList=(ListView)findViewById(R.id.listview_others);
		voucherAdapter=new JfShopListAdapter(this,voucherItems);
		voucherList.setAdapter(voucherAdapter);
		fareAdapter=new JfShopListAdapter(this,fareItems);
		fareList.setAdapter(fareAdapter);
		othersAdapter=new JfShopListAdapter(this,othersItems);
		othersList.setAdapter(othersAdapter);
		
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		
		// The product list is requested only after the adapters exist, so the reply always has
		// lists to fill.
		requestProductList();
	}

	@Override
	public boolean onMenuItemSelected(MenuItem mi) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public void handleFailure() {
		
	}

	/**
	 * Forwards to the private dialog method so code holding a JfShop reference can open the
	 * exchange dialog.
	 */
	public static void showExchangeDialogFor(
			final JfShop shop,
			String productName,
			String productCode,
			String pointsPerUnit) {
		shop.showExchangeDialog(productName, productCode, pointsPerUnit);
	}
	
	public static void submitExchangeFor(
			final JfShop shop,
			String productCode,
			int num,
			String pointsPerUnit){
		shop.submitExchange(productCode, num, pointsPerUnit);
	}
	
	/**
	 * Sends the exchange built from the user id, the day as yyyyMMdd, the full timestamp, product
	 * code, quantity and total points; both stamps come from one Date so they agree.
	 */
	private void submitExchange(String productCode, int num,  String pointsPerUnit){
		ArrayList<LbParameter> parameters=new ArrayList<LbParameter>();
		LbParameter sj = new LbParameter();
		sj.setName("SJ");
		String userID = WebServiceHelper.getInstance(getContext()).getUserId();
		sj.setValue(userID);
		parameters.add(sj);
		
		Date dateTemp= new Date();
		
		LbParameter dhsj = new LbParameter();
		dhsj.setName("DHSJ");
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
		
		dhsj.setValue(format.format(dateTemp));
		parameters.add(dhsj);
		
		LbParameter gxsj = new LbParameter();
		gxsj.setName("GXSJ");
		format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		gxsj.setValue(format.format(dateTemp));
		parameters.add(gxsj);
		
		LbParameter dhcp = new LbParameter();
		dhcp.setName("DHCP");
		dhcp.setValue(productCode);
		parameters.add(dhcp);
		
		LbParameter dhsl = new LbParameter();
		dhsl.setName("DHSL");
		dhsl.setValue("" + num);
		parameters.add(dhsl);
		
		LbParameter dhjf = new LbParameter();
		dhjf.setName("DHJF");
		// Total points are per-unit points times quantity, e.g. "50" and 3 give "150"; a
		// non-numeric pointsPerUnit throws NumberFormatException.
		dhjf.setValue(""+Integer.parseInt(pointsPerUnit)*num);
		parameters.add(dhjf);
		
		String mText = dhjf.getValue();
		
		LbParameter fmiaoshu = new LbParameter();
		fmiaoshu.setName("BZ");
		fmiaoshu.setValue("0");
		parameters.add(fmiaoshu);
		
		// The total is passed as the flag, which handleData subtracts from the available points
		// when the exchange succeeds.
		WebServiceHelper.getInstance(getContext()).execBizProcess(this, 4, mText, "TJFDHMX_HX_M1", "", parameters, null);
	}
	
	private void showExchangeDialog(
			String productName,
			final String productCode,
			final String jifenPerUnit){
		
		LayoutInflater inflater=LayoutInflater.from(getContext());
		final NumSelect numSelect=(NumSelect)inflater.inflate(R.layout.component_num_select, null);
		AlertDialog.Builder builder=new AlertDialog.Builder(getContext())
		.setTitle(productName)
		.setMessage("输入兑换数量");
		// The cap is the whole number of units the available points cover, e.g. 130 / 50 gives 2;
		// a per-unit value of "0" throws ArithmeticException, and a result below 1 is ignored by
		// setNumMax, leaving its previous cap.
		int num=WebServiceHelper.getAvailablePoints()/Integer.parseInt(jifenPerUnit);
		numSelect.setNumMax(num);
		builder.setView(numSelect);
		
		// The confirm listener receives the selector itself rather than a number, since the
		// quantity is only known when the button is pressed.
		builder.setPositiveButton(getResources().getString(R.string.button_ok), new JfShopExchangeConfirmListener(this,productCode,numSelect,jifenPerUnit));
		
		builder.setNegativeButton(getResources().getString(R.string.button_cancel), new ExchangeCancelListener(this));
		
		builder.show();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Children 0, 1 and 2 follow the voucher, fare and other buttons; an unknown id leaves the
		// current child shown.
		if(checkedId==this.voucherButton.getId()){
			contentAnimator.setDisplayedChild(0);
		}else if(checkedId==this.fareButton.getId()){
			contentAnimator.setDisplayedChild(1);
		}else if(checkedId==this.othersButton.getId()){
			contentAnimator.setDisplayedChild(2);
		}
	}
	
	private void requestProductList(){
		WebServiceHelper.getInstance(getContext()).queryObjects(this, 3, null, "WSCX_JFCP_CPCX", null, "", null);
	}

	@Override
	public void handleData(SoapObject wsdata, int what, Object flag) {
		if (wsdata != null) {
			Logger.debug("TAG", "flag" + what);
			switch (what) {
				case 4: {
					// The server message is shown whether or not the exchange succeeded; points
					// are deducted only for result "1", using the total passed as flag.
					Toast.makeText(getContext(), wsdata.getProperty("message").toString(), Toast.LENGTH_LONG).show();
					if (wsdata.hasProperty("result")&&"1".equals(wsdata.getProperty("result").toString())){
						WebServiceHelper.setAvailablePoints(WebServiceHelper.getAvailablePoints()-Integer.parseInt(flag.toString()));
					}
				}break;
				
				case 3: {
					if (wsdata.hasProperty("result")&&"1".equals(wsdata.getProperty("result").toString())){
						SoapObject head = (SoapObject) wsdata.getProperty("metaData");
						// Header names skip the last metaData property; each entry's first
						// property is the name.
						String[] headNames = new String[head.getPropertyCount()-1];
						headerIndexMap=new HashMap();
						for(int i = 0; i < head.getPropertyCount()-1; i++){
							headNames[i] = ((SoapObject)head.getProperty(i)).getProperty(0).toString();
							Log.e("TAG", "head[i]---" + headNames[i]);
							headerIndexMap.put(headNames[i], Integer.valueOf(i));
						}
						
						Logger.debug("TAG", "WS_JFCP_CPCX---" + wsdata.hasProperty("count"));
						if (wsdata.hasProperty("count")) {
							int countAll = Integer.parseInt(wsdata.getProperty("count").toString());
						    Logger.debug("TAG", "WS_JFCP_CPCX---" + countAll);
							if (countAll > 0) {
								// 清空电子券和话费列表
								this.voucherItems.clear();
								this.fareItems.clear();
								// Rows are read from property 6 on, one per counted record, e.g. a
								// count of 3 reads properties 6 to 8.
								for (int i = 0; i < countAll; i++) {
									SoapObject rowData = (SoapObject)wsdata.getProperty(i+6);
									// Every property of the row is kept, including the first, so
									// header column i sits at rowValues[i + 1]; the type lookup
									// adds 1 for that reason.
									String[] rowValues = new String[rowData.getPropertyCount()];
									for (int j = 0; j<rowData.getPropertyCount(); j++) {
										rowValues[j] = rowData.getProperty(j).toString();
										Log.e("TAG", "strings[" + j + "]---" + rowValues[j]);
									}
									// Electronic-voucher rows go to the first tab, phone-fare rows
									// to the second, anything else to the third; a missing
									// type-name header makes the unboxing throw
									// NullPointerException.
									if("电子券".equals(rowValues[((Integer) headerIndexMap.get("类型名称"))+1])){
										voucherItems.add(rowValues);
									}else if("话费".equals(rowValues[((Integer) headerIndexMap.get("类型名称"))+1])){
										fareItems.add(rowValues);
									}else{
										othersItems.add(rowValues);
									}
									Log.e("TAG", "\n");
								}
								// All three adapters are notified because one reply can change any
								// of the lists.
								voucherAdapter.notifyDataSetChanged();
								fareAdapter.notifyDataSetChanged();
								othersAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// A result other than "1" shows the server's message instead of updating
						// lists.
						Toast.makeText(getContext(), wsdata.getProperty("message").toString(), Toast.LENGTH_LONG).show();
					}
				}
				break;
				
				
				default:break;
			}	
		} else {
			// A null reply shows a generic error toast.
			Toast.makeText(getContext(), "请求数据异常", Toast.LENGTH_SHORT).show();
		}

	}
}
