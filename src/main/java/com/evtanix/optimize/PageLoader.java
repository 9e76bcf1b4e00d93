/*
 * A loader builds one text request from the TARGETS and SELECTORS slots for its page index and
 * group, sends it under its FrameManager instance id, and turns the ConnectionEvent answer into a
 * GroupInfo of cell texts and colours that it posts back to the page. start sets the row count on
 * a loader before that loader's request goes out. In dialog mode, showPage inflates a layout and
 * opens it in an AlertDialog, and dismissal both releases the table and tells the visibility
 * listener. onForeground and onBackground set and clear that listener, and onRemove closes the
 * open dialog.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.component.GGDetailPriceTable;
import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Loads one group of a market page (page 0 index, 2 sector, 3 HGT) from the quote server and hands
 * the rows to the page (postGroupUpdate). Created in the page's onForeground, released in
 * onBackground.
 * Built with no arguments it is the price-dialog helper of a stock page (GGBasePage, GuzhiHeadline):
 * showPage/showPriceDialog open the dialog of a price layout for a stock, and the page that is in
 * the foreground is told when the dialog shows and goes away.
 */
public class PageLoader implements ComponentHost {

	/** frameId, pageId and request text per page and group */
	private static final int[][][] TARGETS = {
			{ { 2202, 1265 }, { 2202, 1265 }, { 2202, 1265 } }, {}, { { 2204, 1209 }, { 2208, 1297 } },
			{ { 2324, 1208 } } };
	/**
	 * Indexed in parallel with TARGETS; an entry may hold several lines joined by \n, and it is
	 * copied unchanged into the request after startrow.
	 */
	private static final String[][] SELECTORS = { { "classifyId=0", "classifyId=1", "marketId=31" }, {},
			{ "sortorder=0\nsortid=34818", "sortorder=0\nsortid=34818" }, { "sortorder=0\nsortid=34818\nmarketId=31" } };

	private final ExpandablePage page;
	private final int pageIndex;
	private final int group;
	/**
	 * Column ids parsed from the constructor strings; their order sets both the columnorder of the
	 * request and the column order of GroupInfo. A non-numeric string makes Integer.parseInt throw
	 * in the constructor.
	 */
	private final int[] fieldIds;
	/**
	 * Sent as rowcount; start sets it to 6 or 10, and 6 holds until then.
	 */
	private int rows = 6;

	public PageLoader(ExpandablePage page, int pageIndex, int group, String[] fields) {
		this.page = page;
		this.pageIndex = pageIndex;
		this.group = group;
		fieldIds = new int[fields.length];
		for (int i = 0; i < fields.length; i++) {
			fieldIds[i] = Integer.parseInt(fields[i]);
		}
	}

	/**
	 * Non-null only between onForeground and onBackground.
	 */
	private PageVisibilityListener visibilityListener;
	/**
	 * The last dialog opened by showPage; each call replaces it, and onRemove dismisses and clears
	 * it.
	 */
	private Dialog priceDialog;

	public PageLoader() {
		this(null, -1, -1, new String[0]);
	}

	/** The dialog content is inflated when it is shown; nothing is kept ahead of that. */
	public void preload(int count) {
	}

	public void onForeground(PageVisibilityListener listener) {
		visibilityListener = listener;
	}

	public void onBackground() {
		visibilityListener = null;
	}

	public void onRemove() {
		if (priceDialog != null && priceDialog.isShowing()) {
			priceDialog.dismiss();
		}
		priceDialog = null;
	}

	public void showPriceDialog(Context context, int layoutId, StockInfo2 stock) {
		showPage(context, layoutId, stock);
	}

	/** Opens the price layout in a dialog; its price table gets the stock (param id 1) and requests. */
	public void showPage(Context context, int layoutId, StockInfo2 stock) {
		// Without a context or a stock nothing is inflated, and the previous priceDialog is left
		// as it was.
		if (context == null || stock == null) {
			return;
		}
		View content = LayoutInflater.from(context).inflate(layoutId, null);
		// Layout page_gz_price keeps its table under gz_price; any other layout is searched under
		// gg_hangqing_price. If the id is not found, table is null, and neither the release nor
		// the request happens.
		View table = content.findViewById(layoutId == R.layout.page_gz_price ? R.id.gz_price : R.id.gg_hangqing_price);
		priceDialog = new AlertDialog.Builder(context).setView(content).setTitle(R.string.price_dialog_title)
				.setCancelable(true).setNegativeButton(R.string.price_dialog_cancel, new PriceDialogCancelListener(this))
				.create();
		final PriceDialogDismissListener release = new PriceDialogDismissListener(this,
				table instanceof RelativeLayout ? (RelativeLayout) table : null);
		// Captured now, so the dismiss callback still reaches the listener of this showing after
		// onBackground clears the field.
		final PageVisibilityListener listener = visibilityListener;
		priceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				release.onDismiss(dialog);
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		// onShow follows show(), and the table's request is sent only once the dialog is up.
		priceDialog.show();
		if (listener != null) {
			listener.onShow();
		}
		if (table instanceof GGDetailPriceTable) {
			((GGDetailPriceTable) table).parseRuntimeParam(new RuntimeParam(1, stock));
			((GGDetailPriceTable) table).request();
		}
	}

	/** rowsFactor 1: the first 6 rows of the group, 2: the first 10 */
	public void start(int rowsFactor, PageLoader loader) {
		// Writes rows on the loader passed in, not on this one: a factor of 2 or more gives 10,
		// and any other value (1, 0, negative) gives 6.
		loader.rows = rowsFactor > 1 ? 10 : 6;
		loader.request();
	}

	@Override
	public void request() {
		int[] target = TARGETS[pageIndex][group];
		StringBuilder text = new StringBuilder();
		// Example: pageIndex 0, group 2, fields {"10","55"} and rows 6 give the lines rowcount=6,
		// startrow=0, marketId=31 and columnorder=10|55|, with a trailing bar.
		text.append("rowcount=").append(rows).append("\nstartrow=0\n").append(SELECTORS[pageIndex][group]);
		text.append("\ncolumnorder=");
		for (int id : fieldIds) {
			text.append(id).append('|');
		}
		// If no instance id is available, the trace is printed and the request still goes out with
		// -1.
		int id = -1;
		try {
			id = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		AppHolder.sendRequestWithParam(target[0], target[1], id, text.toString());
	}

	@Override
	public void receive(ComponentEvent2 event) {
		if (!(event instanceof ConnectionEvent)) {
			return;
		}
		ConnectionEvent conn = (ConnectionEvent) event;
		GroupInfo info = new GroupInfo();
		// The answer's row count sizes both tables; it is not checked against the rows asked for.
		info.count = conn.getRowCount();
		info.values = new String[info.count][fieldIds.length];
		info.colors = new int[info.count][fieldIds.length];
		for (int c = 0; c < fieldIds.length; c++) {
			String[] col = conn.getData(fieldIds[c]);
			int[] colColors = conn.getDataColor(fieldIds[c]);
			for (int r = 0; r < info.count; r++) {
				// A column that is missing from the answer, or shorter than the row count, is
				// filled with "--" and colour 0, so every cell gets a value.
				info.values[r][c] = col != null && r < col.length ? col[r] : "--";
				info.colors[r][c] = colColors != null && r < colColors.length ? colColors[r] : 0;
			}
		}
		page.postGroupUpdate(info, group);
	}
}
