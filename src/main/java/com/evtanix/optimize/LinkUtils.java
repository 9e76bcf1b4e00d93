/*
 * Turns a client link into a frame id and dispatches a RequestMessage that opens it.
 */
package com.evtanix.optimize;

/**
 * 客户端链接（client.html?action=ymtz^webid=NNNN...）：取出目标帧id并打开该页面
 */
public class LinkUtils {

    /**
     * @return webid参数的值（帧id的文本），没有时为null
     */
    public static String getLinkType(String url) {
        if (url == null) {
            return null;
        }
        // Takes the first "webid=" anywhere in the text and reads digits up to the first
        // non-digit. "...^webid=1234^x=1" gives "1234", and "webid=^x" gives null.
        int start = url.indexOf("webid=");
        if (start < 0) {
            return null;
        }
        start += "webid=".length();
        int end = start;
        while (end < url.length() && Character.isDigit(url.charAt(end))) {
            end++;
        }
        return end > start ? url.substring(start, end) : null;
    }

    /**
     * 打开链接指定的页面
     * 
     * @param platform 来源平台，目前不区分
     * @return 链接带有有效的帧id并已发出跳转时为true
     */
    public static boolean handleClientLink(String url, String platform) {
        String id = getLinkType(url);
        if (id == null) {
            return false;
        }
        int frameId;
        try {
            // A digit run too long for an int, such as 99999999999, throws here and the link is
            // refused.
            frameId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return false;
        }
        AppHolder.dispatchAction(new RequestMessage(1, frameId));
        return true;
    }
}
