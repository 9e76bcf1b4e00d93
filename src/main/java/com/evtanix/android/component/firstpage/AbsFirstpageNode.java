/*
 * Abstract base for first-page node views that hold a ComponentData entity and let subclasses
 * load, refresh and show its content. Data may arrive on any thread through notifyNodeDataArrive;
 * it is posted to the main looper as a NodeDataTask. requestContent calls the subclass hooks,
 * passing this instance as the event. The theme listener is registered in onFinishInflate and
 * removed in onRemove.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.ComponentEvent;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.NodeDataTask;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ThemeUtil;

/**
 * 首页节点父view
 * 
 */
public abstract class AbsFirstpageNode extends LinearLayout implements ComponentEvent, ComponentLifecycle2, ThemeChangeListener {

    /**
     * 节点信息
     */
    protected ComponentData entity = null;

    /**
     * Bound to the main looper when the view is constructed, so tasks posted here run on the UI
     * thread whatever thread posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private String cacheFileName = null;

    public AbsFirstpageNode(Context context) {
        super(context);
    }

    public AbsFirstpageNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    /**
     * 加载节点内容，在强制请求时调用
     * 
     * @param entity
     * @param evt
     */
    protected abstract void loadContent(ComponentData entity,
            ComponentEvent evt);

    /**
     * 处理到达的节点数据，在主线程中调用
     * 
     * @param value
     *            传进来的数据
     */
    public abstract void handleNodeData(Object value);

    /**
     * 刷新节点内容
     * 
     * @param entity
     * @param evt
     */
    protected abstract void refreshContent(ComponentData entity,
            ComponentEvent evt);

    /**
     * Returns null when entity or category is null; otherwise the name is built once as nodeId +
     * "_" + category (nodeId 7 with category "ads" gives "7_ads") and then reused, so later calls
     * return that first name even with another category.
     */
    public String getCacheFileName(String category) {
        if (entity != null && category != null) {
            if (this.cacheFileName == null) {
                this.cacheFileName = entity.nodeId + "_" + category;
            }
        } else {
            return null;
        }
        return this.cacheFileName;
    }

    public ComponentData getFirstpageNodeEnity() {
        return entity;
    }

    @Override
    public void lock() {
    }

    @Override
    public void notifyNodeDataArrive(final Object value) {
        // Posting to mainHandler moves the handling of value onto the main thread, so this method
        // may be called from a background thread.
        mainHandler.post(new NodeDataTask(this, value));
    }

    @Override
    public void notifyThemeChanged() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Paired with the removal in onRemove; a node that is never removed stays registered as a
        // theme listener.
        ThemeUtil.addThemeChangeListener(this);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
        ThemeUtil.removeThemeChangeListener(this);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    /**
     * 
     * @param forceRequest
     *            为true时先加载内容，再刷新内容
     */
    public void requestContent(boolean forceRequest) {
        // With forceRequest true, loadContent runs first and then refreshContent; with false, only
        // refreshContent runs. Both get the current entity, which may still be null if setEnity
        // has not been called.
        if (forceRequest) {
            loadContent(entity, this);
        }
        refreshContent(entity, this);
    }

    public void setEnity(ComponentData nodeEntity) {
        this.entity = nodeEntity;
    }

    @Override
    public void unlock() {
    }

}
