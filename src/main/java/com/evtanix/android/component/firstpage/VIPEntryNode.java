/*
 * Shows a single tappable entry row. setEnity fills the title, stores the entity's jumpUrl and
 * dataUrl, and posts a VipIconTask, which is posted again whenever a bitmap download completes.
 * Clicking the row records a statistics event and dispatches request 2804 with a browser entity
 * built from the title and dataUrl. No list data is loaded, so the data and content callbacks do
 * nothing, while the icon bitmap is held in iconBitmap through static accessors and re-themed on
 * theme changes along with the background, arrow and title colour.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.BitmapDownloadListener;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.ComponentEvent;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.IconLoadListener;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.VipIconTask;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class VIPEntryNode extends AbsFirstpageNode implements View.OnClickListener,
		BitmapDownloadListener, IconLoadListener,ComponentLifecycle2 {
	private TextView titleView = null;
	private ImageView iconView = null;
	private String jumpUrl = null;
	private String dataUrl = null;
	private RelativeLayout container = null;
	private ImageView arrowView = null;
	/**
	 * Set and read only through the static accessors; applyTheme re-themes it when it is not null.
	 */
	private Bitmap iconBitmap = null;

	private void refreshIcon() {
		post(new VipIconTask(this));
	}

	public VIPEntryNode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Accessors used by the helper classes in com.evtanix.optimize
	public static String getJumpUrl(VIPEntryNode node) {
		return node.jumpUrl;
	}

	public static ImageView getIconView(VIPEntryNode node) {
		return node.iconView;
	}

	@Override
	public void handleNodeData(Object data) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTextColor(ThemeUtil.getThemeColor(getContext(),
				R.color.text_dark_color));
		iconView = (ImageView) findViewById(R.id.icon);
		container = (RelativeLayout) findViewById(R.id.firstpage_vip_layout);
		container.setBackgroundResource(ThemeUtil.getThemeDrawableRes(
				getContext(), R.drawable.firstpage_node_bg_select));
		// The whole container, not only the title, receives clicks.
		container.setOnClickListener(this);
		arrowView = (ImageView) findViewById(R.id.right);
		arrowView.setImageResource(ThemeUtil.getThemeDrawableRes(getContext(),
				R.drawable.first_page_right_icon));
	}

	@Override
	protected void loadContent(ComponentData enity, ComponentEvent event) {
	}

	@Override
	protected void refreshContent(ComponentData enity, ComponentEvent event) {
	}

	@Override
	public void setEnity(ComponentData enity) {
		super.setEnity(enity);
		// A missing entity or dataUrl hides the row, but the fields below are still reset and an
		// icon refresh is still posted.
		if (enity == null || enity.dataUrl == null) {
			setVisibility(View.GONE);
		}
		titleView.setText(enity == null ? "" : enity.title);
		jumpUrl = enity == null ? null : enity.jumpUrl;
		dataUrl = enity == null ? null : enity.dataUrl;
		refreshIcon();
	}

	@Override
	public void onBitmapDownloadComplete() {
		// A finished download posts the same VipIconTask as setEnity, so the icon is redrawn from
		// this view's message queue.
		refreshIcon();
	}

	@Override
	public void onClick(View v) {
		if(entity!=null) {
			AppHolder.getCbasReporter().recordEvent("2790.1.5.1."+entity.statCode,
					1, CbasReporter.getCurrentPageId(),
					100,100);
			RequestMessage request = new RequestMessage(1, 2804);
			// dataUrl, not jumpUrl, is the page opened, and the title is passed with it.
			String title = entity == null ? "" : entity.title;
			request.setParam(new RuntimeParam(19,
					CommonBrowserLayout.createCommonBrowserEnity(title, dataUrl)));
			AppHolder.dispatchAction(request);
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void notifyThemeChanged() {
		applyTheme();
	}

	private void applyTheme() {
		container.setBackgroundResource(ThemeUtil.getThemeDrawableRes(
				getContext(), R.drawable.firstpage_node_bg_select));
		arrowView.setImageResource(ThemeUtil.getThemeDrawableRes(getContext(),
				R.drawable.first_page_right_icon));
		titleView.setTextColor(ThemeUtil.getThemeColor(getContext(),
				R.color.text_dark_color));
		// Without a stored bitmap the icon view keeps its current image on a theme change.
		if (iconBitmap != null) {
			iconView.setImageBitmap(ThemeUtil.getThemeBitmap(iconBitmap));
		}
	}

	/**
	 * @return the iconBitmap of the given node
	 */
	public static Bitmap getIconBitmap(VIPEntryNode node) {
		return node.iconBitmap;
	}

	/**
	 * @param iconBitmap
	 *            the iconBitmap to set
	 * @return the iconBitmap that was set
	 */
	public static Bitmap setIconBitmap(VIPEntryNode node, Bitmap iconBitmap) {
		node.iconBitmap = iconBitmap;
		// Returns the value passed in, so a caller can assign and use it in one expression.
		return iconBitmap;
	}

}
