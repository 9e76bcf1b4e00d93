/*
 * Shows a news card. A JSON array of objects with title, newsurl and position keys is parsed into
 * NewsItem objects, sorted with NewsComparator and bound to a NewsAdapter, and the card collapses
 * to zero height unless at least five items arrive. loadContent reads the cached file named by
 * getCacheFileName("tzck.txt") under the cache directory's firstpage folder and falls back to the
 * bundled asset. refreshContent fetches the entity's dataUrl and overwrites that cache, and both
 * pass the parsed list to ComponentEvent.notifyNodeDataArrive. Theme colours and drawables are
 * applied when inflation finishes and again through changeBackground on a theme change, and taps
 * record a statistics event and dispatch request 2805 with a browser entity built from a news url.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.ComponentEvent;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NewsAdapter;
import com.evtanix.optimize.NewsComparator;
import com.evtanix.optimize.NewsItem;
import com.evtanix.optimize.NewsRefreshTask;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TZCKZixunNode extends AbsFirstpageNode implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView = null;
	private ListView contentList = null;
	private LayoutInflater inflater = null;
	private NewsAdapter adapter = null;
	/**
	 * Raw list holding NewsItem objects; it is the same list object handed to handleNodeData,
	 * sorted in place.
	 */
	private ArrayList newsItems = null;
	private ImageView iconView = null;
	private LinearLayout containerLayout = null;
	private View divider = null;
	/**
	 * The entity's jumpUrl, exposed to helper tasks through getUrl; it is null when no entity is
	 * set.
	 */
	private String url = null;

	private void triggerRefresh() {
		// Posted rather than run directly, so NewsRefreshTask executes later on this view's
		// message queue.
		post(new NewsRefreshTask(this));
	}

	public TZCKZixunNode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Built in the field initializer, which runs after the superclass constructor, with this node
	 * passed in.
	 */
	private Comparator newsComparator = new NewsComparator(this);

	// Accessors used by the helper classes in com.evtanix.optimize
	public static String getUrl(TZCKZixunNode node) {
		return node.url;
	}

	public static void requestRefresh(TZCKZixunNode node) {
		node.triggerRefresh();
	}

	public static ImageView getIconView(TZCKZixunNode node) {
		return node.iconView;
	}

	public static LayoutInflater getInflater(TZCKZixunNode node) {
		return node.inflater;
	}

	@Override
	public void handleNodeData(Object data) {
		// A null or non-list payload, such as the null parseNews returns for bad text, collapses
		// the card.
		if (!(data instanceof ArrayList)) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
			return;
		}
		newsItems = (ArrayList) data;
		// Four items hide the card; five or more are sorted and shown.
		if (newsItems.size() < 5) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
		} else {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Collections.sort reorders the caller's list itself, not a copy, before the adapter
			// receives it.
			Collections.sort(newsItems, newsComparator);
			adapter.setData(newsItems);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
		titleView = (TextView) findViewById(R.id.title);
		contentList = (ListView) findViewById(R.id.content_list);
		adapter = new NewsAdapter(this);
		contentList.setAdapter(adapter);
		contentList.setOnItemClickListener(this);
		iconView = (ImageView) findViewById(R.id.icon);
		containerLayout = (LinearLayout) findViewById(R.id.firstpage_tzck_layout);
		divider = findViewById(R.id.divider);
		// setDivider replaces the height with the drawable's intrinsic height, so the 1-pixel
		// height is set again after it.
		contentList.setDividerHeight(1);
		contentList.setDivider(new ColorDrawable(ThemeUtil.getThemeColor(
				getContext(), R.color.list_divide_color)));
		contentList.setDividerHeight(1);
		iconView.setImageResource(ThemeUtil.getThemeDrawableRes(getContext(),
				R.drawable.first_page_tzck_icon));
		containerLayout.setBackgroundResource(ThemeUtil.getThemeDrawableRes(
				getContext(), R.drawable.firstpage_node_bg_img));
		divider.setBackgroundColor(ThemeUtil.getThemeColor(getContext(),
				R.color.list_divide_color));
		titleView.setTextColor(ThemeUtil.getThemeColor(getContext(),
				R.color.text_dark_color));
	}

	private ArrayList parseNews(String data) {
		// Returns null for null or empty text and for malformed JSON; an element that is not an
		// object throws, which discards the whole list rather than skipping that element.
		if (data == null || "".equals(data))
			return null;
		ArrayList ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0, count = array.length(); i < count; i++) {
				NewsItem newsItem = new NewsItem(this);
				JSONObject itemObject = array.getJSONObject(i);
				// A missing key leaves that field at whatever NewsItem's constructor gives it.
				if (itemObject.has("title")) {
					newsItem.title = itemObject.getString("title");
				}
				if (itemObject.has("newsurl")) {
					newsItem.url = itemObject.getString("newsurl");
				}
				if (itemObject.has("position")) {
					// optInt yields 0 when the value is not numeric, e.g. "position":"top".
					newsItem.position = itemObject.optInt("position");
				}
				ret.add(newsItem);
			}
			return ret;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void loadContent(ComponentData enity, ComponentEvent event) {
		if (enity == null)
			return;
		File cacheFolder = getContext().getCacheDir();
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}

		// The cached copy takes precedence; an empty or unreadable file falls back to the asset
		// under the same relative name.
		String text = AppUtils.readFile(new File(cacheFolder.getAbsolutePath()
				+ File.separator + "firstpage" + File.separator
				+ getCacheFileName("tzck.txt")));
		if (text == null || "".equals(text)) {
			text = AppUtils.readAsset(getContext().getAssets(), "firstpage"
					+ File.separator + getCacheFileName("tzck.txt"));
		}
		if (text != null && !"".equals(text)) {
			// parseNews may return null here, and that null is passed on unchanged.
			event.notifyNodeDataArrive(parseNews(text));
		}
	}

	@Override
	protected void refreshContent(ComponentData enity, ComponentEvent event) {
		if (enity == null || enity.dataUrl == null)
			return;
		String data = AppUtils.fetchText(enity.dataUrl);
		if (data != null && !"".equals(data)) {
			// The cache is written before parsing, so text that fails to parse still replaces the
			// cached copy.
			AppUtils.writeFile(new File(getContext().getCacheDir()
					.getAbsolutePath()
					+ File.separator
					+ "firstpage"
					+ File.separator + getCacheFileName("tzck.txt")), data);
			event.notifyNodeDataArrive(parseNews(data));
		}
	}

	@Override
	public void setEnity(ComponentData enity) {
		super.setEnity(enity);
		titleView.setText(enity == null ? "" : enity.title);
		titleView.setTextColor(ThemeUtil.getThemeColor(getContext(),
				R.color.text_dark_color));
		url = enity == null ? null : enity.jumpUrl;
		// Every entity change posts a refresh, even for a null entity.
		triggerRefresh();
	}

	@Override
	public void onClick(View v) {
		// Nothing is recorded or dispatched until an entity is set; the tapped view's tag,
		// converted to a string, is used as the page url.
		if(entity!=null) {
			// The event id is the fixed prefix followed by the entity's statCode.
			AppHolder.getCbasReporter().recordEvent("2790.1.4.1."+entity.statCode,
					1, CbasReporter.getCurrentPageId(),
					100,100);
			RequestMessage request = new RequestMessage(1, 2805);
			request.setParam(new RuntimeParam(19,
					CommonBrowserLayout.createCommonBrowserEnity(null, v.getTag().toString())));
			AppHolder.dispatchAction(request);
		}
	}

	@Override
	public void notifyThemeChanged() {
		changeBackground();
	}

	public void changeBackground() {
		contentList.setDivider(new ColorDrawable(ThemeUtil.getThemeColor(getContext(), R.color.list_divide_color)));
		contentList.setDividerHeight(1);
		iconView.setImageResource(ThemeUtil.getThemeDrawableRes(getContext(),
				R.drawable.first_page_tzck_icon));
		containerLayout.setBackgroundResource(ThemeUtil.getThemeDrawableRes(
				getContext(), R.drawable.firstpage_node_bg_img));
		divider.setBackgroundColor(ThemeUtil.getThemeColor(getContext(),
				R.color.list_divide_color));
		titleView.setTextColor(ThemeUtil.getThemeColor(getContext(),
				R.color.text_dark_color));
		adapter.notifyDataSetChanged();
		// Besides re-theming, each theme change also posts a NewsRefreshTask.
		triggerRefresh();
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(entity!=null) {
			AppHolder.getCbasReporter().recordEvent("2790.1.4.1."+entity.statCode,
					1, CbasReporter.getCurrentPageId(),
					100,100);
			// The item comes from the NewsAdapter bound in onFinishInflate, so it is cast to
			// NewsItem and its url is opened through the browser entity.
			NewsItem newsData = (NewsItem) parent.getItemAtPosition(position);
			RequestMessage request = new RequestMessage(1, 2805);
			request.setParam(new RuntimeParam(19,
					CommonBrowserLayout.createCommonBrowserEnity(null, newsData.url)));
			AppHolder.dispatchAction(request);
		}
	}
}
