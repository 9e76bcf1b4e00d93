/*
 * Implementers get a boxed Boolean, which can be null, not a primitive.
 */
package com.evtanix.optimize;

/**
 * Told by the holdings table when the delete bar or the add logo must show or hide.
 */
public interface DeleteButtonListener {

	void notifyDeleteButton(Boolean show);

	void notifyaddlogo(Boolean show);
}
