/*
 * A plain FrameLayout with the two view constructors, so children stack in layout order and later
 * children draw over earlier ones.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 主界面根布局（hexin_layout_frame）：标题栏、内容区、Tab栏和滑动抽屉在下层，日夜切换动画层盖在上面
 */
public class HexinBaseLayout extends FrameLayout {

    public HexinBaseLayout(Context context) {
        super(context);
    }

    public HexinBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
