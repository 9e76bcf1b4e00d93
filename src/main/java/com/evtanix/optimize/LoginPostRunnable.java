/*
 * Ignores any parameter whose value is not a GroupItem. Otherwise it stores the item as the view's
 * model and builds PageData from group.c and group.b. It then shows group.b as the title and gives
 * the list group.c as its forum id before refreshing it with an empty second argument.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.ZiXunListXINan;

/**
 * 列表页收到 12 号参数(一个 GroupItem 栏目)后: 记下栏目, 标题显示栏目名, 列表按栏目代码加载
 */
public class LoginPostRunnable implements Runnable {
	private final ZiXunListXINan view;
	private final RuntimeParam param;

	public LoginPostRunnable(ZiXunListXINan view, RuntimeParam param) {
		this.view = view;
		this.param = param;
	}

	@Override
	public void run() {
		if (!(param.getValue() instanceof GroupItem)) {
			return;
		}
		GroupItem group = (GroupItem) param.getValue();
		ZiXunListXINan.setModel(view, group);
		ZiXunListXINan.setPageData(view, new PageData(group.c, group.b));
		ZiXunListXINan.getTitleView(view).setText(group.b);
		ZiXunListXINan.getListView(view).setForumId(group.c);
		ZiXunListXINan.getListView(view).refresh(group.c, "");
	}
}
