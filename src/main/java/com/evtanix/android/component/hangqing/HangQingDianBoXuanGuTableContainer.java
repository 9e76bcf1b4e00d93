/*
 * Wraps HangQingDianBoXuanGuTable with two buttons that switch it between page types 4089 and
 * 4090. Once inflation finishes, initViews binds the table and buttons, highlights the 4089 button
 * and applies the themed background and divider colors. A click restyles both buttons and then
 * calls setPageType on the table, which requests new data only when the page type actually
 * changes. getTitleStruct returns null and getBottomVisiable false; the lifecycle callbacks are
 * empty.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 分类选股的容器
 */
public class HangQingDianBoXuanGuTableContainer extends LinearLayout implements View.OnClickListener, ComponentContainerListener{
	/**
	 * Bound in initViews and null before onFinishInflate.
	 */
	private HangQingDianBoXuanGuTable xuanGuTable;
	private Button dianBoButton;
	private Button ldbButton;
	private TextView dividerView;

	public HangQingDianBoXuanGuTableContainer(Context context) {
		super(context);
	}

	public HangQingDianBoXuanGuTableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Like the other constructors, this leaves all setup to onFinishInflate.
	 */
	public HangQingDianBoXuanGuTableContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Needs the inflated children; a missing id fails here with a NullPointerException.
	 */
	private void initViews() {
		xuanGuTable = (HangQingDianBoXuanGuTable) findViewById(R.id.table);
		
		dianBoButton = (Button) findViewById(R.id.hdb);
		dianBoButton.setOnClickListener(this);
		ldbButton = (Button) findViewById(R.id.ldb);
		ldbButton.setOnClickListener(this);
		 
		// The starting highlight is fixed at 4089, matching the table's own default pageType
		// field, instead of being read from the table.
		updateButtonState(4089);
		this.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		dividerView = (TextView) findViewById(R.id.text_divider);
		dividerView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
	}

	/**
	 * Mode 4089 highlights the left button and dims the right one; any other mode, e.g. 4090, does
	 * the reverse. The color and drawable resources are the same ones the sector container uses.
	 */
	private void updateButtonState(int mode) {

		if(mode == 4089){
			dianBoButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.lingzhanggu_select_textcolor));
			dianBoButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.btn_select_left_bg));
			ldbButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
			ldbButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.btn_unselect_right_bg));
		}else{
			dianBoButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
			dianBoButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.btn_unselect_left_bg));
			ldbButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.lingzhanggu_select_textcolor));
			ldbButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.btn_select_right_bg));			
		}
		
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// initViews runs here because the child views exist only after inflation.
		initViews();
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
		// Views are compared by identity. Re-clicking the selected button only restyles it,
		// because setPageType ignores an unchanged page type.
		if(v==dianBoButton){
			updateButtonState(4089);
			xuanGuTable.setPageType(4089);
		}else if(v==ldbButton){
			updateButtonState(4090);
			xuanGuTable.setPageType(4090);
		}
	}
}
