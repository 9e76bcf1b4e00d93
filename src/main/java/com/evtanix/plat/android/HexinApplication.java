/*
 * Holds process-wide state in a single Application instance that the static accessors return, with
 * getters and setters other code uses to share values across activities. Login status is worked
 * out from AppHolder's current account on every call instead of being stored. onCreate starts
 * CommunicationService along with the process.
 */
package com.evtanix.plat.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.evtanix.optimize.ActionCallback;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.UserInfo;

/**
 * 进程级的全局状态：当前页面状态、横竖屏切换时保存的列表位置、曲线、字体缓存、登录地址等
 */
public class HexinApplication extends Application {

    /**
     * Set in onCreate. Until the Application has been created, the three static getters return
     * null.
     */
    private static HexinApplication instance;

    /** 当前页面的状态（页面类型、市场、帧id、起始行），横屏表格据此初始化 */
    private UserInfo userInfo;

    /** 离开列表页前保存的状态，回来时只恢复一次 */
    private UserInfo pageState;

    private ActionCallback callback;

    private Typeface cachedTypeface;

    private String loginAddress;

    private int currentCurveId;

    private boolean innerCallMode = false;

    private boolean inBackground = false;

    public static HexinApplication getInstance() {
        return instance;
    }

    public static HexinApplication getApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned before the service starts, so the static accessors already work
        // while the service is starting up.
        instance = this;
        // 网络/会话服务随进程启动
        startService(new Intent(this, CommunicationService.class));
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getPageState() {
        return pageState;
    }

    public void setPageState(UserInfo state) {
        pageState = state;
    }

    public ActionCallback getCallback() {
        return callback;
    }

    public void setCallback(ActionCallback actionCallback) {
        callback = actionCallback;
    }

    public Typeface getCachedTypeface() {
        return cachedTypeface;
    }

    public void setCachedTypeface(Typeface typeface) {
        cachedTypeface = typeface;
    }

    public void setLoginAddress(String address) {
        loginAddress = address;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public int getCurrentCurveId() {
        return currentCurveId;
    }

    public void setCurrentCurveId(int curveId) {
        currentCurveId = curveId;
    }

    /** 曲线请求用来区分发起者的标记：本进程的包名 */
    public String getContextTag() {
        return getPackageName();
    }

    /** 交易页面是否由行情页面内部调起（买卖直接跳转） */
    public boolean isInnerCallMode() {
        return innerCallMode;
    }

    public void setInnerCallMode(boolean mode) {
        innerCallMode = mode;
    }

    public boolean hasTitleBar() {
        return true;
    }

    public boolean isTempUser() {
        UserAccount account = AppHolder.getUserAccount();
        // A missing account counts as not temporary here, but counts as a visitor in isVisitor.
        return account != null && account.isTemporary();
    }

    public boolean isVisitor() {
        UserAccount account = AppHolder.getUserAccount();
        return account == null || account.isGuest();
    }

    /**
     * Login is required when there is no account, a guest account or a temporary one.
     */
    public boolean isLoginRequired() {
        return isVisitor() || isTempUser();
    }

    /** 上次同步设备信息的时间（毫秒），0表示从未同步 */
    public long getDeviceInfoSyncTime() {
        return PreferenceHelper.getLong(this, "sp_device_info", "sync_time");
    }

    /** 用户按Home键离开：记下后台状态，回来时由ParentActivity恢复 */
    public void handleUserLeaveHint() {
        inBackground = true;
    }

    public boolean isInBackground() {
        // Set by handleUserLeaveHint or setInBackground, and stays true until someone calls
        // setInBackground(false).
        return inBackground;
    }

    public void setInBackground(boolean background) {
        inBackground = background;
    }
}
