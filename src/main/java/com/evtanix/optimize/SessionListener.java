/*
 * Callback interface for session refreshes such as a re-login or a reconnect.
 */
package com.evtanix.optimize;

/**
 * 会话刷新（重新登录、socket重连成功）的通知
 */
public interface SessionListener {

    void onLoginRefresh();
}
