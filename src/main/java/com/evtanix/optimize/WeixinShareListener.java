/*
 * Implementations write into the passed object, and the caller reads it afterwards.
 */
package com.evtanix.optimize;

/** Fills the share data (text and screenshot) when the WeChat share button is tapped. */
public interface WeixinShareListener {
    void weixinShareOnclick(WeixinShareData weixinShareData);
}
