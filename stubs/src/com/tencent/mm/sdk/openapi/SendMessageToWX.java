// Stand-in for the WeChat Open SDK (libammsdk.jar, package com.tencent.mm.sdk), which no registry serves here.
// Sharing goes to the WeChat app; only the members the app calls exist.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;

        public int getType() {
            return 2;
        }
    }
}
