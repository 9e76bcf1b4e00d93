/*
 * Holder for a product list answer. The list and owner come in through the constructor; status,
 * message and total are set afterwards.
 */
package com.evtanix.optimize;

import java.util.List;

/**
 * Parsed answer of a finance product list request: the products, the total the server counts,
 * and code 1 for success or the server's status code and message.
 */
public class SearchResult {

	private final Object owner;
	private List list;
	/**
	 * Stays 0 until setCode is called.
	 */
	private int code;
	private String message;
	/**
	 * The server's total, which can differ from list.size() when only one page of results is held.
	 */
	private int totalCount;

	public SearchResult(Object owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	public List getList() { return list; }
	public void setList(List list) { this.list = list; }
	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public int getTotalCount() { return totalCount; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
}
