/*
 * Shows a grouped list of reference entries for one stock. parseRuntimeParam stores the stock,
 * builds a request URL and starts a load. onDataReceived flattens each parsed group into a header
 * row followed by its child rows, then posts a RefreshTask to the handler. Rows are F10Item
 * objects with type 0 for group headers and 1 for entries, and tapping an entry whose list type is
 * 1 dispatches a news-detail request. The base URL comes from a locally stored passport file read
 * in onInit, and the per-user qsid166 flag picks which URL builder is used.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.FileCache;
import com.evtanix.optimize.CancelClickListener;
import com.evtanix.optimize.CloseClickListener;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.DataLoader;
import com.evtanix.optimize.DismissListener;
import com.evtanix.optimize.F10Adapter;
import com.evtanix.optimize.F10Item;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.KeyHelper;
import com.evtanix.optimize.ListParseResult;
import com.evtanix.optimize.NewsDetailParam;
import com.evtanix.optimize.ParseResult;
import com.evtanix.optimize.RefreshTask;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.SdcardStore;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.XmlParseResult;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class F10List extends NewsBase implements AdapterView.OnItemClickListener, ComponentLifecycle2 {
	/**
	 * Read from the first attribute of StyleAttrs.NewsGroup in onInit; it stays 0 when no
	 * attributes are given and becomes -1 when that attribute is absent.
	 */
	protected int groupType;// 组件类型
	public F10Adapter adapter;
	/**
	 * Flat list of F10Item rows filled by onDataReceived and cleared only in parseRuntimeParam
	 * before each new load, so a second onDataReceived without a reload appends rather than
	 * replaces.
	 */
	public List items;
	/**
	 * Bound to the looper of the thread that constructs the view; postRefresh queues refresh tasks
	 * on it.
	 */
	private Handler handler = new Handler();
	protected StockInfo2 stockData;
	private Context context;
	/**
	 * True only when the current user's stored "qsid" preference equals "166"; it selects the
	 * passport-based URL path in parseRuntimeParam.
	 */
	private boolean qsid166;
	/**
	 * Set from the zx_addr entry of the passport file; in the qsid166 path it is overwritten with
	 * urlSession's current URL.
	 */
	private String swf10Url = null;
	private SdcardStore sdcardStore;
	private SharedPrefs filesStore;
	
	/**
	 * Fetched lazily from DataCenter's manager, given swf10Url as its base URL in onInit and asked
	 * for its URL in parseRuntimeParam.
	 */
	private ComponentContainer urlSession;

	public F10List(Context context) {
		super(context);
	}

	public F10List(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public F10List(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Static accessor that exposes the private context to collaborators that are handed this list.
	 */
	public static Context getListContext(F10List list) {
		return list.context;
	}

	public static boolean isQsid166(F10List list) {
		return list.qsid166;
	}

	public int OnNotifyProcess(String content) {
		return 0;
	}

	@Override
	protected void onStatus(int status) {
		super.onStatus(status);
		// Status 2 only triggers an adapter refresh; other statuses are left to the base class.
		switch (status) {
		case 2:
			refreshAdapter();
			break;
		}
	}

	@Override
	protected void onInit(Context context, AttributeSet attrs) {
		// Stored first because the stores and passport readers below all read this field.
		this.context = context;
		if (context != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleAttrs.NewsGroup);
			groupType = a.getInt(0, -1);
			a.recycle();
		}
		// The adapter must exist before setAdapter, and this list is its own single-choice click
		// listener.
		adapter = new F10Adapter(this);
		items = new ArrayList();
		this.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.setOnItemClickListener(this);
		this.setAdapter(adapter);

		setCacheColorHint(ThemeUtil
				.getColor(getContext(), R.color.global_bg));
		setBackgroundColor(ThemeUtil.getColor(getContext(),
				R.color.global_bg));

		int color = ThemeUtil
				.getColor(getContext(), R.color.list_divide_color);
		setDivider(new ColorDrawable(color));
		setDividerHeight(1);
		// The preference store is keyed by user id, so the flag is per account; any value other
		// than exactly "166", including null, leaves it false.
		SharedPrefs uspf = new SharedPrefs(AppHolder.getUserAccount().getUserId());
		qsid166 = false;
		String qsid = uspf.getString("qsid");
		if ("166".equals(qsid)) {
			qsid166 = true;
		}

		filesStore = new SharedPrefs(context);
		sdcardStore = new SdcardStore(context);
		// Reads the passport now; when no zx_addr URL is found urlSession is not fetched here and
		// is obtained lazily later if the qsid166 path needs it.
		swf10Url = getSWF10URL();
		if (swf10Url != null) {
			if (urlSession == null) {
				urlSession = DataCenter.getManager().getModuleG();
			}
			urlSession.setBaseUrl(swf10Url);
		}
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDataReceived(ParseResult parseResult) {
		// Assumes the result is a ListParseResult; a group with 3 children adds 4 rows: one header
		// and three entries.
		ListParseResult newsResult = (ListParseResult) parseResult;
		int groups = newsResult.size();
		for (int i = 0; i < groups; i++) {// 解析group
			XmlParseResult group = newsResult.getGroup(i);
			String title = group.getValue("title");
			F10Item groupitem = new F10Item(this);
			groupitem.setType(0); // 代表分组名
			groupitem.setTitle(title);
			items.add(groupitem);
			int childs = group.size();
			for (int j = 0; j < childs; j++) {// 解析item
				F10Item item = new F10Item(this);
				item.setType(1); // 代表非分组名
				// The listname, listtype and url arrays are indexed by child position and must
				// each hold at least group.size() entries, and a non-numeric listtype throws
				// NumberFormatException; uptime is optional and only set when its array is long
				// enough.
				item.setName(group.getValues("listname")[j]);
				item.setListType(Integer.parseInt(group.getValues("listtype")[j]));
				if (group.getValues("uptime") != null && group.getValues("uptime").length > j) {
					item.setUptime(group.getValues("uptime")[j]);
				}
				item.setUrl(group.getValues("url")[j]);

				items.add(item);
			}
		}

		// The list is refreshed by posting a RefreshTask to the handler rather than touching the
		// adapter from here.
		postRefresh();
	}

	@Override
	protected String getClassName() {
		return "F10List";
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Taps outside the adapter's range and taps on header rows (type 0) are ignored.
		if (position < 0 || adapter == null
				|| adapter.getCount() <= position) {
			return;
		}
		F10Item item = adapter.getF10Item(position);
		if (item.getType() == 0) {
			return;
		}
		// Only list type 1 opens anything. The request uses the entry name as id, its URL and the
		// stock's code and name as description, wrapped as RuntimeParam 24 in a 1/2058 request
		// message.
		if (item.getListType() == 1) { // liste 类型 调用news detail
			F10Item f10Item = adapter.getF10Item(position);
			NewsDetailParam param = new NewsDetailParam();
			param.setType(0);
			param.setId(item.getName());
			param.setUrl(f10Item.getUrl());
			param.setDescription(stockData.stockCode + " " + stockData.stockName);
			param.setShowTitle(false);
			param.setOpenMode(2);
			RequestMessage message = new RequestMessage(1, 2058);
			message.setParam(new RuntimeParam(24, param)); // 提交消息参数
			AppHolder.dispatchAction(message);
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
		int paramId = data.getType();
		switch (paramId) {
		case 1:
		case 21:
			stockData = (StockInfo2) data.getValue();
			break;
		}
		// loading error: some error codes fall back to the price dialog
		if (paramId == 30) {
			int errorCode = ((RuntimeParamValue) data.getValue())
					.getCode();
			if (errorCode == 6016 || errorCode == 6075) {
				showPriceDialog();
			}
			return;
		}
		// Nothing loads until both the base-class url and a stock are known, so whichever of them
		// arrives last triggers the load.
		if (url == null || stockData == null) {
			return;
		}
		String realUrl = "";
		// With qsid166 the URL combines url, the session's current URL, the stock name and a key
		// looked up for the stock's setting, which is empty when KeyHelper has no instance;
		// otherwise a fallback URL from url and the stock name is used.
		if (qsid166) {
			if (urlSession == null) {
				urlSession = DataCenter.getManager().getModuleG();
			}
			swf10Url = urlSession.getUrl();
			String stockKey = AppHolder
					.getSettingOrDefault(stockData.stockName);
			KeyHelper helper = KeyHelper.getInstance();
			String encodeString = helper != null ? helper.lookup(stockKey) : "";
			realUrl = AppUtils.buildUrl(url, swf10Url, stockData.stockName,
					encodeString);
		} else {
			realUrl = AppUtils.buildFallbackUrl(url, stockData.stockName);
		}
		// A single DataLoader is created lazily and reused for every load.
		if (loader == null) {
			loader = new DataLoader();
		}
		// Old rows are dropped and the empty list refreshed before the request, so entries for a
		// previous stock are not shown while the new load runs.
		items.clear();
		postRefresh();
		loadData(realUrl, loader, R.string.waiting_dialog_notice);
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
		// Reapplies the same theme colors and divider as onInit, so a theme switch shows when the
		// component becomes active.
		setCacheColorHint(ThemeUtil.getColor(getContext(),
				R.color.global_bg));
		setBackgroundColor(ThemeUtil.getColor(getContext(),
				R.color.global_bg));

		int color = ThemeUtil
				.getColor(getContext(), R.color.list_divide_color);
		setDivider(new ColorDrawable(color));
		setDividerHeight(1);
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// Stops any in-flight load when the component is removed.
		cancelLoad();
	}

	@Override
	public void unlock() {
	}

	private void postRefresh() {
		handler.post(new RefreshTask(this));
	}

	private void showPriceDialog() {
		// Does nothing unless a host activity is available, because both dialog variants need an
		// activity.
		ComponentHost2 contextProvider = AppHolder.getContextHolder();
		if (contextProvider != null) {
			Activity activity = contextProvider.getActivity();
			if (activity != null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());

				LinearLayout priceLayout = (LinearLayout) inflater.inflate(
						R.layout.page_gg_hangqing_price, null);
				Dialog dialog = null;
				// On API 14 and above an AlertDialog wraps the price layout with a cancel button;
				// below that a styled Dialog adds the layout to its content view and wires its own
				// close button.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(
							activity);
					dialog = mAlertDialog.setView(priceLayout)
							.setTitle(R.string.price_dialog_title)
							.setIcon(null).setCancelable(true)
							.setNegativeButton(R.string.price_dialog_cancel,
									new CancelClickListener(this)).create();
					dialog.show();
				} else {
					dialog = new Dialog(activity, R.style.PriceDialog);
					dialog.setContentView(R.layout.component_price_detail_dialog);
					RelativeLayout content = (RelativeLayout) dialog
							.findViewById(R.id.content);
					Button button = (Button) dialog
							.findViewById(R.id.dialog_button_cancle);
					content.addView(priceLayout);
					button.setOnClickListener(new CloseClickListener(this,
							dialog));

					dialog.show();
				}
				// If the layout's price view is a GGDetailPriceTable it gets the current stock as
				// parameter type 1 and requests its data.
				RelativeLayout priceView = (RelativeLayout) priceLayout
						.findViewById(R.id.gg_hangqing_price);
				if (priceView instanceof GGDetailPriceTable) {
					GGDetailPriceTable gp = (GGDetailPriceTable) priceView;
					RuntimeParam param = new RuntimeParam(1, stockData);
					gp.parseRuntimeParam(param);
					gp.request();
				}

				// The dismiss listener receives priceView, which is null when the layout has no
				// view with that id.
				dialog.setOnDismissListener(new DismissListener(this, priceView));
			}

		}
	}

	private byte[] getPassport() {
		// The app-private copy wins; the SD card copy is read only when that returns null.
		byte[] data = getFilesPassport();
		if (data == null) {
			data = getSdcardPassport();
		}
		return data;
	}

	// 获取app存根
	private byte[] getFilesPassport() {
		if (filesStore == null) {
			filesStore = new SharedPrefs(context);
		}
		// Reads the passport bytes through FileCache with this list's context; a null result lets
		// getPassport fall back to the SD card.
		return FileCache.readBytes(context, "passport.dat");
	}

	private String getSWF10URL() {
		// Decodes with the platform default charset, splits on CRLF, then splits each line on "=",
		// so a value containing "=" is cut at its first one. For the first zx_addr line it returns
		// the second "|" part: zx_addr=a|b|c gives b, while zx_addr=a gives null and ends the
		// search.
		byte[] bytes = getPassport();
		if (bytes != null) {
			String data = new String(bytes);
			String[] strs = data.split("\r\n");
			for (int i = 0; i < strs.length; i++) {
				String[] value = strs[i].split("=");
				if (null != value && value.length > 1) {
					if (value[0].equals("zx_addr")) {
						String[] urls = value[1].split("\\|");
						if (null != urls && urls.length > 1) {
							return urls[1];
						} else {
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	private byte[] getSdcardPassport() {
		// Creates the SD card store lazily when onInit has not set it.
		if (sdcardStore == null) {
			sdcardStore = new SdcardStore(context);
		}
		return sdcardStore.readBytes("passport.dat");
	}

}
