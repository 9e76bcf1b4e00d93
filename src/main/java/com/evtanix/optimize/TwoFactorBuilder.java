/*
 * Builds the text of a two-factor verification request. When its answer arrives through receive,
 * it frees its frame instance and asks the listener to refresh the login session. request has an
 * empty body, so the caller sends the text that build returns.
 */
package com.evtanix.optimize;

/**
 * 双重验证的请求（2022/1030）：build生成请求文本；应答到达后通知监听者刷新会话。
 */
public class TwoFactorBuilder implements ComponentHost {

    private SessionListener listener;

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /** 本请求的实例id；分配不到时为-1 */
    public int getInstanceId() {
        try {
            return FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            // Callers must check for -1 before using the id.
            return -1;
        }
    }

    public String build(String account) {
        return "host=auth\r\nurl=verify?reqtype=double_auth&account=" + account;
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(ComponentEvent2 resp) {
        // The instance is released first, before the listener runs; with no listener set, an
        // answer only frees the instance.
        FrameManager.release(this);
        if (listener != null) {
            listener.onLoginRefresh();
        }
    }
}
