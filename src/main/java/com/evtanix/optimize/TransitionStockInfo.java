/*
 * Data holder whose extra fields are public and set by callers after construction; only the copy
 * constructor fills them itself.
 */
package com.evtanix.optimize;

/**
 * A stock handed to a trade page from another trade page, with where it came from (frame id as
 * text) and the transfer details of the record it came from.
 */
public class TransitionStockInfo extends StockInfo2 {

	private static final long serialVersionUID = 1L;

	public String frameId;
	public String seat;
	public String contractNo;
	public String account;
	public String sourceCode;

	public TransitionStockInfo(String stockName, String stockCode) {
		super(stockName, stockCode);
	}

	/**
	 * Copies name, code, market and every extra field, sharing the same references.
	 */
	public TransitionStockInfo(TransitionStockInfo o) {
		super(o.stockName, o.stockCode);
		market = o.market;
		frameId = o.frameId;
		seat = o.seat;
		contractNo = o.contractNo;
		account = o.account;
		sourceCode = o.sourceCode;
	}
}
