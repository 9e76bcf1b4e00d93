/*
 * Receives NewsDataLoader's status codes and parsed results; a result is always handed over before
 * its final status.
 */
package com.evtanix.optimize;

/**
 * NewsDataLoader 的回调: 状态改变(1 请求中, 2 成功, 4 失败, 5 超时, 6 网络异常, 7 数据异常)和解析结果
 */
public interface NewsDataListener {

	void changeInfoStatus(int status);

	void handleStruct(ParseResult struct);
}
