/*
 * Shows a customer-service list in a ListView. When the page callback fires, initViews replaces
 * items and starts KhfwDataTask on the thread pool, wrapped by AccountManager. refreshAdapter then
 * rebinds a fresh KhfwListAdapter to the current items. The back button dispatches a PageEvent,
 * and showMsgDialog offers close, plus confirm when asked.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.KhfwHandler;
import com.evtanix.optimize.KhfwRefreshRunnable;
import com.evtanix.optimize.KhfwConfirmClickListener;
import com.evtanix.optimize.KhfwCloseClickListener;
import com.evtanix.optimize.KhfwListAdapter;
import com.evtanix.optimize.KhfwDataTask;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * 客服服务
 */
public class JDZKhfwXiNan extends LinearLayout implements View.OnClickListener,
		ComponentLifecycle2, ComponentContainerListener {
	private ListView listView;

	/**
	 * Static fallback text, exposed to other classes through getUnknownError.
	 */
	private static String unknownError = "未知错误!";

	// 客户服务列表数据
	public ArrayList items = new ArrayList();

	// 客户服务--Adapter
	private KhfwListAdapter listAdapter;

	/**
	 * Exposed to other classes through getHandler.
	 */
	private Handler handler = new KhfwHandler(this);

	private void initViews() {
		// items is replaced with a new list here, so a reference taken before this point is no
		// longer the list bindAdapter uses.
		items = new ArrayList();
		listView = (ListView) findViewById(R.id.jdz_khfw_list);
		ThreadPool.getInstance().execute(
				AccountManager.getInstance().wrapTask(
						new KhfwDataTask(this, null)));
	}

	/**
	 * Each call builds a new adapter over the current items and sets it on the list, replacing the
	 * previous adapter.
	 */
	private void bindAdapter() {
		listAdapter = new KhfwListAdapter(this, null);
		listAdapter.setItems(items);
		listView.setAdapter(listAdapter);
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	public static Handler getHandler(JDZKhfwXiNan view) {
		return view.handler;
	}

	public static String getUnknownError() {
		return unknownError;
	}

	/**
	 * Static entry point that lets other classes rebind the list after the data changes.
	 */
	public static void refreshAdapter(JDZKhfwXiNan view) {
		view.bindAdapter();
	}

	public JDZKhfwXiNan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JDZKhfwXiNan(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			// Any click whose view id is backBtn sends PageEvent(1) to AppHolder; other ids are
			// ignored.
			AppHolder.dispatchAction(new PageEvent(1));
			break;
		}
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
		// Setup runs from the page callback, which also calls the parent's onFinishInflate before
		// looking up the views.
		super.onFinishInflate();
		initViews();
	}

	public void refreshView() {
		post(new KhfwRefreshRunnable(this));
	}

	/**
	 * The confirm button is added only when isGoodC is true; the close button, labelled from
	 * R.string.button_close, is always present.
	 */
	public void showMsgDialog(String msg, boolean isGoodC) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog
				.setTitle(getResources().getString(R.string.notice));
		alertDialog.setMessage(msg);
		if (isGoodC) {
			alertDialog.setPositiveButton("确认",
					new KhfwConfirmClickListener(this));
		}
		alertDialog.setNegativeButton(
				getResources().getString(R.string.button_close),
				new KhfwCloseClickListener(this)).create();
		alertDialog.show();
	}

}
