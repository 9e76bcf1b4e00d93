/*
 * Shows the signed-in user's points summary and an advertisement image, and sends taps on three
 * entry rows to other pages. After inflation it binds the three clickable rows and five text
 * fields, then starts the ad image download if no cached copy exists. Each time the page comes to
 * the foreground it queries the points web service and checks the ad cache again. The query reply
 * comes back through handleData with flag 0, which fills the text fields and also passes the
 * available points to WebServiceHelper. Both download callbacks, on success and on failure, reload
 * the image from AdImageCache and apply it only when a bitmap is present.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.webservice.IHandleData;
import com.evtanix.android.component.huaxin.webservice.LbParameter;
import com.evtanix.android.component.huaxin.webservice.QueryOption;
import com.evtanix.optimize.AdImageCache;
import com.evtanix.optimize.BitmapDownloadListener;
import com.evtanix.optimize.WebServiceHelper;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Serves as its own click listener, web-service callback and bitmap download listener, so every
 * result comes back into the methods below.
 */
public class JfCentrePage extends LinearLayout implements View.OnClickListener, IHandleData, BitmapDownloadListener ,ThemeChangeListener,ComponentLifecycle2{
	/**
	 * Rows bound in onFinishInflate; onClick compares the tapped view against these references to
	 * choose a sub id.
	 */
	RelativeLayout jfExchangeView;
	RelativeLayout jfHistoryView;
	RelativeLayout jfShopView;

	/**
	 * Filled only from a single-record points reply in handleData; in any other case they keep
	 * their previous text.
	 */
	TextView nameValue;
	TextView sumValue;
	TextView unavailableValue;
	TextView availableValue;
	TextView inactivateValue;
	
	ImageView adImage;
	
	public JfCentrePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public JfCentrePage(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// The child views can be looked up only after inflation, so they are bound here.
		// requestAdData also runs here so the image can start downloading before the page first
		// comes to the foreground.
		setBackgroundColor(ThemeUtil.getThemeColor(getContext(),
				R.color.global_bg));
		jfExchangeView =  (RelativeLayout)findViewById(R.id.click_jfexchange);
		jfExchangeView.setOnClickListener(this);
		jfHistoryView = (RelativeLayout)findViewById(R.id.click_jfhistory);
		jfHistoryView.setOnClickListener(this);
		jfShopView = (RelativeLayout)findViewById(R.id.click_jfshop);
		jfShopView.setOnClickListener(this);
		
		nameValue = (TextView)findViewById(R.id.jfcentre_name_value);
		sumValue = (TextView)findViewById(R.id.jfcentre_sum_value);
		unavailableValue =(TextView)findViewById(R.id.jfcentre_unavailable_value);
		availableValue = (TextView)findViewById(R.id.jfcentre_available_value);
		inactivateValue = (TextView)findViewById(R.id.jfcentre_inactivate_value);
		adImage = (ImageView)findViewById(R.id.jfcentre_ad);
		
		requestAdData();
	}

	private void queryJfPoints(){
		// No request is sent while the user id is the empty string. Request flag 0 routes the
		// reply to case 0 of handleData, and the single SJ parameter carries the user id.
		if(!"".equals(WebServiceHelper.getInstance(getContext()).getUserId())){
			ArrayList<LbParameter> parameters = new ArrayList<LbParameter>();
			LbParameter parameter = new LbParameter();
			parameter.setName("SJ");
			parameter.setValue(WebServiceHelper.getInstance(getContext()).getUserId());
			parameters.add(parameter);
			QueryOption queryOption= new QueryOption();
			queryOption.setBatchNo(0);
			queryOption.setBatchSize(0);
			queryOption.setOrderBy("");
			queryOption.setQueryCount(false);
			queryOption.setQueryId("");
			WebServiceHelper.getInstance(getContext()).queryObjects(this, 0,
					null, "WSCX_KHJF_JFCX", parameters, "", queryOption);
		}
	}
	public int OnNotifyProcess(String flag) {
		return 0;
	}

	public void handleFailure() {

	}

	public void handleData(SoapObject response, int flag, Object data) {
		// A null reply shows a short error toast, and a result other than "1" shows the reply's
		// own message; otherwise the count is checked.
		if (response != null) {
			Logger.log("TAG", "handleData" + response.hasProperty("result"));
			switch (flag) {
			case 0:
				if (response.hasProperty("result")
						&& "1".equals(response.getProperty("result").toString())) {
					Logger.log("TAG", "flag jfcentre" + flag);
						if (response.hasProperty("count")) {
							int countAll = Integer.parseInt(response.getProperty("count").toString());
							Logger.log("TAG", "WS_JFDH_DHMXCX--countAll-" + countAll);
							// Only a count of exactly 1 fills the fields, and the reply must also
							// have exactly one property after its first six. Any other count, such
							// as 0 or 2, shows the not-found toast.
							if(countAll == 1){
								if(response.getPropertyCount() - 6 == 1){
									SoapObject soapDatas = (SoapObject) response
											.getProperty("records");
									Log.e("TAG", soapDatas.toString());
									// The fields are mapped by property position: 1 gives the
									// name, 2 available, 3 inactivated, 4 unavailable and 5 the
									// sum. Property 0 is not shown.
									nameValue.setText(soapDatas.getProperty(1).toString());
									availableValue.setText(soapDatas.getProperty(2).toString());
									// The available value must parse as an int, and it is also
									// stored through the static
									// WebServiceHelper.setAvailablePoints.
									WebServiceHelper.setAvailablePoints(Integer.parseInt(soapDatas.getProperty(2).toString()));
									unavailableValue.setText(soapDatas.getProperty(4).toString());
									inactivateValue.setText(soapDatas.getProperty(3).toString());
									sumValue.setText(soapDatas.getProperty(5).toString());
								
								}
								
								else {
									Toast.makeText(getContext(), "未查询到该账号信息", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(getContext(), "未查询到该账号信息", Toast.LENGTH_SHORT).show();
							}
								
						}
				}  else {
					Toast.makeText(getContext(), response.getProperty("message").toString(),
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		} else {
			Toast.makeText(getContext(), "请求数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClick(View v) {
		// Every tap dispatches message id 3701. The sub id is 3702, 3703 or 3704 for the exchange,
		// history or shop row, and it is left unset for any other view.
		RequestMessage msg = new RequestMessage(0, 3701);
		if(v == jfExchangeView){
			msg.setSubId(3702);
		}
		else  if(v == jfHistoryView){
			msg.setSubId(3703);
		}
		else  if(v == jfShopView){
			msg.setSubId(3704);
		}
		AppHolder.dispatchAction(msg);
		
	}

	@Override
	public void onBitmapDownloadComplete() {
		// Reads the downloaded image back from the cache under the same address and passes it
		// through ThemeUtil.processBitmap before display. A null bitmap leaves the current image
		// in place.
		Logger.log("TAG", "onBitmapDownloadComplete");
		Bitmap bitmap = AdImageCache.getInstance().getBitmap(getContext(), "http://www.broker.example/image.jpg");
		if (bitmap != null) {
			bitmap = ThemeUtil.processBitmap(bitmap);
			adImage.setImageDrawable(new BitmapDrawable(bitmap));
		}
	}

	@Override
	public void onBitmapDownloadFailed() {
		// Checks the cache the same way as on success, so an image cached earlier can still be
		// shown after a failed download.
		Logger.log("TAG", "onBitmapDownloadFailed");
		Bitmap bitmap = AdImageCache.getInstance().getBitmap(getContext(), "http://www.broker.example/image.jpg");
		if (bitmap != null) {
			bitmap = ThemeUtil.processBitmap(bitmap);
			adImage.setImageDrawable(new BitmapDrawable(bitmap));
		}
	}

	public void requestAdData(){
		// Downloads only on a cache miss. When the bitmap is already cached nothing is drawn here,
		// because the image view is set only in the two download callbacks.
		Logger.log("TAG", "requestAdData");
		if (AdImageCache.getInstance().getBitmap(getContext(), "http://www.broker.example/image.jpg") == null) {// 没有缓存时下载
			AdImageCache.getInstance().downloadBitmap(getContext(), "http://www.broker.example/image.jpg", this, true);
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void onForeground() {
		// Refreshes the points every time the page comes to the foreground, then checks the ad
		// cache again.
		queryJfPoints();
		requestAdData();
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void notifyThemeChanged() {
		
	}

	@Override
	public void lock() {
		
	}
}
