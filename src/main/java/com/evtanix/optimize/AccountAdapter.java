/*
 * Reads the account list through the login page's manager on every call, so the rows show whatever
 * the manager holds at drawing time, and a missing manager shows none. A row's click makes its
 * account current, fills the account and communication-password fields, and closes the popup if
 * there is one.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Drop-down of the remembered accounts; a pick fills the account field. */
public class AccountAdapter extends BaseAdapter {

	private final WeituoLogin page;

	public AccountAdapter(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		WeituoInfoManager m = WeituoLogin.getWeituoInfoManager(page);
		return m == null ? 0 : m.getAccountList().size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes a manager exists; without one getCount is 0, so no item is asked for.
		return WeituoLogin.getWeituoInfoManager(page).getAccountList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		final LoginInfo info = (LoginInfo) getItem(position);
		int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(ThemeUtil.getThemeColor(parent.getContext(), R.color.text_dark_color));
		tv.setText(info.displayAccount + "  " + info.yybDisplayName);
		// A new listener is set on every bind, so a recycled row always acts on the account now at
		// its position.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeituoInfoManager.getInstance(page.getContext()).setCurrentInfo(info);
				WeituoLogin.getAccountEdit(page).setText(info.account);
				WeituoLogin.getComPasswordEdit(page).setText(info.comPassword);
				PopupWindow p = WeituoLogin.getAccountPopup(page);
				if (p != null) {
					p.dismiss();
				}
			}
		});
		return tv;
	}
}
