/*
 * Loads the icon of a VIP entry node from the node's jump URL. When a bitmap comes back, it stores
 * it on the node and sets a theme-adjusted copy on the icon view.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.VIPEntryNode;

/**
 * 加载VIP入口节点的图标（节点配置里的图片地址）；还没缓存时下载，下载完节点再调一次
 */
public class VipIconTask implements Runnable {

    final VIPEntryNode node;

    public VipIconTask(VIPEntryNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        String url = VIPEntryNode.getJumpUrl(node);
        // Without a URL there is nothing to load, and without an icon view there is nowhere to
        // show it.
        if (url == null || VIPEntryNode.getIconView(node) == null) {
            return;
        }
        Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(node.getContext(), url, node, true);
        // A null bitmap leaves the node and its icon view untouched.
        if (bitmap != null) {
            VIPEntryNode.setIconBitmap(node, bitmap);
            VIPEntryNode.getIconView(node).setImageBitmap(ThemeUtil.getThemeBitmap(bitmap));
        }
    }
}
