package com.evtanix.optimize;

/** Told when the action key of an input's keyboard is pressed. */
public interface ImeActionListener {

	void onImeAction(int actionId);
}
