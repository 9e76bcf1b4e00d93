/*
 * Takes the same arguments as AdapterView.OnItemClickListener, plus a flag that tells which list
 * fired.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

/** Told when an item of the login's drop-down list is picked; flag 0 = branch, 1 = account type. */
public interface RuntimeParamListener {

	void onItemClick(AdapterView parent, View view, int position, long id, int flag);
}
