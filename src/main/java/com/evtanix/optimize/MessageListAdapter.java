/*
 * Adapts date groups of MessageItems to an ExpandableListView: each group row shows a
 * MessageGroup's date, and each child row shows a title above a formatted time. The group list is
 * resolved again on every call, so a new owner.groups is picked up on the next notify when no list
 * was passed in. Read state comes from the owner's readStates map; unread titles are bold in the
 * theme colour, and read ones are plain and grey.
 */
package com.evtanix.optimize;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.MessageCenterNew;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * 消息中心列表: 分组行是日期, 子行是消息标题和时间; 未读的标题加粗, 已读的变灰
 */
public class MessageListAdapter extends BaseExpandableListAdapter {
	private final MessageCenterNew owner;
	private final ArrayList groups;

	/** groups 为 null 时用消息中心自己的日期分组 */
	public MessageListAdapter(MessageCenterNew owner, ArrayList groups) {
		this.owner = owner;
		this.groups = groups;
	}

	/**
	 * Always returns a list; the fresh empty list makes every count zero when neither source is
	 * set.
	 */
	private ArrayList groups() {
		return groups != null ? groups : (owner.groups != null ? owner.groups : new ArrayList());
	}

	@Override
	public int getGroupCount() {
		return groups().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		MessageGroup group = (MessageGroup) getGroup(groupPosition);
		// A missing group or a group whose items are null counts as having no children.
		return group == null || group.items == null ? 0 : group.items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		ArrayList list = groups();
		// Positions out of range give null instead of throwing, which the null check in
		// getChildrenCount relies on.
		return groupPosition >= 0 && groupPosition < list.size() ? list.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((MessageGroup) getGroup(groupPosition)).items.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are just positions, which shift when the groups change, so they are declared
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; otherwise the group layout is
		// inflated, and the cast requires its root to be a TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView
				: (TextView) MessageCenterNew.accessInflater(owner).inflate(R.layout.view_messagecenternew_list_group, parent, false);
		view.setText(((MessageGroup) getGroup(groupPosition)).date);
		// Colour and background are set on every bind, so recycled rows follow the current theme.
		view.setTextColor(ThemeUtil.getColor(owner.getContext(), R.color.text_dark_color));
		view.setBackgroundResource(ThemeUtil.getDrawableRes(owner.getContext(), R.drawable.dragable_list_title_bg));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout row;
		// A recycled LinearLayout is taken to be one built below, with the title at child 0 and
		// the time at child 1.
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(owner.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			// Ten dp in pixels, e.g. 30 at density 3.0.
			int pad = (int) (10 * owner.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			TextView title = new TextView(owner.getContext());
			title.setTextSize(16);
			TextView time = new TextView(owner.getContext());
			time.setTextSize(12);
			row.addView(title);
			row.addView(time);
		}
		MessageItem msg = (MessageItem) getChild(groupPosition, childPosition);
		TextView title = (TextView) row.getChildAt(0);
		TextView time = (TextView) row.getChildAt(1);
		title.setText(MessageItem.getTitle(msg));
		time.setText(MessageCenterNew.accessTimeFormat(owner).format(new Date(MessageItem.getTime(msg))));
		// The key is built from id, operaType as text and rtime; a null readStates map or a
		// missing entry means unread.
		Object read = owner.readStates == null ? null : owner.readStates.get(MessageCenterNew.accessReadKey(owner,
				MessageItem.getId(msg), "" + MessageItem.getOperaType(msg), MessageItem.getRtime(msg)));
		// Only an entry that unboxes to true counts as read.
		boolean isRead = read != null && (Boolean) read;
		title.setTypeface(isRead ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
		// Typeface and colour are both set every time, because a recycled row may still carry the
		// other state.
		title.setTextColor(isRead ? 0xff808080 : ThemeUtil.getColor(owner.getContext(), R.color.text_dark_color));
		time.setTextColor(0xff808080);
		return row;
	}
}
