/*
 * Holds the view, the row view and the value and colour tables so they can be posted as one
 * Runnable; run passes them unchanged to bindValuesTo.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

/** Shows one currency account's capital figures on the UI thread. */
public class BindValuesRunnable implements Runnable {

	private final WeiTuoChichangPersonalCapital view;
	private final View baseView;
	private final String[][] values;
	private final int[][] colors;

	public BindValuesRunnable(WeiTuoChichangPersonalCapital view, View baseView, String[][] values, int[][] colors) {
		this.view = view;
		this.baseView = baseView;
		this.values = values;
		this.colors = colors;
	}

	@Override
	public void run() {
		WeiTuoChichangPersonalCapital.bindValuesTo(view, baseView, values, colors);
	}
}
