/*
 * Callback through which a home-page node is handed its data once it has arrived.
 */
package com.evtanix.optimize;

/**
 * 首页节点数据到达的通知
 */
public interface ComponentEvent {

    void notifyNodeDataArrive(Object value);
}
