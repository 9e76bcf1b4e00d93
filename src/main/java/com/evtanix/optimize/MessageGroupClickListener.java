/*
 * Returns true for every group click, which consumes the event, so the ExpandableListView never
 * collapses or expands a date group on a tap.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.MessageCenterNew;

/**
 * 日期分组总是展开: 点击分组行不收起
 */
public class MessageGroupClickListener implements ExpandableListView.OnGroupClickListener {

	public MessageGroupClickListener(MessageCenterNew owner) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
