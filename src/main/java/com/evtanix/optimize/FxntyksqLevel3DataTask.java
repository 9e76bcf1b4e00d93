/*
 * Reads the id chosen in the second spinner through chosen and loads its children as level 3,
 * which FxntyksqHandler stores in the third list.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.JDZFxntyksqXiNan;

/** Loads the branches under the chosen second-level one. */
public class FxntyksqLevel3DataTask extends FxntyksqDataTask {

	public FxntyksqLevel3DataTask(JDZFxntyksqXiNan view, Object unused) {
		super(view, unused);
	}

	@Override
	public void run() {
		load(3, chosen(JDZFxntyksqXiNan.getServerItems2(view), JDZFxntyksqXiNan.getBranchIndex2(view)));
	}
}
