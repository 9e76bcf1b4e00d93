/*
 * Plain holder with public fields and no logic; totalCount is carried beside the result code, the
 * message and the product.
 */
package com.evtanix.optimize;

/**
 * Parsed answer of a trust product detail request: result code 1 and the product, or the
 * server's status code and message.
 */
public class FinanceDetailResult {

	public int resultCode;
	public String message;
	public int totalCount;
	public FinanceProduct product;
}
