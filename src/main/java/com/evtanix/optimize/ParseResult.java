/*
 * Abstract base whose only contract is to report how many rows were parsed.
 */
package com.evtanix.optimize;

/**
 * Base of the parsed news, F10 and quote-news answers.
 */
public abstract class ParseResult {

    public abstract int getRowCount();
}
