/*
 * Stops when the node has no jump URL or no icon view. Otherwise it asks FirstPageImageLoader for
 * the bitmap, passing the node, and sets the result of ThemeUtil.applyTheme on the icon when a
 * bitmap comes back; a null result leaves the icon untouched.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.LGTNode;

/**
 * 加载热帖节点的图标（节点配置里的图片地址）；还没缓存时下载，下载完节点再调一次
 */
public class ScheduleRefreshTask implements Runnable {

    final LGTNode node;

    public ScheduleRefreshTask(LGTNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        String url = LGTNode.getJumpUrl(node);
        if (url == null || LGTNode.getIconView(node) == null) {
            return;
        }
        Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(node.getContext(), url, node, true);
        if (bitmap != null) {
            LGTNode.getIconView(node).setImageBitmap(ThemeUtil.applyTheme(bitmap));
        }
    }
}
