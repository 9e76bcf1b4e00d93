/*
 * A news detail page that fetches an item's content on the thread pool and shows it in a
 * JDZMessageContent view, with a title-bar button for picking the font size. Runtime parameters of
 * type 12 are posted to a DetailParamRunnable. requestDetail stores the item, shows its title, and
 * starts a DetailRequestRunnable with the item's detail URL and detailHelper as its Handler.
 * showContent and applyFontSize write to the content view only when it was found. onFinishInflate
 * runs initViews, which creates the helper and finds the view, so it must come before
 * requestDetail.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.ChildItem;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.DetailParamRunnable;
import com.evtanix.optimize.DetailRequestRunnable;
import com.evtanix.optimize.FontButtonClickListener;
import com.evtanix.optimize.FontSizeClickListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ZiXunDetailHelper;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class ZiXunDetailXINan extends LinearLayout implements View.OnClickListener, ComponentLifecycle2,
        ComponentContainerListener {

    public static final int UPDATE_TITLE = 1;

    private ZiXunDetailHelper detailHelper;

    private JDZMessageContent contentView = null;

    private ChildItem request = null;

    /**
     * The font dialog lists these labels in this order, so a tap reports index 0, 1 or 2.
     */
    public static final CharSequence[] TEXT_SIZE = {
            "小", "中", "大"
    };
    public static final int[] SIZE = {
            0, 1, 2
    };

    public static String[] TITLES = null;

    public ZiXunDetailXINan(Context context) {
        super(context);
    }

    public ZiXunDetailXINan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        // The helper is created once and kept if initViews runs again.
        if (detailHelper == null) {
            detailHelper = new ZiXunDetailHelper(this);
        }
        // contentView is null when the layout has no matching JDZMessageContent, and showContent
        // and applyFontSize skip it then.
        contentView = (JDZMessageContent) findViewById(R.id.tv_info);
    }

    /**
     * Static bridges for the runnables, listeners and handler beside this page.
     */
    public static void requestDetail(ZiXunDetailXINan view, ChildItem item) {
        // item must not be null. A null title leaves the title bar as it is, and detailHelper is
        // null until initViews has run.
        view.request = item;
        if (item.title != null) {
            showTitle(view, item.title);
        }
        view.executeRequest(item.getDetailUrl(), view.detailHelper);
    }

    public static void showTitle(ZiXunDetailXINan view, String title) {
        // The title is set only when the app host and its title bar both exist, and each call
        // builds a fresh title struct with a new font button.
        com.evtanix.optimize.ComponentHost2 host = com.evtanix.optimize.AppHolder.getContextHolder();
        if (host != null && host.getTitleBar() != null) {
            host.getTitleBar().setTitleBarStruct(view.getTitleStruct(), title);
        }
    }

    public static void showContent(ZiXunDetailXINan view, String content) {
        if (view.contentView != null) {
            view.contentView.setContent(content);
        }
    }

    public static void showFontDialog(ZiXunDetailXINan view) {
        view.showFontSizeDialog();
    }

    public static void applyFontSize(ZiXunDetailXINan view, int size) {
        if (view.contentView != null) {
            view.contentView.setFontSize(size);
        }
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    private void executeRequest(String request, Handler handler) {
        // The request runs on the shared executor, off the UI thread, with the URL and handler
        // passed in.
        ThreadPool.getExecutor().execute(new DetailRequestRunnable(request, handler));
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        // The button label is fixed, and its clicks go to a FontButtonClickListener holding this
        // page.
        View v = TitleButtonFactory.createTextButton(getContext(), "字体");
        v.setOnClickListener(new FontButtonClickListener(this));
        title.setRightButton(v);
        return title;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onForeground() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            // Only type 12 is handled, and other types are ignored. Posting defers the work to the
            // UI thread queue, after the current call returns.
            if (param.getType() == 12) {
                post(new DetailParamRunnable(this, param));
            }
        }
    }

    /**
     * 弹出字体大小选择框
     */
    private void showFontSizeDialog() {
        // Each call builds a new dialog, and picking a label goes to a FontSizeClickListener
        // holding this page.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("设置字体");
        // 参数一：提示字符串组 参数二 点击监听
        alertDialog.setItems(TEXT_SIZE, new FontSizeClickListener(this));
        alertDialog.create();
        alertDialog.show();
    }

    @Override
    public void unlock() {

    }

}
