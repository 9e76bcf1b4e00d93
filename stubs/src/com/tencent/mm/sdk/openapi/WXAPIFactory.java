// Stand-in for the WeChat Open SDK (libammsdk.jar, package com.tencent.mm.sdk), which no registry serves here.
// Sharing goes to the WeChat app; only the members the app calls exist.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

public class WXAPIFactory {
    static final String WX_PACKAGE = "com.tencent.mm";

    /** The API looks for the WeChat app; requests go to it by an explicit intent. */
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private PackageInfo info() {
                try {
                    return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                } catch (Exception e) {
                    return null;
                }
            }

            public boolean isWXAppInstalled() {
                return info() != null;
            }

            public boolean isWXAppSupportAPI() {
                return getWXAppSupportAPI() > 0;
            }

            // This reports the package versionCode, while the real SDK reports the Open SDK level
            // that WeChat supports, so isWXAppSupportAPI here only tests that WeChat is installed.
            public int getWXAppSupportAPI() {
                PackageInfo p = info();
                return p == null ? 0 : p.versionCode;
            }

            // Unlike the real SDK, this does not check the request's arguments before sending.
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Intent i = new Intent().setPackage(WX_PACKAGE).putExtra("_wxapi_basereq_transaction", req.transaction)
                        .putExtra("_wxapi_command_type", req.getType()).putExtra("_wxapi_appid", appId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req r = (SendMessageToWX.Req) req;
                    i.putExtra("_wxapi_sendmessagetowx_req_scene", r.scene);
                    if (r.message != null) {
                        i.putExtra("_wxobject_thumbdata", r.message.thumbData);
                        if (r.message.mediaObject instanceof WXImageObject) {
                            i.putExtra("_wximageobject_imageData", ((WXImageObject) r.message.mediaObject).imageData);
                        }
                    }
                }
                context.startActivity(i);
                return true;
            }
        };
    }
}
