/*
 * Mutable result holder whose fields stay zero or null until the parser sets them.
 */
package com.evtanix.optimize;

/**
 * Parsed answer of a XiNan product detail request: code 1 and the product, or the server's status
 * code and message.
 */
public class DetailResult {

	public int code;
	public String message;
	public int totalCount;
	public FinanceProduct product;

	public DetailResult(Object owner) {
	}
}
