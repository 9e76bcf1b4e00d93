/*
 * Does the same carousel work as the hot-post node, but reads the sector node's items and refresh
 * count, and runs on the main looper.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;

import com.evtanix.android.component.firstpage.BKNode;

import java.util.ArrayList;

/**
 * 板块节点的15秒轮播：消息0换到下一组3条（到最后一组后回到第一组），以淡入动画显示；
 * 动画结束时节点再发下一次消息。只有一组时不轮播。
 */
public class BKRefreshHandler extends Handler {

    final BKNode node;

    public BKRefreshHandler(BKNode node) {
        super(Looper.getMainLooper());
        this.node = node;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        ArrayList items = BKNode.getItems(node);
        // Integer division drops a partial group: 7 items give 2 rounds; from count 2 the step
        // makes 3, which resets to 1, so the count stays one-based.
        int rounds = items == null ? 0 : items.size() / 3;
        if (rounds <= 1) {
            return;
        }
        BKNode.nextRefreshCount(node);
        if (BKNode.getRefreshCount(node) > rounds) {
            BKNode.setRefreshCount(node, 1);
        }
        Animation fadeIn = BKNode.getFadeInAnimation(node);
        // The node listens to the fade-in, so its animation callbacks schedule the next message.
        fadeIn.setAnimationListener(node);
        BKNode.getContentList(node).startAnimation(fadeIn);
    }
}
