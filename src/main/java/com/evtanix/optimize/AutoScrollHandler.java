/*
 * Runs the hot-post carousel on the main looper: each message 0 moves the node's one-based group
 * index forward and plays the fade-in on its content list.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;

import com.evtanix.android.component.firstpage.LGTNode;

/**
 * 热帖节点的15秒轮播：消息0换到下一组3条（到最后一组后回到第一组），以淡入动画显示；
 * 动画结束时节点再发下一次消息。只有一组时不轮播。
 */
public class AutoScrollHandler extends Handler {

    final LGTNode node;

    public AutoScrollHandler(LGTNode node) {
        super(Looper.getMainLooper());
        this.node = node;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        LgtData data = LGTNode.getData(node);
        // Three items make one group and a partial group is dropped: 8 items give 2 rounds, so
        // from index 2 the step makes 3, which resets to 1.
        int rounds = data == null || data.getItems() == null ? 0 : data.getItems().size() / 3;
        if (rounds <= 1) {
            return;
        }
        LGTNode.incrementScrollIndex(node);
        if (LGTNode.getScrollIndex(node) > rounds) {
            LGTNode.setScrollIndex(node, 1);
        }
        Animation fadeIn = LGTNode.getFadeInAnimation(node);
        // The node itself listens, so its animation callbacks drive the next step.
        fadeIn.setAnimationListener(node);
        LGTNode.getContentList(node).startAnimation(fadeIn);
    }
}
