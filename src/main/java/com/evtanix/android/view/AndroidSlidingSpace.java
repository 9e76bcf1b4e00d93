/*
 * Sets only the right padding, based on the mode, and keeps the other three paddings.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 内容区外层：滑动抽屉可见时(模式2)在右侧为抽屉把手留出空间，否则(模式1)不留
 */
public class AndroidSlidingSpace extends FrameLayout {

    /** 抽屉把手宽度，单位dip */
    private static final int HANDLE_WIDTH_DIP = 20;

    private int paddingMode = 1;

    public AndroidSlidingSpace(Context context) {
        super(context);
    }

    public AndroidSlidingSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaddingMode(int mode) {
        paddingMode = mode;
        int right = 0;
        if (mode == 2) {
            // 20dip rounded to the nearest pixel: density 2.625 gives 52.5, which rounds up to 53.
            right = (int) (HANDLE_WIDTH_DIP * getResources().getDisplayMetrics().density + 0.5f);
        }
        // Any mode other than 2 sets the right padding to 0, replacing any right padding from the
        // layout file.
        setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom());
    }

    public int getPaddingMode() {
        return paddingMode;
    }
}
