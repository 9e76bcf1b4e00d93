/*
 * Callback with no arguments; the listener must read the loaded account details itself.
 */
package com.evtanix.optimize;

/**
 * 账号信息（昵称、登录名等）查询完成的通知
 */
public interface UserInfoListener {

    void onLoadUserInfoFinish();
}
