/*
 * Carries the share text and screenshot that a WeixinShareListener fills in; the text is a public
 * field and the image goes through accessors.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

/** What a WeChat share sends: a text and a screenshot. */
public class WeixinShareData {
    public String shareText;
    private Bitmap shareImage;

    public void setShareImage(Bitmap image) {
        shareImage = image;
    }

    public Bitmap getShareImage() {
        return shareImage;
    }
}
