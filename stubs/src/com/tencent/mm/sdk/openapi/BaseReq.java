// Stand-in for the WeChat Open SDK (libammsdk.jar, package com.tencent.mm.sdk), which no registry serves here.
// Sharing goes to the WeChat app; only the members the app calls exist.
package com.tencent.mm.sdk.openapi;

/** A request handed to WeChat. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
