/*
 * One-shot requester: request asks FRAME_ID and PAGE_ID with an empty body under a fresh instance
 * id. receive releases that id, then saves each key=value line of a DialogResponse as a setting.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.HexinApplication;

/**
 * 登录后向服务器要一次账号的功能配置（key=value行），存进本地设置，下次启动即生效
 */
public class ConfigRequester implements ComponentHost {

    public static final int FRAME_ID = 2022;
    public static final int PAGE_ID = 1103;

    @Override
    public void request() {
        try {
            AppHolder.sendRequestWithFlags(FRAME_ID, PAGE_ID, FrameManager.getInstanceId(this), "", false, true);
        } catch (InstanceIdException e) {
            Logger.error("ConfigRequester:" + e.getMessage());
        }
    }

    @Override
    public void receive(ComponentEvent2 resp) {
        // Released before parsing, so the id is freed whatever type the answer has.
        FrameManager.release(this);
        if (resp instanceof DialogResponse && HexinApplication.getInstance() != null) {
            String[] lines = AppUtils.split(((DialogResponse) resp).getContent(), "\n");
            for (int i = 0; lines != null && i < lines.length; i++) {
                int eq = lines[i].indexOf('=');
                // eq > 0 skips lines without "=" and lines starting with it; key and value are
                // trimmed, so " a = 1 " stores a=1.
                if (eq > 0) {
                    AppHolder.putSetting(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
                }
            }
        }
    }
}
