/*
 * Base activity for screens that pair a tab bar with a content area and a hideable sliding drawer.
 * onCreate inflates the frame layout and then binds every child view once in initViews, so the
 * other methods expect those fields to be set after onCreate. Tab clicks come back through
 * onTabSelected, which stores the chosen tab's text resource id in AppHolder before passing both
 * values to the subclass's onTabChanged. Drawer visibility changes go through
 * updateDrawerVisibility, which keeps the drawer's foreground and background callbacks and the
 * sliding space padding mode in step with it.
 */
package com.evtanix.plat.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.SlidePageDrawer;
import com.evtanix.android.view.AndroidSlidingSpace;
import com.evtanix.android.view.HexinBaseLayout;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.TabClickListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 使用TabWidget的Activity的基类
 */
public abstract class TabActivity extends ParentActivity implements TabClickListener {
   
    /**
     * Root view inflated in onCreate and set as the content view; every other view field is looked
     * up inside it.
     */
    protected HexinBaseLayout layoutFrame;

    protected TitleBar titleBar = null;

    private TabWidget tabWidget;

    protected SlidePageDrawer slidingDrawer;

    private AndroidSlidingSpace slidingSpace;

    public ViewGroup contentView;// 中间内容显示区

    private View slidingContent;

    /**
     * Must run after setContentView, because each findViewById here searches the inflated frame;
     * it also registers this activity as the tab widget's click listener.
     */
    private void initViews() {

        titleBar = (TitleBar) findViewById(R.id.page_title_bar);

        tabWidget = (TabWidget) findViewById(R.id.tab_widget);
        tabWidget.setFocusable(true);
        tabWidget.setClickable(true);
        tabWidget.setHXTabClickListener(this);
        tabWidget.setBackgroundResource(ThemeUtil.getDrawableRes(this, R.drawable.tabbar_bg_img));
        // A feature flag value of 10000 replaces the themed tab bar background with a fixed one;
        // any other value, including the default 0, keeps the themed background.
        if (AppHolder.getFeatureFlags().getInt("is_guojin_taiyang", 0) == 10000) {
            tabWidget.setBackgroundResource(R.drawable.titlebar_normal_bg_img);
        }

        contentView = (ViewGroup) findViewById(R.id.page_content);

        slidingDrawer = (SlidePageDrawer) findViewById(R.id.sliding_drawer);
        // The drawer starts hidden and is shown only through updateDrawerVisibility, which also
        // calls onForeground.
        slidingDrawer.setVisibility(View.GONE);

        slidingContent = findViewById(R.id.sliding_content);

        slidingSpace = (AndroidSlidingSpace) findViewById(R.id.sliding_space);

        // Sets padding mode 2, the mode used for the visible case.
        applyPaddingMode(View.VISIBLE);
    }

    // 根据滑动抽屉的可见状态设置滑动区域的填充模式
    private void applyPaddingMode(final int state) {
        // Only VISIBLE selects mode 2; GONE, INVISIBLE or any other value falls to mode 1.
        if (state == View.VISIBLE) {
            slidingSpace.setPaddingMode(2);
        }
        else {
            slidingSpace.setPaddingMode(1);
        }
    }

    /**
     * 判断Tab点击
     * 
     * @see com.evtanix.optimize.TabClickListener#onTabSelected(int, int)
     */
    @Override
    public void onTabSelected(int selectedTabindex, int textResourceId) {
        // 设置当前选中的TAB页面ID
        AppHolder.setSelectedTabId(textResourceId);

        // Runs after the selected id is stored, so the subclass can already read the new id from
        // AppHolder.
        onTabChanged(selectedTabindex, textResourceId);
    }

    /**
     * 子类必须实现的接口
     */
    public abstract void onTabChanged(int selectedTabindex, int textResourceId);

    public void addSubtab(String text, Drawable imageDrawable) {
        tabWidget.addSubtab(text, imageDrawable);
    }

    public void requestTabFocus(int index) {
        tabWidget.requestTabFocus(index);
    }

    /**
     * onForeground or onBackground is called only on an actual change, so passing the same
     * visibility twice does not repeat the callback; INVISIBLE changes neither the drawer nor its
     * callbacks, yet still sets padding mode 1.
     */
    protected void updateDrawerVisibility(int visibility) {
        if (visibility == View.VISIBLE && slidingDrawer.getVisibility() != View.VISIBLE) {
            slidingDrawer.setVisibility(visibility);
            slidingDrawer.onForeground();
        }
        else if (visibility == View.GONE && slidingDrawer.getVisibility() != View.GONE) {
            slidingDrawer.setVisibility(visibility);
            slidingDrawer.onBackground();
        }
        applyPaddingMode(visibility);
    }

    /**
     * 注册主题
     */
    public void applyTheme() {
        // The null checks let applyTheme run before initViews has assigned these views.
        if (slidingDrawer != null && slidingDrawer.getVisibility() == View.VISIBLE) {
            slidingDrawer.checkTitle();
        }

        // 括号里是背景色 换肤修改bg
        if (slidingContent != null) {
            slidingContent.setBackgroundColor(ThemeUtil.getColor(getBaseContext(), R.color.global_bg));
        }

    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public TabWidget getTabWidget() {
        return tabWidget;
    }

    protected void removeSlidingDrawer() {
        if (null != slidingDrawer) {
            slidingDrawer.onRemove();
        }
    }

    public boolean isSlidingDrawerOpened() {
        // Requires initViews to have run; unlike removeSlidingDrawer, there is no null check here.
        return slidingDrawer.checkSlideDrawerOpenedAndForground();
    }

    public SlidePageDrawer getSlidingDrawer() {
        return slidingDrawer;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutFrame = (HexinBaseLayout) getLayoutInflater().inflate(R.layout.hexin_layout_frame,
                null);
        setContentView(layoutFrame);

        // initViews comes only after setContentView, because it looks up its views in this frame.
        this.initViews();
    }
}
