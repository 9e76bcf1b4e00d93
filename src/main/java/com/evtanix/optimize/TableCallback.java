/*
 * Hook letting a table supply its own view for a row; a null return makes the adapter build the
 * standard row.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;

/**
 * A table that builds some rows itself (title rows, rows of another height). The table's
 * adapter asks it first when the table has setNeedCustomItemView(true); null means the usual row.
 */
public interface TableCallback {
	View getCustomItemView(int position, View convertView, ViewGroup parent, TableModel model,
			String[] texts, int[] colors);
}
