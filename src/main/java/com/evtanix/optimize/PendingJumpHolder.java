/*
 * A single static, mutable slot shared by all code, with no locking.
 */
package com.evtanix.optimize;

/**
 * 第三方登录等流程留下的待跳转页面，优先于JumpFromOtherAppReceiver.jumpInfo处理
 */
public class PendingJumpHolder {

    public static JumpInfo jumpInfo;
}
