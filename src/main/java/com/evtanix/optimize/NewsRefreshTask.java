/*
 * Runs for a TZCKZixunNode. When the node has both an image url and an icon view, it asks
 * FirstPageImageLoader for that bitmap. If a bitmap comes back, the icon gets the result of
 * ThemeUtil.applyTheme; otherwise the icon is left alone.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.TZCKZixunNode;

/**
 * 投资参考节点配置带了图片地址时，用已缓存的那张图片做节点图标（不下载，没有缓存就保留默认图标）
 */
public class NewsRefreshTask implements Runnable {

    final TZCKZixunNode node;

    public NewsRefreshTask(TZCKZixunNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        String url = TZCKZixunNode.getUrl(node);
        if (url == null || TZCKZixunNode.getIconView(node) == null) {
            return;
        }
        Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(node.getContext(), url, null, false);
        if (bitmap != null) {
            TZCKZixunNode.getIconView(node).setImageBitmap(ThemeUtil.applyTheme(bitmap));
        }
    }
}
