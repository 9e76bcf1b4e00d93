/*
 * Sorts EntryItem objects by ascending rank, returning -1, 0 or 1. Equal ranks compare as 0, so a
 * stable sort keeps their order.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.EntryList;

import java.util.Comparator;

public class EntryOrderComparator implements Comparator {

	final EntryList list;

	public EntryOrderComparator(EntryList entryList) {
		list = entryList;
	}

	public int compareByRank(EntryItem entryitem, EntryItem entryitem1) {
		return entryitem.rank < entryitem1.rank ? -1
				: entryitem.rank == entryitem1.rank ? 0 : 1;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareByRank((EntryItem) obj, (EntryItem) obj1);
	}
}
