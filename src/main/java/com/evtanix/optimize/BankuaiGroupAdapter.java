/*
 * Reuses the market group adapter with 2 passed to its constructor, and hands the right-hand part
 * of each group header to BankuaiPage.bindRightClick.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.android.component.hangqing.BankuaiPage;

/**
 * The group list of BankuaiPage: group headers with a "more" link to the group's full table, stock rows.
 */
public class BankuaiGroupAdapter extends HqGroupAdapter {

	public BankuaiGroupAdapter(BankuaiPage page, LayoutInflater inflater) {
		super(page, 2, inflater);
	}

	@Override
	protected void bindRight(View groupView, int groupPosition, boolean isExpanded) {
		((BankuaiPage) page).bindRightClick(groupView, groupPosition, isExpanded);
	}
}
