/*
 * A plain holder with public mutable fields; nothing here fills or checks them.
 */
package com.evtanix.optimize;

/**
 * Parsed answer of a fund detail request: code 1 and the fund, or the server's status code and
 * message.
 */
public class ResponseData {

	public int code;
	public String message;
	public int totalCount;
	public FundDetailInfo detail;
}
