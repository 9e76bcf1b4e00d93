/*
 * Plain holder with setters only. The fields are package-private so that WebserviceTask.toSoap can
 * read them when it writes the QueryOption element. Any field never set goes out as its default:
 * 0, false or null.
 */
package com.evtanix.android.component.huaxin.webservice;

/**
 * Paging and ordering options of a LiveBOS query: batch (page) number and size, order, whether to
 * count, and the id of an earlier query to continue.
 */
public class QueryOption {

	int batchNo;
	int batchSize;
	String orderBy;
	boolean queryCount;
	String queryId;

	public void setBatchNo(int batchNo) {
		this.batchNo = batchNo;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setQueryCount(boolean queryCount) {
		this.queryCount = queryCount;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
