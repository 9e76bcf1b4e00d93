/*
 * A pull-to-refresh wrapper whose inner list is inflated from page_mrjx. When that list is a
 * NewsBase it is linked back to this wrapper, pulls are handed to it to request again, and it
 * formats the last request time for the header. With any other list the parent's refresh handling
 * applies and no time is given.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.Date;

/**
 * 资讯列表的下拉刷新外壳: 列表是 page_mrjx 的 NewsBase, 下拉时由它重新请求;
 * 头部显示上次请求的时间
 */
public class NewsPullToRefreshComponent extends PullToRefreshExpandableListView {
	private long mRequestTimeBefore;

	public NewsPullToRefreshComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = (ListView) LayoutInflater.from(context).inflate(R.layout.page_mrjx, null);
		// The list is given this wrapper so it can reach it; a list of any other type gets no
		// link.
		if (list instanceof NewsBase) {
			((NewsBase) list).setPullToRefresh(this);
		}
		return list;
	}

	@Override
	public void onRefresh(int refreshType) {
		ListView list = getRefreshableView();
		if (list instanceof NewsBase) {
			((NewsBase) list).requestWhenPullToFresh();
		} else {
			super.onRefresh(refreshType);
		}
	}

	public void setmRequestTimeBefore(long time) {
		mRequestTimeBefore = time;
	}

	@Override
	public String getLastRequstTime() {
		// 0 means no time has been set yet. In that case, or without a NewsBase list, null is
		// returned.
		if (mRequestTimeBefore == 0 || !(getRefreshableView() instanceof NewsBase)) {
			return null;
		}
		return ((NewsBase) getRefreshableView()).getRefreshShowTime(new Date(mRequestTimeBefore));
	}
}
