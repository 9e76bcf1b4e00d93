/*
 * Callback for trade-page drop-down picks. It receives the standard AdapterView click arguments
 * plus the row layout and the list type.
 */
package com.evtanix.optimize;

import android.widget.AdapterView;
import android.widget.LinearLayout;

/** Told which row of a trade page's drop-down list was picked; type is the list's type. */
public interface SpinnerItemClickListener {

	void onHexinSpinnerItemClick(AdapterView parent, LinearLayout itemLayout, int position, long id, int type);
}
