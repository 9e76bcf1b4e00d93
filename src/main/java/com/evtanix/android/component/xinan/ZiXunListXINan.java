/*
 * Shows a list inside a LinearLayout and checks access on each item click before passing the
 * clicked item on as an action. After inflation, initViews finds the list by id, registers this
 * view as its item listener, creates an empty title view and copies the allowed-item array into a
 * static field. On a click, a group whose model.c is in that array goes straight through.
 * Otherwise the account is checked, then the permission list, and the first missing one opens a
 * dialog and ends the click. The model must be set through the static setModel before any click,
 * since onItemClick reads model.c without a null check.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.GroupItem;
import com.evtanix.optimize.DialogClickListener;
import com.evtanix.optimize.DialogCancelListener;
import com.evtanix.optimize.LoginPostRunnable;
import com.evtanix.optimize.ZiXunHandler;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.PageData;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.optimize.PermissionInfo;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ChildItem;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class ZiXunListXINan extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ComponentLifecycle2, ComponentContainerListener{
	public static final int HANDLER_LOGIN_FIRST = 6;
	
	private TextView titleView = null;
	private GroupItem model = null;
	private XNJDZList listView = null;
	private Handler handler = new ZiXunHandler(this);
	/**
	 * Static, so all instances share it. It stays empty until some instance finishes inflating,
	 * and until then isAllowed returns false for any value.
	 */
	private static String[] allowedItems = new String[0];
	public static String[] TITLES = null;
	private PageData pageData;
	
	public ZiXunListXINan(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public ZiXunListXINan(Context context){
		super(context);
	}

	/**
	 * These static accessors expose the private fields to code outside the class; the setters
	 * return the value they just stored.
	 */
	public static GroupItem getModel(ZiXunListXINan view) {
		return view.model;
	}

	public static GroupItem setModel(ZiXunListXINan view, GroupItem model) {
		view.model = model;
		return model;
	}

	public static PageData setPageData(ZiXunListXINan view, PageData pageData) {
		view.pageData = pageData;
		return pageData;
	}

	public static TextView getTitleView(ZiXunListXINan view) {
		return view.titleView;
	}

	public static PageData getPageData(ZiXunListXINan view) {
		return view.pageData;
	}

	public static XNJDZList getListView(ZiXunListXINan view) {
		return view.listView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	/**
	 * Runs from onFinishInflate, so the layout's children already exist. The view found at lv_info
	 * must be an XNJDZList or the cast throws ClassCastException. The title view starts with empty
	 * text and is handed out later by getTitleStruct.
	 */
	private void initViews(){
		allowedItems = UrlConfig.ALLOWED_ITEMS;
		listView = (XNJDZList) findViewById(R.id.lv_info);
		listView.setOnItemClickListener(this);
		TextView titleView = (TextView) TitleButtonFactory.createTitleView(getContext(), "");
		this.titleView = titleView;
	}

	@Override
	public void onClick(View view){
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void lock(){
	}

	@Override
	public void unlock() {
	}
	
	@Override
	public void onActivity(){
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	/**
	 * The checks run in a fixed order: allowed list, login, permission list, matching permission.
	 * For example, a logged-in user whose permissions lack model.c gets the subscribe dialog, and
	 * nothing is dispatched.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isAllowed(model.c)) {
			AccountInfo2 accountInfo = AccountManager.getInstance().getAccountInfo();
			PermissionInfo perInfo = AccountManager.getInstance().getPermissionInfo();
			if (accountInfo == null) {
				showLoginRequiredDialog();
				return;
			}
			if (perInfo == null || perInfo.getPermissions() == null) {
				showNoPermissionDialog();
				return;
			}
			// The group passes if any permission string equals model.c exactly; the comparison is
			// case-sensitive.
			String[] permissions = perInfo.getPermissions();
			boolean hasPermission = false;
			if (perInfo.getPermissions() != null) {
				for (String p : permissions) {
					if (p.equals(model.c)) {
						hasPermission = true;
						break;
					}
				}
			}
			if (!hasPermission) {
				showSubscribeDialog();
				return;
			}
		}
		// This local model is the clicked ChildItem from the adapter and hides the GroupItem field
		// for the rest of the method. It travels as a type 12 RuntimeParam.
		RequestMessage message = new RequestMessage(1, 5023);
		ChildItem model = (ChildItem) parent.getAdapter().getItem(position);
		RuntimeParam param = new RuntimeParam(12, model);
		message.setParam(param);
		AppHolder.dispatchAction(message);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public TitleStruct getTitleStruct(){
		TitleStruct struct = new TitleStruct();
		struct.setTitleView(titleView);
		return struct;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}
	@Override
	public void onComponentContainerForeground(){
	}
		
	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	/**
	 * Only type 12 is acted on, and its handling is posted to this view's queue, so it runs on the
	 * UI thread after this call returns rather than inline.
	 */
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param == null) {
			return;
		}
		int typeId = param.getType();
		if (typeId == 12) {
			post(new LoginPostRunnable(this, param));
		}
	}

	public int OnNotifyProcess(String Action) {
		return 0;
	}
	
	/**
	 * Linear search using String.equals on each allowed entry; a null r never matches, so the
	 * result is false.
	 */
	private boolean isAllowed(String r) {
		boolean isAllowed = false;
		for (String allowedR : allowedItems) {
			if (allowedR.equals(r)) {
				isAllowed = true;
				break;
			}
		}
		return isAllowed;
	}
	
	private void showLoginRequiredDialog() {
		Resources r = getResources();
		showDialog(r.getString(R.string.notice), r.getString(R.string.xi_wdlts),
				r.getString(R.string.wt_login), 2602);
	}
	
	private void showNoPermissionDialog() {
		Resources r = getResources();
		showDialog(r.getString(R.string.notice), r.getString(R.string.xi_wsqts),
				r.getString(R.string.button_ok), 5027);
	}
	
	/**
	 * The positive button uses btnText, or the button_ok string when btnText is null, and gets a
	 * DialogClickListener carrying id. The negative button always gets a DialogCancelListener.
	 */
	private void showDialog(String title, String message, String btnText, int id) {
		DialogClickListener dialogClickListener = new DialogClickListener(this, id);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle(title).setMessage(message);
		if (btnText == null) {
			builder.setPositiveButton(getResources().getString(
					R.string.button_ok), dialogClickListener);
		} else {
			builder.setPositiveButton(btnText, dialogClickListener);
		}
		builder.setNegativeButton(
				getResources().getString(R.string.button_cancel),
				new DialogCancelListener(this));
		builder.show();
	}
	/**
	 * The xi_sjts string is used as a format template, filled with the user id and then the
	 * account name. This happens only when an account with a non-null name exists; otherwise the
	 * string is shown unformatted.
	 */
	private void showSubscribeDialog() {
		Resources r = getResources();
		AccountInfo2 accountInfo = AccountManager.getInstance().getAccountInfo();
		String message = r.getString(R.string.xi_sjts);
		if (accountInfo != null) {
			String accountName = accountInfo.getAccountName();
			String accountUserId = accountInfo.getUserId();
			if (accountName != null) {
				message = String.format(message, accountUserId, accountName);
			}
		}
		showDialog(r.getString(R.string.notice), message,
				r.getString(R.string.jdz_wdjdz), 5011);
	}
}
