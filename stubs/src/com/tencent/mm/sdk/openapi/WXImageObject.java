// Stand-in for the WeChat Open SDK (libammsdk.jar, package com.tencent.mm.sdk), which no registry serves here.
// Sharing goes to the WeChat app; only the members the app calls exist.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
