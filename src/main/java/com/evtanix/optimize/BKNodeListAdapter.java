/*
 * Shows a BKNode's NodeItem rows three at a time and picks which three from the node's refresh
 * count, so each refresh round moves on to the next block. Row views are recycled through a
 * NodeItemHolder. Icons come from FirstPageImageLoader with the node registered as download
 * listener, and binding the last row starts the node's entry animation.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.BKNode;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

public class BKNodeListAdapter extends BaseAdapter {
	private ArrayList items;
	final BKNode node;

	public BKNodeListAdapter(BKNode bknode) {
		items = null;
		node = bknode;
	}

	// Three items are shown per refresh round
	private int toItemIndex(int i) {
		int round = BKNode.getRefreshCount(node);
		// A round left over from a longer list starts again at the first three items.
		if (items != null && round * 3 > items.size()) {
			round = BKNode.setRefreshCount(node, 1);
		}
		// For 7 items, round 2 maps rows 0..2 to items 3..5. Round 3 would need 9 items, so it
		// resets to round 1 and maps to items 0..2.
		return (round - 1) * 3 + i;
	}

	public void setItems(ArrayList arraylist) {
		items = arraylist;
	}

	@Override
	public int getCount() {
		// A list of fewer than three items shows nothing rather than a partial round. With the
		// reset in toItemIndex, a round r of at least 1 reaches index 3r−1 at most, which stays
		// inside the list.
		return items != null && items.size() >= 3 ? 3 : 0;
	}

	@Override
	public Object getItem(int i) {
		return items.get(toItemIndex(i));
	}

	@Override
	public long getItemId(int i) {
		return toItemIndex(i);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		NodeItemHolder holder;
		if (view == null) {
			holder = new NodeItemHolder();

			view = BKNode.getInflater(node).inflate(
					R.layout.firstpage_node_lgt_item, null);
			holder.iconView = (ImageView) view.findViewById(R.id.item_icon);
			holder.nameView = (TextView) view.findViewById(R.id.item_name);
			holder.timeView = (TextView) view.findViewById(R.id.item_time);
			holder.numView = (TextView) view.findViewById(R.id.item_num);
			holder.contentView = (TextView) view.findViewById(R.id.item_content);
			holder.msgView = (ImageView) view.findViewById(R.id.item_msg);

			view.setTag(holder);
		} else {
			holder = (NodeItemHolder) view.getTag();
		}

		NodeItem item = (NodeItem) items.get(toItemIndex(i));
		Bitmap bitmap = null;

		// Passing the node makes it the listener told when a missing bitmap finishes downloading.
		// The false flag keeps that download in memory only, and the default head is shown
		// meanwhile.
		if (item.headUrl != null)
			bitmap = FirstPageImageLoader.getInstance().loadBitmap(
					HexinApplication.getInstance(), item.headUrl, node, false);
		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(
					HexinApplication.getInstance().getResources(),
					R.drawable.default_user_head);
		holder.iconView.setImageBitmap(ThemeUtil.applyTheme(bitmap));

		// The bitmap variable is cleared when there is no msgUrl, so the head image is never
		// reused as the message icon.
		if (item.msgUrl != null)
			bitmap = FirstPageImageLoader.getInstance().loadBitmap(
					HexinApplication.getInstance(), item.msgUrl, node, false);
		else
			bitmap = null;
		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(HexinApplication.getInstance()
					.getResources(), R.drawable.first_page_lgt_msg_icon);
		holder.msgView.setImageBitmap(ThemeUtil.applyTheme(bitmap));

		holder.nameView.setText(item.title);
		// item.time is taken as seconds and scaled to milliseconds for formatTime.
		holder.timeView.setText(AppUtils.formatTime(1000L * item.time,
				"MM-dd HH:mm"));
		holder.numView.setText(item.count + "");
		holder.contentView.setText(item.content);
		holder.nameView.setTextColor(ThemeUtil.getThemeColor(node.getContext(),
				R.color.text_dark_color));
		holder.timeView.setTextColor(ThemeUtil.getThemeColor(node.getContext(),
				R.color.text_dark_color));
		holder.numView.setTextColor(ThemeUtil.getThemeColor(node.getContext(),
				R.color.text_dark_color));
		holder.contentView.setTextColor(ThemeUtil.getThemeColor(
				node.getContext(), R.color.text_dark_color));

		// With getCount fixed at 3, this fires when row 2 is bound.
		if (getCount() > 0 && i == getCount() - 1) {
			node.setAnnmationIn();
		}
		return view;
	}
}
