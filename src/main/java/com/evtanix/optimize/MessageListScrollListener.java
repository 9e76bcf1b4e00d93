/*
 * On every scroll callback, once the owner reports its data loaded, asks the owner to set the
 * floating header text from the row just above the first visible one; scroll-state changes are
 * ignored.
 */
package com.evtanix.optimize;

import android.widget.AbsListView;

import com.evtanix.android.component.MessageCenterNew;

/**
 * 滚动时让浮动的分组标题显示第一可见行所在分组的日期
 */
public class MessageListScrollListener implements AbsListView.OnScrollListener {
	private final MessageCenterNew owner;

	public MessageListScrollListener(MessageCenterNew owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (MessageCenterNew.accessDataLoaded(owner)) {
			// e.g. when firstVisibleItem is 4, index 3 is passed; before loading finishes nothing
			// is updated.
			MessageCenterNew.accessSetHeaderText(owner, firstVisibleItem - 1);
		}
	}
}
