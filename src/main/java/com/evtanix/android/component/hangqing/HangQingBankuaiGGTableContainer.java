/*
 * Hosts a HangQingBankuaiGGTable and two toggle buttons that switch the table between two modes.
 * Once inflation finishes, initViews binds the children and reads the table's current sort id, so
 * the highlighted button matches the table's existing mode. A click restyles both buttons and then
 * passes mode 0 or 1 to the table's dataChanged. The title bar gets a single right button from
 * TitleButtonFactory, and getBottomVisiable reports false.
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
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 分类选股的容器
 */
public class HangQingBankuaiGGTableContainer extends LinearLayout implements View.OnClickListener, ComponentContainerListener{
	/**
	 * Bound in initViews and null until onFinishInflate runs, so no method that touches it should
	 * run earlier.
	 */
	private HangQingBankuaiGGTable bankuaiGGTable;
	private Button lingzhangguButton;
	private Button lingdieguButton;
	private TextView dividerView;

	public HangQingBankuaiGGTableContainer(Context context) {
		super(context);
	}

	public HangQingBankuaiGGTableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after inflation because findViewById only finds children that already exist; a
	 * layout missing any of these ids fails here with a NullPointerException.
	 */
	private void initViews() {
		bankuaiGGTable = (HangQingBankuaiGGTable) findViewById(R.id.myBankuaiGGTable);
		
		// Read before any styling, so the initial highlight follows the table's state: a sort id
		// of 0 highlights the left button, and any other value highlights the right one.
		int currentSortId = bankuaiGGTable.getCurrentSortId();
		
		lingzhangguButton = (Button) findViewById(R.id.lingzhanggu);
		lingzhangguButton.setOnClickListener(this);
		
		lingdieguButton = (Button) findViewById(R.id.lingdiegu);
		lingdieguButton.setOnClickListener(this);
		 
		updateButtonState(currentSortId);
		this.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		dividerView = (TextView) findViewById(R.id.text_divider);
		dividerView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
	}

	/**
	 * Mode 0 gives the left button the selected text color and left-selected background, and gives
	 * the right button the unselected style; any other mode, e.g. 1, swaps them. Colors and
	 * drawables are resolved through ThemeUtil so they follow the active theme.
	 */
	private void updateButtonState(int mode) {

		if(mode == 0){
			lingzhangguButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.lingzhanggu_select_textcolor));
			lingzhangguButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.btn_select_left_bg));
			lingdieguButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
			lingdieguButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.btn_unselect_right_bg));
		}else{
			lingzhangguButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
			lingzhangguButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.btn_unselect_left_bg));
			lingdieguButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.lingzhanggu_select_textcolor));
			lingdieguButton.setBackgroundResource(ThemeUtil.getDrawable(getContext(), R.drawable.btn_select_right_bg));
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
		// The title struct carries only a right button; nothing else is set on it.
		TitleStruct struct = new TitleStruct();
		struct.setRightButton(TitleButtonFactory.create(getContext()));
		return struct;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// initViews is called here rather than in the constructors because the child views exist
		// only after inflation.
		initViews();
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
		// Views are matched by identity, and clicks from any other view are ignored. Styling
		// happens before the table reloads, so the buttons and the data mode always move together.
		if(v==lingzhangguButton){
			updateButtonState(0);
			bankuaiGGTable.dataChanged(0);
		}else if(v==lingdieguButton){
			updateButtonState(1);
			bankuaiGGTable.dataChanged(1);
		}
	}
}
