/*
 * Shows a card whose list is bound to LgtData, and collapses the card to zero height when the data
 * is missing or has fewer than three items. loadContent reads cached text from the cache
 * directory's firstpage folder and falls back to the bundled asset. refreshContent fetches the
 * entity's dataUrl and rewrites that cache file. Both parse the text with FirstpageDataParser and
 * pass the result to ComponentEvent.notifyNodeDataArrive. An AutoScrollHandler driven by message 0
 * is rescheduled 15 seconds out whenever data arrives, an animation ends or the page returns to
 * the foreground, and it is cancelled in the background; the public static accessors give helper
 * tasks access to the private state.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.lgt.LgtActivity;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.AutoScrollHandler;
import com.evtanix.optimize.BitmapDownloadListener;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.ComponentEvent;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.FirstpageDataParser;
import com.evtanix.optimize.LgtAdapter;
import com.evtanix.optimize.LgtData;
import com.evtanix.optimize.LgtIconTask;
import com.evtanix.optimize.RefreshDataTask;
import com.evtanix.optimize.ScheduleRefreshTask;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;

public class LGTNode extends AbsFirstpageNode implements Animation.AnimationListener,
		AdapterView.OnItemClickListener, BitmapDownloadListener, ComponentLifecycle2 {
	private TextView titleView = null;
	private ListView contentList = null;
	private LgtData data = null;
	private LayoutInflater inflater = null;
	private LgtAdapter adapter = null;
	/**
	 * Starts at 1; incrementScrollIndex returns the value before adding one, so a call at 1
	 * returns 1 and leaves 2.
	 */
	private int scrollIndex = 1;
	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	/**
	 * Raw text of the last cached, bundled or fetched payload; it is passed unparsed to
	 * LgtActivity on item click and stays null until content has loaded.
	 */
	private String dataText = null;
	private ImageView iconView = null;
	private String jumpUrl = null;
	private Handler autoScrollHandler;

	/**
	 * Time of the last refreshContent call in milliseconds; 0 means no refresh has run yet, and
	 * onForeground uses that to skip its stale-data reload.
	 */
	private long lastUpdateTime = 0;

	private void triggerRefresh() {
		post(new ScheduleRefreshTask(this));
	}

	public LGTNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created in the constructor, so the lifecycle callbacks can cancel or schedule message 0
		// whatever order they arrive in.
		autoScrollHandler = new AutoScrollHandler(this);
	}

	// Accessors used by the helper classes in com.evtanix.optimize
	public static int setScrollIndex(LGTNode node, int scrollIndex) {
		node.scrollIndex = scrollIndex;
		return scrollIndex;
	}

	public static LgtData getData(LGTNode node) {
		return node.data;
	}

	public static int incrementScrollIndex(LGTNode node) {
		return node.scrollIndex++;
	}

	public static int getScrollIndex(LGTNode node) {
		return node.scrollIndex;
	}

	public static Animation getFadeInAnimation(LGTNode node) {
		return node.fadeInAnimation;
	}

	public static ListView getContentList(LGTNode node) {
		return node.contentList;
	}

	public static String getJumpUrl(LGTNode node) {
		return node.jumpUrl;
	}

	public static void requestRefresh(LGTNode node) {
		node.triggerRefresh();
	}

	public static ImageView getIconView(LGTNode node) {
		return node.iconView;
	}

	public static LayoutInflater getInflater(LGTNode node) {
		return node.inflater;
	}

	public static LgtAdapter getAdapter(LGTNode node) {
		return node.adapter;
	}

	@Override
	public void handleNodeData(Object data) {
		// Anything other than LgtData, including null, collapses the card to zero height and
		// leaves the previous data in place.
		if (!(data instanceof LgtData)) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
			return;
		}
		this.data = (LgtData) data;
		// Fewer than three items also hides the card; for example two items give zero height,
		// while three or more are shown.
		if (this.data.getItems() == null || this.data.getItems().size() < 3) {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0));
		} else {
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			adapter.setData(this.data);
			adapter.notifyDataSetChanged();
			// Removing the pending message first restarts the 15-second (15 * 1000 ms) timer, so
			// repeated data arrivals do not stack pending scroll messages.
			autoScrollHandler.removeMessages(0);
			autoScrollHandler.sendEmptyMessageDelayed(0, 15 * 1000);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views, adapter and animations are created here; handleNodeData, setEnity and the
		// animation callbacks dereference them, so those must run after inflation finishes.
		inflater = LayoutInflater.from(getContext());
		titleView = (TextView) findViewById(R.id.title);
		contentList = (ListView) findViewById(R.id.content_list);
		adapter = new LgtAdapter(this);
		contentList.setAdapter(adapter);
		contentList.setOnItemClickListener(this);
		iconView = (ImageView) findViewById(R.id.icon);
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.lgt_fade_out);
		fadeInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.lgt_fade_in);
	}

	@Override
	protected void loadContent(ComponentData enity, ComponentEvent event) {
		if (enity == null)
			return;
		File cacheFolder = getContext().getCacheDir();
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}

		// The cached copy written by refreshContent takes precedence; an empty or unreadable cache
		// falls back to the asset shipped under the same relative path.
		String text = AppUtils.readFile(new File(cacheFolder.getAbsolutePath()
				+ File.separator + "firstpage" + File.separator
				+ "lgt_default.txt"));
		if (text == null || "".equals(text)) {
			text = AppUtils.readAsset(getContext().getAssets(),
					"firstpage" + File.separator + "lgt_default.txt");
		}
		if (text != null && !"".equals(text)) {
			dataText = text;
			event.notifyNodeDataArrive(FirstpageDataParser.parseData(
					0, text));
		}
	}

	@Override
	public void refreshContent(ComponentData enity, ComponentEvent event) {
		if (enity == null || enity.dataUrl == null)
			return;
		String data = AppUtils.fetchText(enity.dataUrl);
		// The time is set before the result is checked, so a failed fetch still counts as an
		// update and postpones the 30-minute foreground reload.
		lastUpdateTime = System.currentTimeMillis();
		if (data != null && !"".equals(data)) {
			System.out.println("data=" + data);
			dataText = data;
			// The fetched text overwrites the cache, so the next loadContent starts from it.
			AppUtils.writeFile(new File(getContext().getCacheDir()
					.getAbsolutePath()
					+ File.separator
					+ "firstpage"
					+ File.separator
					+ "lgt_default.txt"), data);
			event.notifyNodeDataArrive(FirstpageDataParser.parseData(
					0, data));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getContext(), LgtActivity.class);
		intent.putExtra("data", dataText);
		// The adapter's item id for the tapped row, a long, is sent rather than the raw position.
		intent.putExtra("position", parent.getAdapter().getItemId(position));
		getContext().startActivity(intent);
	}

	@Override
	public void setEnity(ComponentData enity) {
		super.setEnity(enity);
		titleView.setText(enity == null ? "" : enity.title);
		jumpUrl = enity == null ? null : enity.jumpUrl;
		// Each new entity, including null, posts a ScheduleRefreshTask onto this view's message
		// queue.
		triggerRefresh();
	}

	@Override
	public int OnNotifyProcess(String notifyData) {
		return 0;
	}

	public void setAnnmationIn() {
		contentList.setAnimation(fadeInAnimation);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// The next scroll step is scheduled 15 seconds after each animation ends.
		autoScrollHandler.sendEmptyMessageDelayed(0, 15 * 1000);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {
		// Rebinds the rows as an animation starts, so the list shows the current adapter state.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onBackground() {
		// Dropping pending message 0 stops auto-scrolling while the page is in the background.
		autoScrollHandler.removeMessages(0);
	}

	@Override
	public void onBitmapDownloadComplete() {
		post(new LgtIconTask(this));
	}

	@Override
	public void onForeground() {
		// reload the data when it is older than 30 minutes
		if (System.currentTimeMillis() - lastUpdateTime > 30 * 60 * 1000
				&& lastUpdateTime != 0) {
			if (getFirstpageNodeEnity() != null) {
				ThreadPool.getExecutor().execute(new RefreshDataTask(this));
			}
		}
		// Cancels and then reschedules, which restarts the 15-second scroll timer on each return
		// to the foreground.
		autoScrollHandler.removeMessages(0);
		autoScrollHandler.sendEmptyMessageDelayed(0, 15 * 1000);
	}

}
