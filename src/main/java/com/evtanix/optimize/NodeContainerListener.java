/*
 * Notified when first-page node configuration arrives, together with whether the existing nodes
 * are to be cleared first.
 */
package com.evtanix.optimize;

/**
 * 首页节点配置到达的通知
 */
public interface NodeContainerListener {

    void notifyNodeConfigDataArrive(boolean clearNodes);
}
