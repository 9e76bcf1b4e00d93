/*
 * Same callback shape as PageJumpListener: one method that takes the new page's id.
 */
package com.evtanix.optimize;

/**
 * 页面跳转通知: 新页面的id
 */
public interface PageJumpListener2 {
    void onPageJump(int id);
}
