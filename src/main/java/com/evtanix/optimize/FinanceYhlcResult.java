/*
 * Mutable holder whose public fields a parser fills; the constructor stores nothing, so every
 * field starts at 0 or null.
 */
package com.evtanix.optimize;

/**
 * Parsed answer of a bank product detail request: code 1 and the product, or the server's status
 * code and message.
 */
public class FinanceYhlcResult {

	public int code;
	public String message;
	public int totalCount;
	public FinanceProduct detail;

	public FinanceYhlcResult(Object owner) {
	}
}
