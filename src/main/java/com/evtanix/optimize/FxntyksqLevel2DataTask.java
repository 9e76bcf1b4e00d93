/*
 * Reads the id chosen in the first spinner through chosen and loads its children as level 2;
 * position 0 (请选择) gives an empty parent.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.JDZFxntyksqXiNan;

/** Loads the branches under the chosen first-level one. */
public class FxntyksqLevel2DataTask extends FxntyksqDataTask {

	public FxntyksqLevel2DataTask(JDZFxntyksqXiNan view, Object unused) {
		super(view, unused);
	}

	@Override
	public void run() {
		load(2, chosen(JDZFxntyksqXiNan.getServerItems1(view), JDZFxntyksqXiNan.getBranchIndex1(view)));
	}
}
