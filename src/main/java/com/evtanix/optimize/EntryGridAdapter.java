/*
 * Backs one page of the entry grid: the list is cut into pages of twelve, and this adapter shows
 * the slice for pageIndex. Built with an EntryList, it loads icons and hot badges from
 * FirstPageImageLoader and routes cell clicks to that EntryList. Built with a FirstPageXiNan, it
 * shows that page's menu items with preloaded bitmaps or resource icons.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.EntryList;
import com.evtanix.android.component.xinan.FirstPageXiNan;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

public class EntryGridAdapter extends BaseAdapter {

	final EntryList list;
	private ArrayList items;
	private int pageIndex;

	public EntryGridAdapter(EntryList entryList,
			ArrayList arraylist, int i) {
		items = null;
		pageIndex = 0;
		list = entryList;
		items = arraylist;
		pageIndex = i;
	}

	/** XiNan home page: its menu items (name, icon resource) on one page. */
	private FirstPageXiNan xinan;

	public EntryGridAdapter(FirstPageXiNan page) {
		// XiNan mode uses page 0 and a null EntryList, so getView must take the xinan branch
		// before touching list.
		this(null, FirstPageXiNan.getMenuItems(page), 0);
		xinan = page;
	}

	private View getXiNanView(int i, View view) {
		if (view == null) {
			view = LayoutInflater.from(xinan.getContext()).inflate(R.layout.firstpage_node_entrylist_item, null);
		}
		EntryItem entry = (EntryItem) items.get(i);
		Bitmap[] bitmaps = FirstPageXiNan.getBitmaps(xinan);
		ImageView icon = (ImageView) view.findViewById(R.id.imageView);
		// If the bitmap array is shorter than the item list or a slot is null, the item's icon
		// resource is used.
		if (bitmaps != null && i < bitmaps.length && bitmaps[i] != null) {
			icon.setImageBitmap(bitmaps[i]);
		} else {
			icon.setImageResource(entry.iconRes);
		}
		view.findViewById(R.id.hotImageView).setVisibility(View.GONE);
		TextView text = (TextView) view.findViewById(R.id.textView);
		text.setText(entry.name);
		text.setTextColor(ThemeUtil.getThemeColor(xinan.getContext(), R.color.text_dark_color));
		return view;
	}

	// Each page shows up to 12 entries
	@Override
	public int getCount() {
		int i = 0;
		// Thirty items give 12, 12 and 6 for pages 0 to 2. Page 3, a negative page, or a page
		// starting exactly at the end (24 items, page 2) gives 0.
		if (items != null && pageIndex >= 0
				&& pageIndex * 12 <= items.size())
			if (items.size() - pageIndex * 12 >= 12)
				i = 12;
			else if (items.size() - pageIndex * 12 < 12
					&& items.size() - pageIndex * 12 > 0)
				i = items.size() - pageIndex * 12;
		return i;
	}

	@Override
	public Object getItem(int i) {
		return items.get(pageIndex * 12 + i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (xinan != null) {
			return getXiNanView(i, view);
		}
		EntryItemHolder holder;
		if (view == null) {
			view = EntryList.getInflater(list).inflate(
					R.layout.firstpage_node_entrylist_item, null);
			holder = new EntryItemHolder();
			EntryItemHolder viewholder = holder;
			holder.imageView = (ImageView) view.findViewById(R.id.imageView);
			viewholder.textView = (TextView) view.findViewById(R.id.textView);
			viewholder.hotImageView = (ImageView) view.findViewById(R.id.hotImageView);
			view.setLayoutParams(EntryList.getGridItemParams(list));
			view.setTag(viewholder);
		} else {
			holder = (EntryItemHolder) view.getTag();
		}
		EntryItem entry = (EntryItem) items.get(pageIndex * 12 + i);
		// The null listener means an uncached icon is never downloaded from here; the bundled icon
		// is shown instead.
		Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(
				HexinApplication.getInstance(), entry.iconUrl, null, false);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(
					HexinApplication.getInstance().getResources(), R.drawable.icon);
		}
		if (bitmap != null) {
			// The themed icon becomes the background, and firstpage_grideviewitem_bg is drawn over
			// it as the foreground image.
			holder.imageView.setImageResource(R.drawable.firstpage_grideviewitem_bg);
			BitmapDrawable bitmapdrawable = new BitmapDrawable(
					ThemeUtil.applyTheme(bitmap));
			holder.imageView.setBackgroundDrawable(bitmapdrawable);
		}

		bitmap = FirstPageImageLoader.getInstance().loadBitmap(
				HexinApplication.getInstance(), entry.hotUrl, null, false);

		// Visibility is set in both branches because a recycled cell may still show a previous
		// entry's badge.
		if(bitmap != null){
			holder.hotImageView.setImageBitmap(ThemeUtil.applyTheme(bitmap));
			holder.hotImageView.setVisibility(View.VISIBLE);
		}else{
			holder.hotImageView.setVisibility(View.GONE);
		}
		holder.textView.setText(entry.title);
		holder.textView.setTextColor(ThemeUtil.getThemeColor(
				list.getContext(), R.color.text_dark_color));

		// The entry is kept on the tagged holder, where the EntryList click listener set just
		// below can reach it.
		holder.entry = entry;
		view.setOnClickListener(list);
		return view;
	}

}
