/*
 * Callback interface through which a tab bar reports changes of selection, by index and by id.
 */
package com.evtanix.optimize;

/**
 * Told by a tab bar (TextViewBar) when its selected item changes.
 */
public interface SelectedChangeListener {

	/** viewId is the bar's own id; oldIndex is -1 on the first selection. */
	void onSelectedChange(int viewId, int oldIndex, int newIndex);

	void onSelectedIdChange(int index);
}
