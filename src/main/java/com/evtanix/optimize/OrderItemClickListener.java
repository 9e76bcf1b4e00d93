/*
 * Single callback with the clicked row's position in the list.
 */
package com.evtanix.optimize;

/** Told which row of an OrderList was clicked. */
public interface OrderItemClickListener {

	void onItemClicked(int position);
}
