/*
 * A frame used as a drawer. open and close show or hide it and keep a flag, while the host's
 * foreground, background and remove calls track whether it is in front. onRemove also drops all
 * its children.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 主界面右侧的滑动抽屉；打开后盖在内容区之上，随宿主一起进入前台/后台
 */
public class SlidePageDrawer extends FrameLayout {

    /**
     * Set only by open, close and onRemove; visibility can still be changed from outside, so the
     * later check tests both.
     */
    private boolean opened = false;

    private boolean foreground = false;

    public SlidePageDrawer(Context context) {
        super(context);
    }

    public SlidePageDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        opened = true;
        setVisibility(View.VISIBLE);
    }

    public void close() {
        opened = false;
        setVisibility(View.GONE);
    }

    public boolean isOpened() {
        return opened;
    }

    public void onForeground() {
        foreground = true;
        // Coming to the front shows the title of an open drawer again.
        checkTitle();
    }

    public void onBackground() {
        foreground = false;
    }

    public void onRemove() {
        foreground = false;
        opened = false;
        // After removal the drawer has no children, so checkTitle does nothing until new ones are
        // added.
        removeAllViews();
    }

    /**
     * 抽屉打开时让它的第一个子视图（标题）保持可见
     */
    public void checkTitle() {
        if (opened && getChildCount() > 0) {
            getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    public boolean checkSlideDrawerOpenedAndForground() {
        // True only when the drawer is opened, in front and actually visible.
        return opened && foreground && getVisibility() == View.VISIBLE;
    }
}
