/*
 * When the password-type popup closes, resets the login page's arrow image to the theme's
 * down-arrow drawable, so the arrow matches the closed state.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** The password-type drop-down closed: arrow points down again. */
public class WordStyleDismissListener implements PopupWindow.OnDismissListener {

	private final WeituoLogin page;

	public WordStyleDismissListener(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void onDismiss() {
		WeituoLogin.getWordStyleArrow(page).setImageResource(ThemeUtil.getThemeDrawable(page.getContext(),
				R.drawable.jiaoyi_login_arrow_down));
	}
}
