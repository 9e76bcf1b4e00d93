/*
 * Shows a contact screen with a service phone number and a website, both read from string
 * resources and drawn in a colour from R.color.xn_khfw. onPageFinishInflate applies theme colours
 * and then runs initViews, which fills the statics and attaches click listeners to both rows.
 * Tapping the phone row opens a confirmation dialog with Khfw2CallClickListener as its positive
 * action. Tapping the web row sends an ACTION_VIEW intent to the http address.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.Khfw2Handler;
import com.evtanix.optimize.Khfw2CallClickListener;
import com.evtanix.optimize.Khfw2CancelClickListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 客服服务
 */
public class JDZKhfwXiNan2 extends LinearLayout implements View.OnClickListener,
		ComponentLifecycle2, ComponentContainerListener {

	/**
	 * Static, so all instances share it; it stays empty until initViews reads the resource, and
	 * other classes reach it through getTelephoneNum.
	 */
	private static String telephoneNum = "";

	private static String webUrl = "";

	// 电话访问拨打
	private TextView telephoneText;
	private View telephoneLayout;
	// 网站访问
	private TextView webText;
	private View webLayout;

	/**
	 * A null button text falls back to R.string.button_ok; the cancel button is always labelled
	 * from R.string.button_cancel.
	 */
	private void showCallDialog(final String title, final String msg,
			final String but) {
		Khfw2CallClickListener listener = new Khfw2CallClickListener(this);
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(getContext())
				.setTitle(title).setMessage(msg);
		localBuilder.setPositiveButton(but == null ? getResources().getString(
				R.string.button_ok) : but, listener);
		localBuilder.setNegativeButton(
				getResources().getString(R.string.button_cancel),
				new Khfw2CancelClickListener(this));
		localBuilder.show();
	}

	private Handler handler = new Khfw2Handler(this);

	private void initViews() {

		// getColor returns a packed ARGB int, which is joined into the markup as signed decimal
		// text: opaque red, 0xFFFF0000, becomes "-65536".
		int fontRedColor = getResources()
				.getColor(R.color.xn_khfw);

		// Lookups must come after inflation, and onPageFinishInflate is the only caller.
		telephoneText = (TextView) findViewById(R.id.item_customservier_mobile1text);

		webText = (TextView) findViewById(R.id.item_customservier_webText);
		

		telephoneLayout = findViewById(R.id.item_customservier_mobile1text_layout);
		telephoneLayout.setOnClickListener(this);

		webLayout = findViewById(R.id.customservier_webtext_layout);
		webLayout.setOnClickListener(this);

		// 设置服务电话
		telephoneNum = getResources().getString(R.string.xn_telphone_num);
		telephoneText.setText(Html.fromHtml("<font color=\""
				+ fontRedColor + "\">" + telephoneNum + "<font>"));
		
		// 设置网址
		webUrl = getResources().getString(R.string.xn_web_url);
		webText.setText(Html.fromHtml("<font color=\""
				+ fontRedColor + "\">" + webUrl + "<font>"));
	}

	public static String getTelephoneNum() {
		return telephoneNum;
	}

	public JDZKhfwXiNan2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JDZKhfwXiNan2(Context context) {
		super(context);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		return false;
	}

	@Override
	public boolean getBottomVisiable() {

		return true;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	public int OnNotifyProcess(String text) {
		return 0;
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void onPageFinishInflate() {
		super.onFinishInflate();

		// Theme colours are applied before initViews fills in the rows.
		setBackgroundColor(ThemeUtil.getColor(getContext(),
				R.color.global_bg));

		((TextView) findViewById(R.id.item_customservier_mobile))
				.setTextColor(ThemeUtil.getColor(
						getContext(), R.color.text_dark_color));
		((TextView) findViewById(R.id.item_customservier_web))
				.setTextColor(ThemeUtil.getColor(
						getContext(), R.color.text_dark_color));

		initViews();
	}

	@Override
	public void onClick(View v) {
		// Compares identity with the two layouts kept by initViews, so a click is ignored until
		// those fields are set.
		if (v == telephoneLayout) {
			showCallDialog(getResources().getString(R.string.notice),
					getResources().getString(R.string.xn_iscall)
							+ getTelephoneNum(), null);
		} else if (v == webLayout) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://" + webUrl));
			getContext().startActivity(intent);
		}
	}
}
