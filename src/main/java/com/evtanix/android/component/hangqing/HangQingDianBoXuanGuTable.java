/*
 * Backs a non-sortable list whose page type selects between tables 1289 (page 4089) and 1294. The
 * container's buttons call setPageType. For a new page type, setPageType updates the fields,
 * patches the base class's existing BaseDataCollect and sends a request immediately.
 * initLandScapeAttr switches to sort id 2258 with dataType 3 only when the host page reports sort
 * id 2258, then takes pageType from user info. Extra request text is requestFormat filled with
 * requestArg.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.UserInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 入选股票
 */
public class HangQingDianBoXuanGuTable extends ColumnDragableTable {
	/**
	 * Four columns, requested in this order.
	 */
	private final int[] columnIds = { 55, 10, 34818, 4 };

	private String[] tableNames = null;
	private int pageType = 4089;
	private int sortId = 2255;
	private int dataType = 1; // 对应的数据类型
	private int tableId = 1289;

	/**
	 * getExtrRequestStr fills requestArg into requestFormat; both setPageType and applyTheme reset
	 * requestArg whenever they choose a table.
	 */
	private String requestFormat = "";
	private String requestArg = "";

	public HangQingDianBoXuanGuTable(Context context) {
		super(context);
	}

	public HangQingDianBoXuanGuTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		tableNames = context.getResources().getStringArray(R.array.hongdianboxuangu_landscape_tablenames);

	}

	/**
	 * Page type 4089 maps to table 1289 and 4090 to 1294; any other value still overwrites
	 * pageType but keeps the previous tableId and requestArg.
	 */
	private void applyTheme() {
		HexinApplication app = (HexinApplication) getContext().getApplicationContext();
		if (app != null) {
			UserInfo info = app.getUserInfo();
			if (info != null) {
				pageType = info.pageType;
				if (pageType == 4089) {
					tableId = 1289;
					requestArg = "";
				} else if (pageType == 4090) {
					tableId = 1294;
					requestArg = "";
				}
			}
		}
	}

	@Override
	public BaseDataCollect getBaseDataCollect() {
		// Unlike the sector table, no sort params are passed, and the fields are read at call
		// time.
		return new BaseDataCollect(this, pageType, tableId, sortId, dataType, columnIds, tableNames);
	}

	@Override
	public String getExtrRequestStr(boolean isTimerRequest) {
		return String.format(requestFormat, requestArg);
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public void initLandScapeAttr() {
		ComponentHost2 host = AppHolder.getContextHolder();
		// All three checks must pass; otherwise the defaults (sort 2255, dataType 1) stay.
		if (host != null && host.getPageInfo() != null && host.getPageInfo().getSortId() == 2258) {

			dataType = 3;
			sortId = 2258;
			applyTheme();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));

		// header belongs to the superclass and may be null here, hence the check.
		if (header != null) {
			header.setSortable(false);
		}
	}

	/**
	 * Does nothing when the page type is unchanged, so clicking the already selected button sends
	 * no request. Any value other than 4089, not just 4090, selects table 1294.
	 */
	public void setPageType(int pageType) {

		if (this.pageType != pageType) {
			if (pageType == 4089) {
				this.pageType = pageType;

				tableId = 1289;
				requestArg = "";

			} else {
				this.pageType = pageType;

				tableId = 1294;
				requestArg = "";

			}

			// The collect already held by the base class is updated in place, so the new table and
			// page type reach later requests as well as this one.
			BaseDataCollect collect = getBaseBaseDataCollect();
			collect.setTableId(tableId);
			collect.setPageType(this.pageType);
			// Sent at once with the current sortId and the new tableId.
			AppHolder.sendRequestWithParam(sortId, tableId, getInstanceId(), getRequestText(false));
		}
	}
}
