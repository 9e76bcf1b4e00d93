/*
 * A collapsible fund-detail row. After inflation, initViews binds the toggle, title and detail
 * container, hides the details and takes the title from a String tag. initializeNetwork builds or
 * reuses a NetworkRequest and runs it with this item as the callback. onSuccess decodes the UTF-8
 * body and passes its "result" text to parseData. parseData builds one HTML-styled TextView per
 * FundDetailInfo, with rows chosen by the item's title, and posts them in a DetailViewsUpdater.
 * Checking the toggle shows the detail container and forwards the change to the registered
 * listener.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evtanix.optimize.DetailViewsUpdater;
import com.evtanix.optimize.FundDetailInfo;
import com.evtanix.optimize.ItemClickListener;
import com.evtanix.optimize.NetworkCallback;
import com.evtanix.optimize.NetworkExecutor;
import com.evtanix.optimize.NetworkRequest;
import com.evtanix.optimize.OnItemCheckedChangeListener;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.optimize.StringFormatUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collapsible item that shows fund detail info.
 * 
 */
public class FinanceJjlcInfoItem extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener, NetworkCallback {

	/**
	 * These are static, so every item shares the colours last read by initViews; lineLayoutParams
	 * is likewise one instance shared by all separator views.
	 */
	private static int labelColor;
	private static int valueColor;
	private static int lineColor;
	private static LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 1);

	public ToggleButton toggleButton;
	public LinearLayout detailLayout;
	private TextView titleView;

	private NetworkRequest request;
	private NetworkExecutor requestExecutor;

	private OnItemCheckedChangeListener checkedChangeListener;

	public FinanceJjlcInfoItem(Context context) {
		super(context);
	}

	public FinanceJjlcInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FinanceJjlcInfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Spanned buildDetailText(FundDetailInfo fdinfo) {
		Spanned result = null;

		// The title picks both the value array and the label map, so an empty title yields null
		// text.
		String title = titleView.getText().toString();

		if (title != null && !"".equals(title)) {
			String[] strs = selectFields(title, fdinfo);
			// The LinkedHashMap's insertion order sets the row order, which must line up with
			// selectFields' array; the map values are the displayed labels.
			LinkedHashMap<String, String> tempMap = (LinkedHashMap<String, String>) FundDetailInfo.fieldLabels
					.get(title);
			if (tempMap != null) {
				int row = 0;
				// count reaches 0 on the last label, so "<br>" is added only between rows.
				int count = tempMap.size();
				StringBuilder html = new StringBuilder();

				for (Iterator<Map.Entry<String, String>> it = tempMap.entrySet()
						.iterator(); it.hasNext(); row++) {
					count--;
					Map.Entry<String, String> rowEntry = it.next();
					String rowKey = rowEntry.getValue();

					// Label text is written in valueColor and the value in labelColor.
					html.append("<font color=\"");
					html.append(valueColor);
					html.append("\">");
					html.append(rowKey);
					html.append(":");
					html.append("&nbsp;");// 空格
					html.append("</font>");
					html.append("<font color=\"");
					html.append(labelColor);
					html.append("\">");

					if (strs[row] != null) {
						// A date followed by a null or another date is printed with it as one
						// range, using the separator character. For the manager title, row 1
						// consumes both the start and end dates, so the next label shows strs[3].
						if ((StringFormatUtil.isDate(strs[row]))) {
							html.append(StringFormatUtil
									.formatDate(strs[row]));
							// row + 1 < strs.length stops the lookahead from reading past the
							// final value.
							if (row + 1 < strs.length && (strs[row + 1] == null
									|| (StringFormatUtil
											.isDate(strs[row + 1])))) {
								html.append("至");
								row++;
								if (strs[row] != null) {
									html.append(StringFormatUtil
											.formatDate(strs[row]));
								}
							}
						} else {
							html.append(strs[row]);
						}
					} else {
						html.append("");
					}

					html.append("</font>");

					if (count > 0)

						html.append("<br>");// 换行

				}

				result = Html.fromHtml(html.toString());
			}
		}
		return result;
	}

	private String[] selectFields(String key, FundDetailInfo fdinfo) {
		// Each known title has a fixed field order that must match its label map; any other title
		// returns null.
		if ("基金信息".equals(key)) {
			return new String[] { fdinfo.getFundName(), fdinfo.getFundDescription() };
		} else if ("基金管理人信息".equals(key)) {
			return new String[] { fdinfo.getCompanyName(), fdinfo.getCompanyInfo(),
					fdinfo.getCompanyContact(), fdinfo.getCompanyAddress() };
		} else if ("基金托管人信息".equals(key)) {
			return new String[] { fdinfo.getCompanyName(), fdinfo.getCompanyInfo(),
					fdinfo.getCustodianInfo(), fdinfo.getCompanyContact(), fdinfo.getCompanyAddress() };
		} else if ("基金经理".equals(key)) {
			return new String[] { fdinfo.getManagerName(), fdinfo.getManagerStartDate(),
					fdinfo.getManagerEndDate(), fdinfo.getManagerEducation(),
					fdinfo.getManagerTitle(), fdinfo.getManagerResume() };
		}
		return null;
	}

	public static View getItemLine(FinanceJjlcInfoItem item) {
		return item.getLine();
	}

	/**
	 * @return A horizontal separator line.
	 */
	private View getLine() {
		// Each call makes a new view, full width and 1 px high, through the shared layout params.
		View view = new View(getContext());
		view.setBackgroundColor(lineColor);
		view.setLayoutParams(lineLayoutParams);
		view.setPadding(15, 2, 0, 2);
		return view;
	}

	protected void initViews() {
		labelColor = getResources().getColor(R.color.black);
		valueColor = getResources().getColor(R.color.mytrade_tip_color);
		lineColor = getResources().getColor(R.color.xn_blue3);

		toggleButton = (ToggleButton) findViewById(R.id.tb_arrows);
		titleView = (TextView) findViewById(R.id.tv_title_label);
		detailLayout = (LinearLayout) findViewById(R.id.tv_detail);
		// Details start hidden until the toggle is checked.
		detailLayout.setVisibility(View.GONE);

		this.setOnClickListener(new ItemClickListener(this));
		toggleButton.setOnCheckedChangeListener(this);
		// Copies a String tag that is present at inflation into the title; setTag does the same
		// for tags set later.
		Object object = getTag();
		if (object instanceof String) {
			titleView.setText(String.valueOf(object));
		}
	}

	/**
	 * Executes initialized network.
	 */
	public void executeNetwork() {
		// Does nothing until initializeNetwork has created both the request and the executor.
		if (request == null || requestExecutor == null) {
			return;
		}

		requestExecutor.execute(request, this);
	}

	/**
	 * @return {@link com.evtanix.optimize.OnItemCheckedChangeListener}
	 *         instance.
	 */
	public OnItemCheckedChangeListener getOnCheckedChangeListener() {
		return checkedChangeListener;
	}

	/**
	 * @return The title of this item.
	 */
	public String getTitle() {
		return titleView.getText().toString();
	}

	/**
	 * Initializes the network request and executes it.
	 */
	public void initializeNetwork(String url, String[] keys, String[] values) {
		// The request is reused while the URL is unchanged, and parameters go into its existing
		// map, so keys from earlier calls stay unless overwritten.
		if (request == null || (!request.url.equals(url))) {
			request = new NetworkRequest(url);
		}

		// Pairs are added only when both arrays are given with equal length; otherwise the request
		// goes out with the parameters it already holds.
		if (keys != null && values != null && keys.length == values.length) {
			int length = keys.length;
			for (int i = 0; i < length; i++) {
				request.params.put(keys[i], values[i]);
			}
		}

		// forceRefresh is set on every call; the executor is created once and then reused.
		request.forceRefresh = true;
		if (requestExecutor == null) {
			requestExecutor = new NetworkExecutor();
		}
		executeNetwork();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (detailLayout != null) {
			// A checked toggle shows the details and an unchecked one hides them; the listener is
			// told after the visibility changes.
			detailLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}

		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(this, isChecked);
		}
	}

	@Override
	public void onError(Object tag, String message) {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();
	}

	public void onProgress(String filename) {

	}

	@Override
	public void onSuccess(byte[] result, String tag) {
		// Null or empty bodies are ignored.
		if (result != null && result.length > 0) {
			try {
				Map<String, String> responseMap = ResponseParser.parseMap(new String(
						result, "UTF-8"));
				String totalStr = responseMap.get("totalCount");
				int totalCount = 0;
				// Only an all-digit string is parsed; anything else leaves totalCount at 0.
				if (!TextUtils.isEmpty(totalStr) && TextUtils.isDigitsOnly(totalStr)) {
					totalCount = Integer.parseInt(totalStr);
				}

				String resultData = responseMap.get("result");
				JSONObject mainObject = null;
				String errorCode = null;

				// If "result" is not valid JSON, the error is logged and errorCode stays null,
				// which TextUtils.isEmpty counts as empty, so parseData still runs on the raw
				// text.
				try {
					mainObject = new JSONObject(resultData);
					// optString returns "" when there is no "code" key, so only a response with a
					// non-empty code is dropped.
					errorCode = mainObject.optString("code");
				} catch (JSONException e) {
					Logger
							.d(getTitle(), e.toString());
				}
				if (TextUtils.isEmpty(errorCode)) {
					parseData(resultData);
				}

			} catch (UnsupportedEncodingException e1) {
				// Decoding or map-parsing failures are logged under the item's title and leave the
				// item unchanged.
				Logger.d(getTitle(), e1.toString());
			} catch (JSONException e2) {
				Logger.d(getTitle(), e2.toString());
			}
		}
	}

	@Override
	public void onTimeout(Object tag, String message) {

	}

	/**
	 * Parses response data.
	 */
	public void parseData(String resultData) {
		List<FundDetailInfo> list = FundDetailInfo
				.parseList(resultData);
		// A null list leaves the detail views as they are.
		if (list != null) {
			int size = list.size();
			TextView[] tvs = new TextView[size];
			for (int i = 0; i < size; i++) {
				if (tvs[i] == null) {
					tvs[i] = new TextView(getContext());
				}

				FundDetailInfo fdinfo = list.get(i);
				// Each view's text is built by buildDetailText from this item's current title.
				tvs[i].setText(buildDetailText(fdinfo));
				tvs[i].setPadding(15, 2, 0, 2);
			}

			// The finished views are passed to DetailViewsUpdater through post, so it runs from
			// the view's message queue.
			post(new DetailViewsUpdater(this, tvs));
		}
	}

	public void setOnCheckedChangeListener(
			OnItemCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	@Override
	public void setTag(Object object) {
		super.setTag(object);
		// A String tag set at runtime also renames the item; other tag types leave the title
		// alone.
		if (object instanceof String) {
			titleView.setText(String.valueOf(object));
		}
	}

	public void setTitle(Editable title) {
		titleView.setText(title);
	}

	/**
	 * Overridden by {@link com.evtanix.android.xinan.FinacanceJjlcTrendInfoItem}
	 */
	public void setToggle() {
	}

}
