/*
 * Runs the work that follows a completed login or server connection, through one shared instance.
 * onLoginComplete drives the main path: it posts UI refresh tasks, rebuilds the cookie URL and
 * calls afterAuthSuccess. afterAuthSuccess reads stored timestamps, feature flags and account data
 * to decide which delayed tasks to put on the shared timer and with what delays. Two flags carry
 * state between callbacks: mChangeName is set by onNameChanged and mPassLastTime is set by
 * syncPassportState, and both are read later in the same login pass. The VIP listener is guarded
 * by the instance lock.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.config.UninstallConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Timer;

public class AppNetOperationManager implements PluginInfo, StockChangeObserver, SessionListener {
    
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking; unregisterAccountListener removes this same object.
     */
    private static AppNetOperationManager handler = new AppNetOperationManager();
    private VipStateListener vipStateListener;
    /**
     * One java.util.Timer runs every scheduled sync task in this class, so the tasks run one after
     * another on a single background thread.
     */
    static final Timer timer = new Timer("timer_AppNetOperationManager");
    
    /**
     * Set by onNameChanged and read by afterAuthSuccess; when true, the stock-list sync is forced
     * with a 1000 ms delay and the self-code sync is always scheduled.
     */
    private boolean mChangeName = false;
    /**
     * Holds the passport validity that syncPassportState read; when false,
     * handleRequestAfterUpdatePassport syncs account data even if flag bit 2 is clear.
     */
    private boolean mPassLastTime = false;
    
    private AppNetOperationManager() {
    }
    
    /**
     * With the default delays the stock-list task fires at 62 s and this task at 70 s, so the
     * stock list is requested first.
     */
    private void selfCodeSyncAfterConnectSucceed(long connectTime) {
        // 已选代码同步任务，延迟时间固定，不使用参数
        timer.schedule(new SelfCodeSyncTask(this), 70000);
    }
    
    /**
     * 单例模式
     * 
     * @return
     */
    
    public static AppNetOperationManager getInstance() {
        return handler;
    }
    
    private void loginStyleCheckbeforeSynStockList(int time) {
        timer.schedule(new LoginStyleCheckTask(this), time);
    }
    
    private void synStockListAfterConnectSucceed(long connectTime) {
        timer.schedule(new SelfListSyncTask(this), connectTime);
    }
    
    /**
     * Returns false only when both times are on the same DAY_OF_YEAR and both are at or after
     * 09:30. Example: pre 10:00 and first 09:45 on the same day gives false; first 09:00 gives
     * true; different days give true.
     */
    private boolean checkTime(long preScheduleTime, long firstScheduleTime) {
        Calendar scheduledCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        scheduledCal.setTimeInMillis(preScheduleTime);
        nowCal.setTimeInMillis(firstScheduleTime);
        if (scheduledCal.get(Calendar.DAY_OF_YEAR) == nowCal
                .get(Calendar.DAY_OF_YEAR)) {
            int scheduledHour = scheduledCal.get(Calendar.HOUR_OF_DAY);
            int scheduledMin = scheduledCal.get(Calendar.MINUTE);
            
            if ((scheduledHour > 9|| (scheduledHour == 9 && scheduledMin >= 30))) {
                
                int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
                int nowMin = nowCal.get(Calendar.MINUTE);
                if (nowHour > 9 || (nowHour == 9 && nowMin >= 30)) {
                    return false;
                }
                else {
                    return true;
                }
            }
        }
        return true;
    }
    
    private void afterAuthSuccess() {
        
        HexinApplication app = HexinApplication.getInstance();
        
        // Log collection starts before any sync task is scheduled, so the later work can be
        // captured.
        if (DataCenter.getManager().getModuleG().isLogCollectEnabled()) {
            // 启动log收集服务
            LogCollector.getInstance(app)
                    .start();
        }
        // Read here, before any other step, and compared with confirmTime further down to decide
        // whether a day has passed.
        long deviceInoSynTime = app
                .getDeviceInfoSyncTime();
        initLocalDataState();
        
        ConfigReader configReader = AppHolder.getFeatureFlags();
        // A missing config reader counts as 0, so the task is scheduled only when the flag is
        // exactly 10000.
        boolean enable = (configReader != null ? configReader.getInt("is_guojin",
                0) : 0) == 10000;
        if (enable) {
            timer.schedule(new GuojinSyncTask(this), 3000);
        }
        if (!AppHolder.isTemporaryUser()) {
            timer.schedule(new ConfigRequestTask(this), 5000);
        }
        
        // Either processes the cached account response or starts a new authentication request.
        loadCookieOrLogin();

        long confirmTime = System.currentTimeMillis();
        int stockListSynTime = 62000;
        boolean forceToSyncStockList = false;
        String[] selfCodes = AppHolder.getStockCodes();
        // The sync is forced when the name changed, when no codes are stored, or when the list
        // holds exactly the two default codes "1A0001" and "399001", which suggests it was never
        // synced.
        if (this.mChangeName
                || selfCodes == null
                || (selfCodes.length == 2
                && "1A0001".equals(selfCodes[0]) && "399001"
                    .equals(selfCodes[1]))) {
            forceToSyncStockList = true;
            stockListSynTime = 1000;
        }
        // 判断同步自选股的时间
        long preScheduleStockListTime = PreferenceHelper.getLong(
                app,
                "_sp_syn_time_after_auth_success",
                "syn_selfstock_time");
        // 600000 ms is ten minutes. Example: a stored time 5 minutes ago gives false, so without
        // forcing nothing is scheduled and the stored time stays as it was.
        boolean needSyn = (confirmTime - preScheduleStockListTime >= 600000) ? true
                : false;
        if (forceToSyncStockList || needSyn) {
            synStockListAfterConnectSucceed(stockListSynTime);
            // The timestamp is stored only when a sync is scheduled, so skipped runs do not push
            // the ten-minute window forward.
            PreferenceHelper.putLong(app,
                    "_sp_syn_time_after_auth_success", "syn_selfstock_time",
                    confirmTime);
        }
        
        synTechSyn();
        
        // Must run before handleRequestAfterUpdatePassport, because that method reads
        // mPassLastTime, which is set here.
        syncPassportState();
        
        this.handleRequestAfterUpdatePassport(app);
        // 判断上次同步设备信息是否超过1天
        
        boolean installNew = (confirmTime - deviceInoSynTime >= 86400000L) ? true
                : false;
        if (this.mChangeName || (installNew && !AppHolder.isTemporaryUser())) {
            selfCodeSyncAfterConnectSucceed(confirmTime);
        }
        
        if (!this.mChangeName) {
            // This reassignment happens only when the name did not change; otherwise the variable
            // still holds the self-stock timestamp read earlier when the -2 check below runs.
            preScheduleStockListTime = PreferenceHelper.getLong(
                    app,
                    "_sp_syn_time_after_auth_success",
                    "syn_stocklist");
            boolean needSynStock = (confirmTime - preScheduleStockListTime >= 0) ? true
                    : false;
            // 只做判断，结果未被使用
            if (needSynStock && preScheduleStockListTime > 0
                    ? checkTime(confirmTime, preScheduleStockListTime) : needSynStock) {
            }
        }
        String qsid = new SharedPrefs(
                DataCenter.getManager().getModuleD().getActivity())
                .getValue("qsid");
        // 登录轮询时间的判断
        int time = 7000;
        
        // A stored value of -2 or a qsid of "32" shortens the login poll delay from 7000 ms to
        // 1000 ms.
        if (preScheduleStockListTime == -2) {
            time = 1000;
        }
        else {
            if ("32".equals(qsid)) {
                time = 1000;
            }
            else {
                time = 7000;
            }
        }
        
        String pcSynchNo = PreferenceHelper.getString(
                app, "_sp_pass_temp", "pc_sychno");
        // A pending value makes the sync scheduler run with it directly, and the login style check
        // is skipped.
        if (pcSynchNo != null && !pcSynchNo.equals("")) {
            SyncScheduler.getInstance()
                    .sync(pcSynchNo);
        }
        else {
            loginStyleCheckbeforeSynStockList(time);
        }
        // 清空
        PreferenceHelper.putString(app, "_sp_pass_temp", "pc_sychno", "");
        
        TechDataManager.getInstance()
                .init();
        
        updateUninstallConfig();
    }
    
    private void synTechSyn() {
        UserAccount uobj = AppHolder.getUserAccount();
        // Users with no id, or an id that is empty after trimming, have no per-user cache to load.
        if (uobj == null || uobj.getUserId() == null
                || "".equals(uobj.getUserId().trim())) {
            return;
        }
        
        IndicatorCache.getInstance().loadCache(uobj.getUserId(), "techsync_cache_new.dat");
        
    }
    
    private void handleRequestAfterUpdatePassport(Context activity) {
        Logger
                .debug("AppNetOperationManager",
                        "AppNetOperationManager_handleRequestAfterUpdatePassport:info=1");
        if (AppHolder.getUserSettings() == null) {
            return;
        }
        
        // Bit 2 of this value asks for an account data sync and bit 4 asks for a session refresh.
        // Example: 6 triggers both, and 0 triggers only the sync, and only when mPassLastTime is
        // false.
        int simpleFlag = AppHolder.getUserSettings().getUpdateFlags(activity);
        
        UserAccount uobj = AppHolder.getUserAccount();
        if (uobj == null || uobj.getUserId() == null || "".equals(uobj.getUserId().trim())) {
            return;
        }
        
        if (AppHolder.isTemporaryUser()) {
            return;
        }
        
        Logger.debug("AppNetOperationManager",
                "AppNetOperationManager_handleRequestAfterUpdatePassport:info=2,flag=" + simpleFlag);
        
        if ((simpleFlag & 2) == 2 || !mPassLastTime) {
            syncAccountData();
            Logger.debug("AppNetOperationManager",
                    "AppNetOperationManager_handleRequestAfterUpdatePassport:info=3");
        }
        
        if ((simpleFlag & 4) == 4) {
            SessionHelper.getInstance(activity)
                    .refreshSession();
            Logger.debug("AppNetOperationManager",
                    "AppNetOperationManager_handleRequestAfterUpdatePassport:info=4");
        }
    }
    
    /**
     * 用户信息查询接口返回，在线程池中异步处理
     * 
     * @param val
     */
    private void handleAccountResponse(byte[] val) {
        // The response bytes are parsed on the thread pool, so the login callback does not block
        // on them.
        AccountResponseHandler handler = new AccountResponseHandler(
                this, val);
        ThreadPool.getInstance()
                .execute(handler);
    }
    
    /**
     * Detaches the shared instance from the current account's listener list.
     */
    public static void refresh() {
        unregisterAccountListener();
    }
    
    
    private void syncPassportState() {
        UserAccount userInfo = AppHolder.getUserAccount();
        if (userInfo == null || userInfo.getUserId() == null || "".equals(userInfo.getUserId().trim())) {
            return;
        }
        IndicatorCache indCache =  IndicatorCache.getInstance();
        String userId=userInfo.getUserId();
        // The validity flag is read before reset and written back after, so clearing the per-user
        // cache keeps the passport state.
        boolean isPassportSucess=indCache.isPassportValid(userId);
        indCache.reset(userId);
        indCache.setPassportValid(userId, isPassportSucess);
        this.mPassLastTime=isPassportSucess;
    }
    
    
    private void loadCookieOrLogin() {
        byte[] val = null;
        // A stored account response is used in place of a network request; only when there is none
        // is authentication requested.
        if (DataCenter.getManager().getAccountInfo() != null) {
            val = DataCenter.getManager().getAccountInfo().getResponse();
        }
        if (val == null) {
            requestAuthentication();
        }
        else {
            handleAccountResponse(val);
        }
    }
    
    /**
     * 在登录后启动服务 network登录后的启动
     */
    @Override
    public void onLoginComplete() {
        
        // Order matters: UI tasks are posted first, then the cookie is restored before
        // afterAuthSuccess schedules requests, and the VIP state and ads are refreshed last.
        postActivityCallbacks();
        // 恢复URL-cookie 值
        loadUrlCookie();
        
        afterAuthSuccess();
        
        // 通知vip 状态改变
        notifyVipStateChanged();
        
        if(AppHolder.getContextHolder()!=null && AppHolder.getContextHolder().getActivity()!=null){
            HxBannerAdManager.getInstance(AppHolder.getContextHolder().getActivity()).afterConnectedServerToRefreshAd();
        }
    }
    
    final void requestAuthentication() {
        Activity activity = AppHolder.getContextHolder().getActivity();
        int doubleConfig =  AppHolder.getFeatureFlags().getInt(
                "double_authentication", 0);
        UserAccount uobj = AppHolder.getUserAccount();
        // An account that is not logged in gets a passport request, unless a stored boolean keyed
        // by its user name says it already logged in. A logged-in account gets the two-factor
        // request only when the double_authentication flag is 10000.
        boolean isSYWJLogin = uobj != null && uobj.isLoggedIn();
        if (!isSYWJLogin) {
            PassportRequester pb = new PassportRequester();
            boolean isLogin = uobj != null && PreferenceHelper.getBoolean(
                    activity, "simple_database",
                    uobj.getUserName(), false);
            if (!isLogin) {
                try {
                    // A failure to get an instance id is printed and the request is dropped, with
                    // no retry.
                    pb.request(FrameManager.getInstanceId(pb));
                }
                catch (InstanceIdException e) {
                    e.printStackTrace();
                }
                
            }
        }
        else {
            // 双验
            if (doubleConfig == 10000) {
                String account = uobj
                        .getSecondAccount();
                // Without a second account there is nothing to send, so the two-factor request is
                // skipped.
                if (account == null || account.length() == 0) {
                    return;
                }
                TwoFactorBuilder pb = new TwoFactorBuilder();
                pb.setListener(this);
                AppHolder.sendRequestWithFlags(
                        2022,
                        1030, pb.getInstanceId(),
                        pb.build(account), true, true);
            }
        }
    }
    
    public void loadUrlCookie() {
        String name = null;
        String md5 = null;
        String url = "https://www.stockapp.example/docookie.php?";
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        UserAccount uobj = AppHolder.getUserAccount();
        if (uobj == null) {
            return;
        }
        
        int doubleAuth = AppHolder.getFeatureFlags().getInt(
                "double_authentication", 0);
        // Flag 0 uses the primary name and password hash and 10000 uses the second account; any
        // other value leaves both null and ends in the error log below.
        if (doubleAuth == 0) {
            name = uobj.getUserName();
            md5 = uobj.getPasswordMd5();
        }
        else if (doubleAuth == 10000) {
            name = uobj.getSecondAccount();
            md5 = uobj.getSecondPassword();
        }
        if ((name != null && md5 != null)) {
            String signvalid = uobj.getSignValid();
            String sid = uobj.getSid();
            String value = null;
            String key = null;
            // Only the user name is URL-encoded, with GBK, and the other values are appended as
            // they are. Example: name "a", md5 "m", empty signvalid, sid "s" gives the query
            // "uname=a&passwd=m&sid=s".
            if (name != null && !"".equals(name)) {
                try {
                    value = URLEncoder.encode(name, "GBK");
                }
                catch (UnsupportedEncodingException e) {
                    // An encoding failure still appends the key, with an empty value.
                    value = "";
                    Logger.error("AppNetOperationManager_loadUrlCookie_Exception:" + e.getMessage());
                }
                key = "uname";
                sb.append(key)
                        .append("=")
                        .append(value)
                        .append("&");
            }
            
            if (md5 != null && !"".equals(md5)) {
                value = md5;
                key = "passwd";
                sb.append(key)
                        .append("=")
                        .append(value)
                        .append("&");
            }
            
            if (signvalid != null && !"".equals(signvalid)) {
                value = signvalid;
                key = "signvalid";
                sb.append(key)
                        .append("=")
                        .append(value)
                        .append("&");
            }
            
            if (sid != null && !"".equals(sid)) {
                value = sid;
                key = "sid";
                sb.append(key)
                        .append("=")
                        .append(value);
            }
            url = sb.toString();
            ComponentHost2 ViewManager = AppHolder.getContextHolder();
            if (ViewManager != null) {
                ViewManager.setCookieUrl(url);
            }
        }
        else {
            // The password hash is masked as *** so it never appears in the log.
            Logger.error("AppNetOperationManager_loadUrlCookie:name=" + name
                    + ", md5:" + (md5 == null ? "null" : "***"));
        }
    }
    
    /**
     * 在登录成功//连接socket成功后，需要刷新url的cookie值
     */
    @Override
    public void onLoginRefresh() {
        loadUrlCookie();
    }
    
    @Override
    public String getUserLicense() {
        return "AppNetOperationManager";
    }
    
    @Override
    public boolean isMultiable() {
        return false;
    }
    
    @Override
    public void onNameChanged(String oldName, String newName) {
        // A real change needs both names non-null and different; any other call resets the flag,
        // so only the latest notification counts.
        if(oldName!=null&&newName!=null&&!oldName.equals(newName)){
            mChangeName = true;
            // The indicator cache is cleared unless the old name starts with "mt_".
            if(!oldName.startsWith("mt_"))
            {
                IndicatorCache.getInstance().clear();
            }
        }
        else{
            mChangeName=false;
        }
    }
    
    @Override
    public void onSidChanged(String oldSid, String newSid) {
    }
    
    private void notifyVipStateChanged() {
        // Uses the same lock as the synchronized setVipStateListener, so a listener being swapped
        // is never notified halfway through; the lock is reentrant when called from there.
        synchronized (this) {
            if (vipStateListener != null) {
                
                UserAccount uobj = AppHolder.getUserAccount();
                if (uobj != null
                        && AppUtils.isVip(uobj.getSid())) {
                    // State 1 means the account's sid is VIP, and state 2 covers both a non-VIP
                    // account and no account.
                    vipStateListener.notifyVipState(1);
                }
                else {
                    vipStateListener.notifyVipState(2);
                }
            }
        }
    }
    
    public synchronized void setVipStateListener(VipStateListener vipStateListener) {
        this.vipStateListener = vipStateListener;
        CommunicationService service = CommunicationService.getInstance();
        if (service != null) {
            ServiceState state = service.getServiceState();
            // A listener set after login would miss the onLoginComplete notification, so it gets
            // the current state at once.
            if (state != null && state.isLoggedIn()) {
                notifyVipStateChanged();
            }
        }
    }
    
    private void syncAccountData() {
        IndicatorCache.getInstance().sync();
    }
    
    private void initLocalDataState() {
        try {
            BaseComponentManager cm = DataCenter.getManager();
            // Local settings are registered and loaded only for this manager type, and any
            // exception is logged at info level and not rethrown.
            if (cm instanceof ComponentManagerImpl) {
                LocalSettings ls = LocalSettings.getInstance();
                ((ComponentManagerImpl)cm).register(ls);
                ls.load(true);
            }
        }
        catch (Exception e) {
            Logger.info("AppNetOperationManager", e.getMessage());
        }
    }
    
    public void registerAccountListener() {
        UserAccount uobj = AppHolder.getUserAccount();
        if (uobj != null) {
            uobj.addListener(this);
        }
    }
    
    public static void unregisterAccountListener() {
        UserAccount uobj = AppHolder.getUserAccount();
        if (uobj != null) {
            uobj.removeListener(handler);
        }
    }
    
    private void postActivityCallbacks() {
        ComponentHost2 ViewManager = AppHolder.getContextHolder();
        StockDataSource ddc = AppHolder.getStockDataSource();
        if (ViewManager != null && ddc != null) {
            AccountInfo userInfo = ViewManager.getAccountInfo();
            CommunicationService service = CommunicationService.getInstance();
            // A connection state of 2 is required, and the view's account must be the data
            // source's current account before any task is posted.
            if (service != null && service.getConnectionState() == 2 && userInfo != null
                    && ddc.isCurrentAccount(userInfo.getAccountId())) {
                if (ViewManager.getHandler() != null) {
                    ViewManager.getHandler().post(new AccountRefreshTask(this, userInfo));
                }
                // The foreground task is posted only when the slide menu is open and the current
                // activity is a TabActivity.
                if (userInfo.getConfig().isSlideMenuOpen() && ViewManager.getActivity() instanceof TabActivity
                        && ViewManager.getHandler() != null) {
                    ViewManager.getHandler().post(new TabForegroundTask(this, ViewManager));
                }
            }
        }
    }
    
    private void updateUninstallConfig() {
        String info = postDataInfo();
        // When building the info fails, the uninstall config keeps its previous parameters.
        if (info != null) {
            UninstallConfig.setParams(info);
        }
    }
    
    /**
     * Builds a query string that starts with '?' and holds user id, user name, app version, a
     * fixed inner version, platform, channel, model and API level, each value UTF-8 encoded except
     * the platform and API level.
     */
    private String postDataInfo() {
        String info = null;
        UserAccount userInfo = AppHolder.getUserAccount();
        Context context = HexinApplication.getInstance();
        
        if (userInfo != null && context != null) {
            String pas = userInfo.getUserId();
            String user = userInfo.getUserName();
            try {
                String applicationVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                String sourceId = new SharedPrefs(context).getValue("sourceid");
                String productMode = Build.MODEL;
                int apiVersion = Build.VERSION.SDK_INT;
                StringBuffer strUrl = new StringBuffer();
                strUrl.append("?uid=")
                        .append(URLEncoder.encode(pas, "utf-8"));
                strUrl.append("&uname=")
                        .append(URLEncoder.encode(user, "utf-8"));
                strUrl.append("&appVersion=")
                        .append(URLEncoder.encode(applicationVersion, "utf-8"));
                strUrl.append("&innerVersion=")
                        .append(URLEncoder.encode("G037.08.11.1.32", "utf-8"));
                strUrl.append("&platform=")
                        .append("gphone");
                strUrl.append("&channel=")
                        .append(URLEncoder.encode(sourceId, "utf-8"));
                strUrl.append("&mobleModel=")
                        .append(URLEncoder.encode(productMode, "utf-8"));
                strUrl.append("&apiVersion=")
                        .append(apiVersion);
                info = strUrl.toString();
            }
            catch (PackageManager.NameNotFoundException e) {
                // A missing package is printed and any other exception is dropped; either way info
                // stays null.
                e.printStackTrace();
            }
            catch (Exception e) {
            }
        }
        
        return info;
    }
}
