package com.evtanix.optimize;

/**
 * 滑动控制
 */
public interface ScrollControl {
    /**
     * 可以设置是否可以进行滚动
     * 
     * @param enable
     *        true为可以，false为不可以
     */
    void setScrollAble(boolean enable);
}
