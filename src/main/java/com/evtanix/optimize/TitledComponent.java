/*
 * Single-method contract: implementers return the title text their host displays.
 */
package com.evtanix.optimize;

/**
 * A page component that supplies its own title text.
 */
public interface TitledComponent {

	String getTitle();
}
