/*
 * On a tap of the message icon, resets its drawable and dispatches a RequestMessage(1, 2721)
 * through AppHolder. It then reports the click to CbasReporter with the current session id.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.firstpage.FirstPage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class FirstPageMsgClickListener implements View.OnClickListener {

	final FirstPage page;

	public FirstPageMsgClickListener(FirstPage firstpage1) {
		page = firstpage1;
	}

	@Override
	public void onClick(View view) {
		System.out.println("onClick");
		FirstPage.getMsgImage(page).setImageDrawable(
				page.getResources().getDrawable(R.drawable.msg_icon_selector));
		AppHolder.dispatchAction(new RequestMessage(1, 2721));
		AppHolder.getCbasReporter().sendClick("2790.2790.0.1", 1,
				CbasReporter.getSessionId(), 100, 100);
	}
}
