/*
 * A list page that shows grouped rows parsed from a JSON document. Once the layout is inflated, it
 * creates the list, its adapter and a cache path, then submits a request task to the thread pool.
 * Helper objects that receive this instance reach its private state through the static
 * pass-through methods: row list, group-name map, icon cache, handler, inflater and cache folder.
 * Those helpers can also parse JSON into rows and save it to the cache file through the same
 * methods. A row tap opens either a numbered frame, with optional stock parameters, or a web frame
 * built from the row's URL.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.PageDecisionHandler;
import com.evtanix.optimize.PageDecisionAdapter;
import com.evtanix.optimize.DecisionItem;
import com.evtanix.optimize.DecisionRequestTask;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ChargeFunctionLookup;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.ActionRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo3;
import com.evtanix.optimize.StockRecord;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decision Component class
 * 
 */
@SuppressWarnings("rawtypes")
public class PageDecision extends LinearLayout implements
		AdapterView.OnItemClickListener, ComponentLifecycle2 {
	/**
	 * JSON member names read by parseDecisionJson, one per DecisionItem field, plus the top-level
	 * "data" array.
	 */
	public static final String MODEL_KEY_DATA = "data";
	public static final String MODEL_KEY_FATHERNAME = "name";
	public static final String MODEL_KEY_ITEMS = "items";
	public static final String MODEL_KEY_IMAGEURL = "imageurl";
	public static final String MODEL_KEY_TITLE = "title";
	public static final String MODEL_KEY_SUMMARY = "summary";
	public static final String MODEL_KEY_URL = "url";
	public static final String MODEL_KEY_CODE = "code";
	public static final String MODEL_KEY_GOTO = "goto";
	public static final String MODEL_KEY_TECHID = "techid";

	/**
	 * Cache subfolder and file name; PageDecisionRow builds the same folder path from CACHEDIR, so
	 * icons and the JSON document share one directory.
	 */
	public static String CACHEDIR = "decision";
	public static String FILE_NAME = "decision_json";

	public static final int REQUEST_TIME_OUT = 10000;
	/**
	 * These keys are only handed out through the static getters; nothing in this class reads or
	 * writes them.
	 */
	private static String pageLastRequestTimeKey = "pagedecision_lastrequesttime";
	private static String lastRequestTimeKey = "lastrequesttime";

	public static String ASSETS_DECISION_DIR = "decision_default";
	/**
	 * Flat list of DecisionItem rows in display order; onItemClick indexes it by list position, so
	 * it must match what the adapter shows.
	 */
	private ArrayList rowList = null;
	private String cacheFolder = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private String requestUrl = null;
	private ListView contentList = null;
	private PageDecisionAdapter adapter = null;
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ");
	/**
	 * Maps the flat row index (as a String) of the first row of each group to that group's name.
	 */
	private HashMap groupNames = new HashMap();

	public PageDecision(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageDecision(Context context) {
		super(context);
	}

	public static PageDecisionAdapter getAdapter(PageDecision instance) {
		return instance.adapter;
	}

	public static String getPageLastRequestTimeKey() {
		return pageLastRequestTimeKey;
	}

	public static ArrayList setRowList(PageDecision instance, ArrayList rowList) {
		return instance.rowList = rowList;
	}

	public static void saveJson(PageDecision instance, String outJson) {
		instance.writeJsonFile(outJson);
	}

	/**
	 * Writes the JSON as UTF-8 to cacheFolder/FILE_NAME, replacing any previous file. The folder
	 * is created first if missing. Write failures are only printed, so a caller cannot tell that
	 * caching failed.
	 */
	private void writeJsonFile(String json) {
		File targetDir = new File(cacheFolder);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		File jsonFile = new File(cacheFolder + File.separator + FILE_NAME);
		try {
			FileOutputStream fos = new FileOutputStream(jsonFile);
			byte[] bt = json.getBytes("utf-8");
			fos.write(bt);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds today's start and end times by formatting the current date and parsing it again with
	 * 00:00:00 and 23:59:59 appended. The test is strict on both ends, so a time exactly at either
	 * bound counts as not today. A parse failure also yields false.
	 */
	private boolean isToday(long millis) {
		boolean isToday = false;
		Date date = new Date();
		try {
			String endTime = dateFormat.format(date);
			Date startD = dateTimeFormat.parse(endTime + " 00:00:00");
			long start = startD.getTime();
			Date endD = dateTimeFormat.parse(endTime + " 23:59:59");
			long end = endD.getTime();
			if (millis > start && millis < end) {
				isToday = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isToday;
	}

	public static boolean isRequestedToday(PageDecision instance, long lastRequestTime) {
		return instance.isToday(lastRequestTime);
	}

	public static String getLastRequestTimeKey() {
		return lastRequestTimeKey;
	}

	public static ArrayList parseJson(PageDecision instance, String parseString) {
		ArrayList mList = instance.parseDecisionJson(parseString);
		return mList;
	}

	/**
	 * Rows are flattened across groups. A row records a group start only when its name differs
	 * from the previous group's name, with "abc#" as the starting sentinel. Example: data
	 * [{name:A, items:[x,y]}, {name:B, items:[z]}] gives three rows and groupNames {"0":A, "2":B}.
	 */
	private ArrayList parseDecisionJson(String parseString) {
		ArrayList modelList = new ArrayList();
		try {
			// A null input becomes "", which fails to parse and lands in the catch, so the caller
			// gets an empty list rather than null.
			if (parseString == null) {
				parseString = "";
			}
			Logger.debug("PageDecision", "parseString##" + parseString);
			JSONObject jsonObg = new JSONObject(parseString);
			JSONArray jsonArray = jsonObg.getJSONArray(MODEL_KEY_DATA);
			if (jsonArray.length() > 0) { // 成功
				int index = 0;
				String lastFatherName = "abc#";
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String curFatherName = obj.getString(MODEL_KEY_FATHERNAME);
					JSONArray items = obj.getJSONArray(MODEL_KEY_ITEMS);
					for (int j = 0; j < items.length(); j++) {
						DecisionItem model = new DecisionItem(this);
						model.fatherName = curFatherName;
						if (!lastFatherName.equals(curFatherName)) {
							groupNames.put(index + "", curFatherName);
							lastFatherName = (curFatherName == null ? "abc#"
									: curFatherName);
						}
						index++;
						JSONObject millObj = items.getJSONObject(j);
						model.title = millObj.getString(MODEL_KEY_TITLE);
						model.summary = millObj.getString(MODEL_KEY_SUMMARY);
						model.imageUrl = millObj.getString(MODEL_KEY_IMAGEURL);
						model.url = millObj.getString(MODEL_KEY_URL);
						model.gotoPage = millObj.getString(MODEL_KEY_GOTO);
						model.techId = millObj.getString(MODEL_KEY_TECHID);
						modelList.add(model);
					}
				}
			} else { // 0行,json串有问题
				Logger.debug("PageDecision", "wrong json string ##");
				return null;
			}
		} catch (JSONException e) {
			Logger.debug("PageDecision", "parse error##", e);
		}
		return modelList;
	}

	private HashMap iconCache = new HashMap();

	public static HashMap getIconCache(PageDecision instance) {
		return instance.iconCache;
	}

	/**
	 * Created during field initialisation with this instance, before any constructor body runs.
	 */
	private Handler handler = new PageDecisionHandler(this);

	public static Handler getHandler(PageDecision instance) {
		return instance.handler;
	}

	@Override
	protected void onFinishInflate() {
		initViews();
	}

	/**
	 * The fields are all assigned before the request task is submitted, so they are already set
	 * when the task runs. R.id.content must exist in the inflated layout, or setAdapter fails.
	 */
	private void initViews() {
		context = getContext();
		inflater = LayoutInflater.from(context);
		cacheFolder = context.getCacheDir() + File.separator + CACHEDIR
				+ File.separator;
		rowList = new ArrayList();
		adapter = new PageDecisionAdapter(this);
		contentList = (ListView) findViewById(R.id.content);
		contentList.setAdapter(adapter);
		contentList.setOnItemClickListener(this);

		requestUrl = context.getResources().getString(R.string.jc_request_url);
		DecisionRequestTask requestTask = new DecisionRequestTask(this,
				requestUrl);
		ThreadPool.getInstance().execute(requestTask);
	}

	public static ArrayList getRowList(PageDecision instance) {
		return instance.rowList;
	}

	public static LayoutInflater getInflater(PageDecision instance) {
		return instance.inflater;
	}

	public static HashMap getGroupNames(PageDecision instance) {
		return instance.groupNames;
	}

	public static Context getDecisionContext(PageDecision instance) {
		return instance.context;
	}

	public static String getCacheFolder(PageDecision instance) {
		return instance.cacheFolder;
	}

	/**
	 * The lifecycle hooks from here on are empty; loading happens once, in onFinishInflate.
	 */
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
	public void onForeground() {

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

	public int OnNotifyProcess(String data) {

		return 0;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		DecisionItem dItem = (DecisionItem) rowList.get(position);
		ActionRequest actReq = null;
		String gotoStr = dItem.gotoPage;
		if (gotoStr != null && !"".equals(gotoStr)) { // 如果有goto就进goto
			int frameId = Integer.parseInt(gotoStr);
			actReq = new RequestMessage(1, frameId);
			String techIdStr = dItem.techId;
			if (techIdStr != null && !"".equals(techIdStr)) { // 如果goto以后有techid
				int techId = Integer.parseInt(techIdStr);
				StockInfo3 sInfo = ChargeFunctionLookup
						.findStockInfo(techId);
				// After this fallback sInfo cannot be null, so the check below always passes and
				// the request always carries a type-21 stock parameter.
				if (sInfo == null) { // 若科技蓝图没有对应的股票代码则默认打开固定的股票
					sInfo = new StockInfo3("300033", "示例股份", "17", 1);
				}
				RuntimeParam runParam = null;
				if (sInfo != null) {
					StockRecord rec = AppUtils.createStockRecord(
							sInfo, techId);
					runParam = new RuntimeParam(21, rec); // 带上技术蓝图的相关参数
				}
				actReq.setParam(runParam);
			}
		} else { // 否则找url，如果url也没有就啥也不干
			String urlStr = dItem.url;
			if (urlStr != null && !"".equals(urlStr)) {
				// Each placeholder is replaced only if it is present and its value is non-null;
				// otherwise it stays in the URL. Example: "a=[account]&p=[platform]" with account
				// 123 becomes "a=123&p=gphone".
				actReq = new RequestMessage(1, 2797);
				String platformName = "gphone";
				UserAccount userAccount = AppHolder.getUserAccount();
				if (urlStr.contains("[account]") && userAccount.getAccount() != null) {
					urlStr = urlStr.replace("[account]", userAccount.getAccount());
				}
				if (urlStr.contains("[userid]") && userAccount.getUserId() != null) {
					urlStr = urlStr.replace("[userid]", userAccount.getUserId());
				}
				if (urlStr.contains("[platform]")) {
					urlStr = urlStr.replace("[platform]", platformName);
				}
				// The substituted URL is stored back on the row, so later taps see the already
				// replaced string. The whole row travels as the type-19 parameter.
				dItem.url = urlStr;
				RuntimeParam runParam = new RuntimeParam(19, dItem); // 带上标题，副标题，以及图片相关参数
				actReq.setParam(runParam);
			}
		}
		if (actReq != null) {
			AppHolder.dispatchAction(actReq);
		}
	}

}
