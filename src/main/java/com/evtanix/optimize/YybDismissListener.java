/*
 * When the branch popup closes, resets the login page's branch arrow to the theme's down-arrow
 * drawable, the same way as the password-type popup's listener.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** The branch drop-down closed: arrow points down again. */
public class YybDismissListener implements PopupWindow.OnDismissListener {

	private final WeituoLogin page;

	public YybDismissListener(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void onDismiss() {
		WeituoLogin.getYybArrow(page).setImageResource(ThemeUtil.getThemeDrawable(page.getContext(),
				R.drawable.jiaoyi_login_arrow_down));
	}
}
