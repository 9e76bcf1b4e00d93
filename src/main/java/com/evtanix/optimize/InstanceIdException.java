/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.evtanix.optimize;

/**
 * Thrown by FrameManager when no instance id can be issued for a component.
 */
public class InstanceIdException extends Exception {

	private static final long serialVersionUID = 1L;

	public InstanceIdException(String message) {
		super(message);
	}
}
