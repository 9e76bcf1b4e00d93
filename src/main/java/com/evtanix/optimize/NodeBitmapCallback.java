/*
 * Once a download completes, reposts the loader onto its node's view queue, so the icon reloads on
 * the UI thread.
 */
package com.evtanix.optimize;

/**
 * 板块节点图标下载完后，回到界面线程重新加载图标
 */
public class NodeBitmapCallback implements BitmapDownloadListener {

    final NodeImageLoader loader;

    public NodeBitmapCallback(NodeImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onBitmapDownloadComplete() {
        loader.node.post(loader);
    }
}
