/*
 * A single no-argument callback; implementers get no session data through it.
 */
package com.evtanix.optimize;

/**
 * 连接服务器并登录成功后的通知
 */
public interface PluginInfo {

    void onLoginComplete();
}
