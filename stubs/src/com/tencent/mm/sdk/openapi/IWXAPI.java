// Stand-in for the WeChat Open SDK (libammsdk.jar, package com.tencent.mm.sdk), which no registry serves here.
// Sharing goes to the WeChat app; only the members the app calls exist.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
