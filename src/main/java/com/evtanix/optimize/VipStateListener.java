/*
 * Callback for VIP state: AppNetOperationManager passes 1 for a VIP sid, otherwise 2.
 */
package com.evtanix.optimize;

public interface VipStateListener {
    /**
     * vip状态改变的通知
     * 
     * @param state
     */
    void notifyVipState(int state);
}
