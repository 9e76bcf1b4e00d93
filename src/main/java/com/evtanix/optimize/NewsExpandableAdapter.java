/*
 * Adapts two parallel lists, where children.get(i) is the list of news for groups.get(i). Each
 * non-ad group gets one trailing row beyond its news, represented by the GroupItem itself. Row
 * clicks go through onChildClick, which may dispatch a RequestMessage to open another page.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.evtanix.android.component.xinan.JDZZXXINAN;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Groups (GroupItem) and their news (ChildItem) of 金点子资讯; the ad group shows the default ad image.
 * A news row opens its detail 5023 with the list page's checks; a group's last row (更多) opens the
 * group's whole list (ZiXunListXINan).
 */
public class NewsExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

	/** ZiXunListXINan's frame (chosen here: no code names it; 5023 is its detail) */
	public static final int LIST_FRAME_ID = 5024;

	private final JDZZXXINAN view;
	/**
	 * Must be as long as groups: a group without a matching list makes getChildrenCount throw.
	 */
	private List children = new ArrayList();
	private List groups = new ArrayList();
	private int adWidth;
	private int adHeight;

	public NewsExpandableAdapter(JDZZXXINAN view) {
		this.view = view;
		view.setOnChildClickListener(this);
	}

	/** 设置数据 */
	public void a(List children, List groups) {
		// Both lists are taken by reference, not copied, so later in-place changes such as
		// NewsHandler's appear once the adapter is notified.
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
		// Ad groups list only their items; other groups add one row. So 3 news give 4 rows:
		// positions 0 to 2 are news and 3 is the 更多 row.
		return ((List) children.get(group)).size() + (isAd(group) ? 0 : 1);
	}

	@Override
	public Object getGroup(int group) {
		return groups.get(group);
	}

	@Override
	public Object getChild(int group, int child) {
		List list = (List) children.get(group);
		// Any position past the news list returns the GroupItem, which getChildView and
		// onChildClick use to recognise the 更多 row.
		return child < list.size() ? list.get(child) : groups.get(group);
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
		// A new view is built on every call and convertView is ignored; the padding values are raw
		// pixels.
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
		TextView tv = new TextView(view.getContext());
		tv.setPadding(40, 16, 20, 16);
		if (getChild(group, child) instanceof GroupItem) {
			tv.setText("更多");
			return tv;
		}
		ChildItem item = (ChildItem) getChild(group, child);
		// time is in milliseconds. A value of 0 or less, which is what a missing field gives in
		// NewsRequestTask.parse, drops the date prefix.
		String date = item.time > 0 ? new SimpleDateFormat("MM-dd").format(new Date(item.time)) + "  " : "";
		tv.setText(date + item.title);
		return tv;
	}

	/**
	 * Always returns true, so the list's default click handling never runs. Ad rows, news rows
	 * without an id, and news rows whose group code fails permitted dispatch nothing.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
		Object item = getChild(group, child);
		// the placeholder row of a group whose news has not arrived has no id
		if (isAd(group) || item instanceof ChildItem
				&& (((ChildItem) item).id == null || !permitted(((GroupItem) groups.get(group)).c))) {
			return true;
		}
		// A news row opens detail frame 5023 and the 更多 row opens LIST_FRAME_ID. In both cases the
		// clicked object travels as runtime parameter 12.
		RequestMessage msg = new RequestMessage(1, item instanceof GroupItem ? LIST_FRAME_ID : 5023);
		msg.setParam(new RuntimeParam(12, item));
		AppHolder.dispatchAction(msg);
		return true;
	}

	/** The list page's rule: an allowed code opens at once, otherwise login and that code among the permissions. */
	private boolean permitted(String code) {
		// Checks run in order and the first failing one shows its dialog: no account asks for
		// login, missing permissions show the not-enabled dialog, and a code absent from the
		// permissions shows the jdz dialog.
		if (Arrays.asList(JDZZXXINAN.getSourceList()).contains(code)) {
			return true;
		}
		AccountInfo2 account = AccountManager.getInstance().getAccountInfo(); // reads the account that the permissions come from
		PermissionInfo info = AccountManager.getInstance().getPermissionInfo();
		if (account == null) {
			JDZZXXINAN.triggerLoginDialog(view);
		} else if (info == null || info.getPermissions() == null) {
			JDZZXXINAN.triggerNotEnabledDialog(view);
		} else if (!Arrays.asList(info.getPermissions()).contains(code)) {
			JDZZXXINAN.triggerJdzDialog(view);
		} else {
			return true;
		}
		return false;
	}
}
