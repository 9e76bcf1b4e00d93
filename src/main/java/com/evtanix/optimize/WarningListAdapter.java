/*
 * Backs a ListView with WarningItem rows. Each getView inflates a fresh row, hides its down1 panel
 * and puts a TextView at the top. That text shows the stock in bold, then the condition text and,
 * if known, the time, as HTML. setData only swaps the list, so the caller must call
 * notifyDataSetChanged.
 */
package com.evtanix.optimize;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.CheckPreWarningListView;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * 预警列表：每行一条预警（股票、条件、触发时间），行里带隐藏的阈值编辑面板(down1)
 */
public class WarningListAdapter extends BaseAdapter {

	private final CheckPreWarningListView view;
	private final Html.ImageGetter imageGetter;
	/**
	 * Raw list of WarningItem objects; getView casts each element, so anything else throws
	 * ClassCastException.
	 */
	private ArrayList items = new ArrayList();

	public WarningListAdapter(CheckPreWarningListView view) {
		this.view = view;
		this.imageGetter = new ImageGetterImpl(view);
	}

	/** null清空列表 */
	public void setData(ArrayList list) {
		// The given list is kept itself, so later changes the caller makes to it show at the next
		// redraw.
		items = list == null ? new ArrayList() : list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 编辑面板的状态在行里，行不复用
		LinearLayout row = (LinearLayout) View.inflate(view.getContext(), R.layout.view_prewarning_list_item, null);
		// Hidden on every new row, so the panel always starts closed.
		row.findViewById(R.id.down1).setVisibility(View.GONE);
		WarningItem item = (WarningItem) items.get(position);
		TextView text = new TextView(view.getContext());
		text.setPadding(16, 12, 16, 12);
		text.setTextColor(ThemeUtil.getThemeColor(view.getContext(), R.color.text_dark_color));
		// The template is used as ready HTML, with its images loaded through imageGetter; describe
		// is escaped so its text shows literally.
		String desc = item.getTemplate() != null && item.getTemplate().length() > 0 ? item.getTemplate()
				: android.text.TextUtils.htmlEncode(item.getDescribe() == null ? "" : item.getDescribe());
		// E.g. stock "ABC 600000", describe ">5" and time "10:30" render as bold ABC 600000, then
		// >5, then 10:30, on three lines.
		String time = item.getDataTime() == null || item.getDataTime().length() == 0 ? "" : "<br/>" + item.getDataTime();
		text.setText(Html.fromHtml("<b>" + android.text.TextUtils.htmlEncode(item.getStockInfo() == null ? "" : item.getStockInfo())
				+ "</b><br/>" + desc + time, imageGetter, null));
		// Index 0 puts the text above the inflated children, including the hidden panel.
		row.addView(text, 0);
		return row;
	}
}
