/*
 * RadioGroup listener that maps the checked button to a tab index and applies it to the
 * FeedbackPage.
 */
package com.evtanix.optimize;

import android.widget.RadioGroup;

import com.evtanix.android.component.FeedbackPage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * The feedback page's tab buttons: switch the tab, move the line under it and restyle the buttons.
 */
public class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final FeedbackPage page;

	public TabCheckedListener(FeedbackPage page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// question_btn is tab 0; any other checked id, including -1 when the group is cleared,
		// becomes tab 1.
		int tab = checkedId == R.id.question_btn ? 0 : 1;
		FeedbackPage.setCurrentTab(page, tab);
		FeedbackPage.getTabHost(page).setCurrentTab(tab);
		FeedbackPage.updateLinePosition(page, tab);
		// Styles are refreshed last, after the page's tab index has been stored and the line
		// moved.
		FeedbackPage.refreshTabStyles(page);
	}
}
