/*
 * Builds the dialog from TITLES and OPTIONS: one label and one Spinner per row, preselected from
 * the stored indexes. OK reads every spinner, keeps the result as the selection for the next show,
 * and passes it to the callback if one is set.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The screen (filter) dialog of the bank product list. Each filter row is {labels, values} or
 * {labels, start values, end values}; "!" is "no limit". The rows give, in order, the request's
 * sylx, yqsylstart/end, rgqdstart/end, fxpj and tzqxstart/end. OK hands the chosen index of each
 * row to the callback.
 */
public class FilterManager implements DialogInterface.OnClickListener {

	private static final String[] TITLES = { "收益类型", "预期收益率", "认购起点", "风险评级", "投资期限" };
	/**
	 * Indexed as [row][0 labels, 1 single or start value, 2 end value][option]; every list in a
	 * row has the same length, so one spinner index picks matching labels and values, e.g. row 1
	 * index 2 gives 3%-5% with start 3 and end 5.
	 */
	private static final String[][][] OPTIONS = {
			{ { "不限", "保本", "非保本" }, { "!", "1", "2" } },
			{ { "不限", "3%以下", "3%-5%", "5%以上" }, { "!", "0", "3", "5" }, { "!", "3", "5", "!" } },
			{ { "不限", "5万以下", "5万-10万", "10万以上" }, { "!", "0", "50000", "100000" }, { "!", "50000", "100000", "!" } },
			{ { "不限", "低", "中低", "中", "高" }, { "!", "低", "中低", "中", "高" } },
			{ { "不限", "90天以内", "90-180天", "180天以上" }, { "!", "0", "90", "180" }, { "!", "90", "180", "!" } } };

	private final Context context;
	/**
	 * Last chosen index for each row; null until setSelectedIndexes or OK assigns it.
	 */
	private int[] selected;
	/**
	 * Rebuilt on every show; onClick reads it, so show must have run first.
	 */
	private Spinner[] spinners;
	private FinanceScreenClickListener listener;
	private FilterResultListener callback;

	public FilterManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public String[][][] loadFilterOptions() {
		return OPTIONS;
	}

	public void setSelectedIndexes(int[] indexes) {
		selected = indexes;
	}

	public void setListener(FinanceScreenClickListener listener) {
		this.listener = listener;
	}

	public void setCallback(FilterResultListener callback) {
		this.callback = callback;
	}

	public void show() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		spinners = new Spinner[OPTIONS.length];
		for (int i = 0; i < OPTIONS.length; i++) {
			TextView title = new TextView(context);
			title.setText(TITLES[i]);
			content.addView(title);
			Spinner spinner = new Spinner(context);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
					OPTIONS[i][0]);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// A stored index is applied only when its row exists and the index is below that row's
			// option count; otherwise the spinner keeps index 0.
			if (selected != null && i < selected.length && selected[i] < OPTIONS[i][0].length) {
				spinner.setSelection(selected[i]);
			}
			content.addView(spinner);
			spinners[i] = spinner;
		}
		// Cancel has no listener, so it only closes the dialog and the previous selection stays.
		new AlertDialog.Builder(context).setTitle("筛选").setView(content).setPositiveButton("确定", this)
				.setNegativeButton("取消", null).show();
	}

	/** The dialog's OK: the choices of all rows. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int[] indexes = new int[spinners.length];
		for (int i = 0; i < spinners.length; i++) {
			// getSelectedItemPosition gives -1 when nothing is selected, and max turns that into
			// 0.
			indexes[i] = Math.max(spinners[i].getSelectedItemPosition(), 0);
		}
		selected = indexes;
		if (callback != null) {
			callback.onFilterResult(indexes);
		}
	}
}
