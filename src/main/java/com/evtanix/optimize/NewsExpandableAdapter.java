package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.evtanix.android.component.xinan.JDZZXXINAN;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Groups (GroupItem) and their news (ChildItem) of 金点子资讯; the ad group shows the default ad image. */
public class NewsExpandableAdapter extends BaseExpandableListAdapter {

	private final JDZZXXINAN view;
	private List children = new ArrayList();
	private List groups = new ArrayList();
	private int adWidth;
	private int adHeight;

	public NewsExpandableAdapter(JDZZXXINAN view) {
		this.view = view;
	}

	/** 设置数据 */
	public void a(List children, List groups) {
		this.children = children;
		this.groups = groups;
		notifyDataSetChanged();
	}

	/** 广告尺寸 */
	public void b(int width, int height) {
		adWidth = width;
		adHeight = height;
	}

	private boolean isAd(int group) {
		return ((GroupItem) groups.get(group)).a == GroupType.AD;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int group) {
		return ((List) children.get(group)).size();
	}

	@Override
	public Object getGroup(int group) {
		return groups.get(group);
	}

	@Override
	public Object getChild(int group, int child) {
		return ((List) children.get(group)).get(child);
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		return child;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return !isAd(group);
	}

	@Override
	public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
		TextView tv = new TextView(view.getContext());
		tv.setPadding(60, 20, 20, 20);
		tv.setText(((GroupItem) groups.get(group)).b);
		return tv;
	}

	@Override
	public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
		if (isAd(group)) {
			ImageView iv = new ImageView(view.getContext());
			iv.setImageResource(R.drawable.jdz_ad_default);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new android.widget.AbsListView.LayoutParams(adWidth, adHeight));
			return iv;
		}
		ChildItem item = (ChildItem) getChild(group, child);
		TextView tv = new TextView(view.getContext());
		tv.setPadding(40, 16, 20, 16);
		String date = item.time > 0 ? new SimpleDateFormat("MM-dd").format(new Date(item.time)) + "  " : "";
		tv.setText(date + item.title);
		return tv;
	}
}
