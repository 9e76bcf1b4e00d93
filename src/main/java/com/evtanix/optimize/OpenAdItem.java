/*
 * Plain record of one opening ad, tied to the OpeningAdvertising that created it. Start and end
 * times are kept as strings, and the owner is fixed at construction.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ad.OpeningAdvertising;

/**
 * 一个开屏广告: id, 显示的起止时间(秒), 图片地址和本地文件名, 显示秒数
 */
public class OpenAdItem {
    final OpeningAdvertising owner;
    public int id;
    public String startTime;
    public String endTime;
    public String imgUrl;
    public String fileName;
    public int showTime;

    public OpenAdItem(OpeningAdvertising owner) {
        this.owner = owner;
    }
}
