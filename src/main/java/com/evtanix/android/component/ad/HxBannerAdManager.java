/*
 * Fetches a comma-separated list of request parameter names and a JSON banner ad list over HTTP,
 * caches both, and keeps the parsed ads in mBannerAdListModel as an id-to-model map plus
 * per-position percent maps. reStartShowAd drives the usual path: parameters first, then the list,
 * then adShowFlow. adShowFlow checks whether the current page's position has a ready ad, starts a
 * Timer that rotates ads, and starts the download of the first queued missing image. Images are
 * looked up and saved under the external-storage folder when it is usable, otherwise under the app
 * cache folder, and files untouched for 30 days are deleted at most once a day. groupKey and
 * userFlag are shared scratch fields: getBannerAdDataCacheName must set them just before
 * saveBannerAdData builds its cache key.
 */
package com.evtanix.android.component.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.evtanix.optimize.BannerAdReadCacheCallback;
import com.evtanix.optimize.BannerAdShowTask;
import com.evtanix.optimize.BannerAdRefreshTask;
import com.evtanix.optimize.BannerAdHandler;
import com.evtanix.optimize.BannerAdListModel;
import com.evtanix.optimize.BannerParameterModel;
import com.evtanix.optimize.BannerAdDownloadListener;
import com.evtanix.optimize.BannerAdShowTimerTask;
import com.evtanix.optimize.ImageRequestManager;
import com.evtanix.optimize.ApkDownloadInfo;
import com.evtanix.optimize.AccountInfo;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.CacheItem;
import com.evtanix.optimize.MobileDataCache;
import com.evtanix.optimize.CacheCallback;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.FileCache;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class HxBannerAdManager {
    /**
     * Key of the object in the list response that holds one child object per ad position, each
     * with its ads under BANNER_AD.
     */
    private static final String ADLIST = "adlist";
    /**
     * One of the adsFlag states. AD_EXIST means at least one ad of the current page's position can
     * be shown right now. NO_AD means the page has no position or the position is empty.
     * AD_UNLOADING means ads exist but none is ready. REQUEST_ERROR marks a failed or unparsable
     * list request.
     */
    private static final int AD_EXIST = 3;
    private static final String AD_POSITION_INDEX = "index";
    private static final String AD_POSITION_KAIPING = "kaiping";
    private static final String AD_POSITION_YUNYING = "yunying";
    public static final String AD_TYPE_ADMOB = "admob";
    public static final String AD_TYPE_ADWO = "adwoad";
    public static final String AD_TYPE_DOMOB = "domobad";
    public static final String AD_TYPE_HEXIN = "hexinad";
    public static final String AD_TYPE_VPON = "vponad";
    private static final int AD_UNLOADING = 2;
    public static final String BANNER_AD = "ad";
    /**
     * Cache name of the raw list response; reStartShowAd reads it back when the list is still
     * fresh but nothing is in memory.
     */
    public static final String BANNER_LISTFILE = "banner_ad_list.txt";
    /**
     * Together with group key 4 (list) or 3 (parameters), these flags tell the two cache entries
     * apart in the key that saveBannerAdData builds.
     */
    private static final int BANNER_LIST_CACHE_USERFLAG = 8;
    private static final int BANNER_PARAMETER_CACHE_USERFLAG = 4;
    /**
     * Stays null when AppUtils.getStorageRoot() returns null at class load; every reader then
     * falls back to mobiCachePath.
     */
    private static String BANNERAD_SD_PATH = null;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is the minimum gap between
     * image clean-ups and the unit of the parameter validity check.
     */
    public static final long DELETE_IMG_PERIOD = 86400000;
    /**
     * Thirty days: 30 × 86,400,000 = 2,592,000,000 ms, which is above Integer.MAX_VALUE and so
     * needs a long.
     */
    public static final long KEEP_IMG_PERIOD = Long.parseLong("2592000000");
    private static final int NO_AD = 1;
    private static final int REQUEST_ERROR = 4;
    private static final String TAG = "HxBannerAdManager";
    /**
     * Created lazily by getInstance with the first Context it receives; Contexts passed in later
     * are ignored.
     */
    private static HxBannerAdManager instance = null;
    /**
     * Static, but assigned in the constructor; the static deleteBannerAdImg reads it, so it holds
     * the cache path only after an instance exists.
     */
    private static String mobiCachePath;
    /**
     * Keys that appear in the server's parameter list and the list JSON; the parsers and
     * getParameterValueWithKey compare against the same literals directly.
     */
    private final String USERID = "userid";
    private final String ADLISTVERSION = "adlistversion";
    private final String USE_CODE = "use_code";
    private final String MOBI_CODE = "mobi_code";
    private final String IP_CODE = "ip_code";
    private final String GPS_CODE = "gps_code";
    private final String UUID = "uuid";
    private final String DEVICE = "device";
    private final String OPERATOR = "operator";
    private final String ADSIZE = "adsize";
    private final String GET_ADLIST_TIME = "getadlisttime";
    private final String SHOW_AD_TIME = "showadtime";
    private final String SHOW_URL = "showurl";
    private final String CLICK_URL = "clickurl";
    private final String AD_POSITION_ZIXUN = "zixun";
    private final String IMG_URL = "imgurl";
    private final String JUMP_URL = "jumpurl";
    private final String AD_TYPE = "adtype";
    private final String IS_OPEN_INNER_WEBVIEW = "isOpenInnerWebView";
    private final String AD_PERCENT = "percent";

    private final String FOLDER = "hxbannerads";
    /**
     * Page ids whose banner shows the AD_POSITION_ZIXUN ads. Because the list holds Integers,
     * contains(int) autoboxes and matches by value.
     */
    private final List ZIXUNADPAGELIST = Arrays.asList(new Integer[]{1564, 2222, 2220, 2704, 1565, 2713, 2707, 2209});
    private final int SHOW_AD_MAX_TIME = 120;
    private final int SHOW_AD_MIN_TIME = 15;
    private final int REFRESH_ADLIST_MIN_TIME = 120;
    private final int REFRESH_ADLIST_MAX_TIME = 3600;
    private final int HANDLER_DISPLAY_DEFAULT_AD = 2;
    private final int HANDLER_DISPLAY_AD = 1;
    private final int HANDLER_CANCEL_AD = 0;
    private final String BANNER_PARAMETER = "banner_ad_parameter";
    private final String BANNER_LIST = "banner_ad_list";
    /**
     * checked under getCacheDir() by requestAndParseBannerAdParameter to decide whether the
     * parameters must be fetched again.
     */
    private final String BANNER_PARAMETERFILE = "banner_ad_parameter.txt";

    static {
        BANNERAD_SD_PATH = null;
        if (AppUtils.getStorageRoot() != null) {
            BANNERAD_SD_PATH = AppUtils.getStorageRoot().getAbsolutePath() + File.separator + "hexin/hxbannerads";
        }
    }

    /**
     * Starts at NO_AD. Each checkAndExecutorShowAd call overwrites it, and the request path sets
     * it to REQUEST_ERROR on failure.
     */
    private int adsFlag = NO_AD;
    /**
     * positionPercentMap stays null until a list is parsed; reStartShowAd treats that null as
     * "list not loaded in memory", and clearAllData restores it by replacing the model.
     */
    public BannerAdListModel mBannerAdListModel = new BannerAdListModel(this);
    public IChangeBannerAdShowStatus mIChangeBannerAdShowStatus;
    /**
     * Parameter names from the server's comma-separated response, turned into "&name=value" pairs
     * by createRequestParameter.
     */
    private List mBannerParameterList = new ArrayList();
    /**
     * Created with the main Looper; checkAndExecutorShowAd posts the default-ad request to it.
     */
    public BannerAdHandler mBannerAdHandler = new BannerAdHandler(this, Looper.getMainLooper());
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so every cancel also nulls this field
     * and the next show creates a new Timer.
     */
    private Timer mShowBannerAdTimer;

    /**
     * Scratch values: the constructor uses groupKey to register both cache groups, and
     * getBannerAdDataCacheName rewrites both fields just before saveBannerAdData reads them.
     */
    private int groupKey = 0;
    private int userFlag = 0;
    private String mAdParameterURL;
    private String mAdListURL;
    private BannerAdDownloadListener notifyDownloadListener;
    /**
     * Gates entryShowBannerAd; nothing in this class sets it to true.
     */
    public boolean isServerConnected = false;

    /**
     * Set to true only when the parameters are fetched from the network, and reset at the end of
     * requestAndParseBannerAdList. While it is true, reStartShowAd returns at once.
     */
    private boolean isRequestingAd = false;
    public Context mContext;

    public boolean isBannerAdShowing = false;
    private BannerParameterModel mBannerParameterModel;

    /**
     * Rebuilt from scratch by getNeedDownLoadImgList; startDownLoadImg takes only element 0.
     */
    public List needLoadImgList = new ArrayList();

    /**
     * JSON with the four parameter values, written by parseBannerAdListData when needSave is true
     * and read back in the constructor.
     */
    private String bannerListParameterCacheName = "bnlistparameterCache.txt";
    private OnAdsListReceiverListener mOnAdsListReceiverListener = null;

    /**
     * Passed to MobileDataCache.fetchEntry each time response data is handed to the cache.
     */
    CacheCallback readCacheCallback = new BannerAdReadCacheCallback(this);

    /**
     * Registers cache groups 3 and 4, each with a limit of 100, before anything is saved into
     * them. It then reads the persisted parameter values and loads both request URLs from
     * resources.
     */
    public HxBannerAdManager(Context context) {
        groupKey = 3;
        initCacheMap(groupKey, 100, false);
        groupKey = 4;
        initCacheMap(groupKey, 100, false);

        mContext = context;
        // The path ends in a separator and readers append another one, for example
        // ".../cache/hxbannerads//a.png"; java.io.File collapses the doubled separator.
        mobiCachePath = mContext.getCacheDir() + File.separator + FOLDER + File.separator;
        // Must come after mContext is assigned, because the cache read and BannerParameterModel
        // both use it.
        getBannerListParameterCache();
        mAdParameterURL = context.getResources().getString(R.string.banner_ad_parameter_url);
        mAdListURL = context.getResources().getString(R.string.banner_ad_list_url);
    }

    /**
     * Checking for shows runs before the download, so images still missing at this moment do not
     * count as ready in this pass.
     */
    public final void adShowFlow() {
        Logger.debug("AM_ADS", "HxBannerAdManager adShowFlow");
        checkAndExecutorShowAd();
        excuteDownLoadImg();
    }

    /**
     * For each ad id in the percent map, only "hexinad" ads need an image file. An ad is queued
     * when its image is missing on disk and no queued ad has the same imgName, so ads sharing an
     * image download it once. Null or empty percent maps add nothing.
     */
    private void addNeedLoadAdToList(List needLoadList, HashMap cpPercent, HashMap adModelList) {
        if (cpPercent != null && !cpPercent.isEmpty()) {
            Iterator iterator = cpPercent.keySet().iterator();
            while (iterator.hasNext()) {
                BannerAdModel adModel = (BannerAdModel) adModelList.get(iterator.next());
                if (adModel != null && "hexinad".equals(adModel.adType)) {
                    // Passing true refreshes the last-modified time of an image that exists, which
                    // keeps it out of the 30-day clean-up while the ad is still listed.
                    if (adModel.imgName != null && !isAdImgObjectExit(adModel.imgName, true) && !hasContainsDownLoadImg(needLoadList, adModel.imgName)) {
                        needLoadList.add(adModel);
                    }
                }
            }
        }
    }

    /**
     * Describes one download: the target folder comes from getDownLoadFilePath, the URL is the
     * ad's imgUrl, and the file name is the imgName taken from that URL, so later lookups by
     * imgName find the file. It then hands the job to downloadFiles.
     */
    private void buildEQSiteInfoBean(BannerAdModel bannerAdModel) {
        Logger.debug("AM_ADS", "HxBannerAdManager buildEQSiteInfoBean");
        String imgName = bannerAdModel.imgName;
        String imgUrl = bannerAdModel.imgUrl;
        ApkDownloadInfo apkDownloadInfo = new ApkDownloadInfo();
        apkDownloadInfo.setSavePath(getDownLoadFilePath());
        apkDownloadInfo.setUrl(imgUrl);
        apkDownloadInfo.setFileName(imgName);
        downloadFiles(apkDownloadInfo);
    }

    public final void checkAndExecutorShowAd() {
        // Seconds between rotations, as parsed from the list's "showadtime"; a value of 0 or less
        // stops the timer from starting even when ads exist.
        long showTime = Long.valueOf(mBannerAdListModel.getShowAdTime());
        Logger.debug("AM_ADS", "HxBannerAdManager checkAndExecutorShowAd showTime=" + showTime);
        HashMap bannerAdPositionPercentMap = new HashMap();
        HashMap bannerAdList = new HashMap();
        // Besides returning the state, this fills bannerAdPositionPercentMap with the current
        // page's ad id → percent map, which the timer task receives.
        adsFlag = getCPNeedAdAndExit(bannerAdPositionPercentMap);
        if (adsFlag == AD_EXIST && showTime > 0L) {
            Logger.debug("AM_ADS", "HxBannerAdManager checkAndExecutorShowAd show AD_EXIST");
            // A rotation already running is cancelled first, so only one task runs at a time.
            onStopBannerAdShow();
            // onStopBannerAdShow has just nulled any running Timer, so this creates a new one
            // every time a rotation starts.
            if (mShowBannerAdTimer == null) {
                mShowBannerAdTimer = new Timer("hx_bannerAdManager");
            }
            isBannerAdShowing = true;
            // A shallow copy, so the running task keeps its own map when a later parse assigns a
            // new adModelMap.
            bannerAdList.putAll(mBannerAdListModel.adModelMap);
            // The first run has zero delay, and later runs come every showTime × 1000 ms; for
            // example, showadtime "30" gives 30,000 ms.
            mShowBannerAdTimer.scheduleAtFixedRate(new BannerAdShowTimerTask(this, bannerAdPositionPercentMap, bannerAdList), 0, showTime * 1000);
        } else if (adsFlag == REQUEST_ERROR) {
            Logger.debug("AM_ADS", "HxBannerAdManager checkAndExecutorShowAd show default ads");
            // Only REQUEST_ERROR leads to the default ad. The message code is AD_UNLOADING (2),
            // the same value as HANDLER_DISPLAY_DEFAULT_AD.
            Message defaultAdMessage = new Message();
            defaultAdMessage.what = AD_UNLOADING;
            mBannerAdHandler.sendMessage(defaultAdMessage);
        } else {
            // Covers NO_AD and AD_UNLOADING, or AD_EXIST with showTime ≤ 0: nothing is shown or
            // cancelled here, and a later call can start the rotation once images arrive.
            Logger.debug("AM_ADS", "HxBannerAdManager checkAndExecutorShowAd adsFlag=" + adsFlag);
        }
    }

    /**
     * Returns true when the path already exists or mkdirs creates it. It returns false for null or
     * a failed mkdirs, and exceptions count as false.
     */
    private boolean checkCacheFileAvailable(File dirFile) {
        boolean isFileAvailable = false;
        try {
            if (dirFile != null) {
                if (!dirFile.exists()) {
                    isFileAvailable = dirFile.mkdirs();
                } else {
                    isFileAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFileAvailable;
    }

    /**
     * Same test as checkCacheFileAvailable, but external storage must also report the state
     * "mounted". It is static because deleteBannerAdImg uses it.
     */
    private static boolean checkSDFileAvailable(File dirFile) {
        boolean isFileAvailable = false;
        try {
            if (dirFile != null && Environment.getExternalStorageState().equals("mounted")) {
                if (!dirFile.exists()) {
                    isFileAvailable = dirFile.mkdirs();
                } else {
                    isFileAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFileAvailable;
    }

    /**
     * Replacing the model, rather than clearing it, brings positionPercentMap back to null and
     * showAdTime back to the model's defaults.
     */
    private void clearAllData() {
        needLoadImgList.clear();
        mBannerAdListModel = new BannerAdListModel(this);
        mBannerParameterList.clear();
    }

    /**
     * Persists just the four values that getBannerListParameterCache reads back. A null field
     * leaves its key out, so optString returns "" after reloading.
     */
    private JSONObject createJsonObject(BannerParameterModel bannerParameterModel) {
        JSONObject bannerParamJson = new JSONObject();
        try {
            bannerParamJson.put("adlistversion", bannerParameterModel.adListVersion);
            bannerParamJson.put("use_code", bannerParameterModel.useCode);
            bannerParamJson.put("mobi_code", bannerParameterModel.mobiCode);
            bannerParamJson.put("ip_code", bannerParameterModel.getIpCode());
        } catch (JSONException e) {
            Logger.error("sendlog", "HxBannerAdManager createJsonObject JSONException= " + e.getMessage());
            e.printStackTrace();
        }
        return bannerParamJson;
    }

    /**
     * Builds "&name=value" for each parameter name except "platform". For example, [adlistversion,
     * uuid] gives "&adlistversion=12&uuid=<random>". When a session id exists, "&sid=" is added
     * with its first 15 characters removed; a sid shorter than 15 throws inside the try and the
     * sid is simply left out.
     */
    private String createRequestParameter() {
        StringBuffer sb = new StringBuffer();
        String op;
        if (mBannerParameterList != null && !mBannerParameterList.isEmpty()) {
            for (Iterator iterator = mBannerParameterList.iterator(); iterator.hasNext();) {
                op = (String) iterator.next();
                if (!"platform".equals(op)) {
                    sb.append("&").append(op + "=").append(getParameterValueWithKey(op));
                }
            }
        }

        if (AppHolder.getUserAccount() != null && AppHolder.getUserAccount().getSid() != null) {
            try {
                sb.append("&sid=" + AppHolder.getUserAccount().getSid().substring(15, AppHolder.getUserAccount().getSid().length()));
            } catch (Exception e) {
            }
        }
        return sb.toString();
    }

    /**
     * Runs at most once per DELETE_IMG_PERIOD, timed by the preference "sp_bannerad_delete_time".
     * It removes files older than KEEP_IMG_PERIOD from the external folder, when mounted, and from
     * the cache folder, then stores the current time.
     */
    public static void deleteBannerAdImg(Context context) {
        long lastDeleteTime = PreferenceHelper.getLong(context, "_sp_bannerad", "sp_bannerad_delete_time").longValue();
        long curTime = System.currentTimeMillis();
        if (curTime - lastDeleteTime > DELETE_IMG_PERIOD) {
            if (BANNERAD_SD_PATH != null && AppUtils.getStorageRoot() != null) {
                File sdcarFile = new File(BANNERAD_SD_PATH);
                if (checkSDFileAvailable(sdcarFile)) {
                    deleteInvalidImg(BANNERAD_SD_PATH, KEEP_IMG_PERIOD);
                }
            }
            deleteInvalidImg(mobiCachePath, KEEP_IMG_PERIOD);
            PreferenceHelper.putLong(context, "_sp_bannerad", "sp_bannerad_delete_time", System.currentTimeMillis());
        }
    }

    /**
     * Deletes each direct entry of the folder whose last-modified time is more than period ms in
     * the past. A missing or empty folder does nothing.
     */
    private static void deleteInvalidImg(String path, long period) {
        File imgFolder = new File(path);
        if (imgFolder.exists()) {
            File[] imgFile = imgFolder.listFiles();
            if (imgFile != null && imgFile.length > 0) {
                long curTime = System.currentTimeMillis();
                File file;
                for (int i = 0; i < imgFile.length; i++) {
                    file = imgFile[i];
                    if (curTime - file.lastModified() > period) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * The list must be rebuilt before the download starts, because startDownLoadImg reads its
     * first element.
     */
    public final void excuteDownLoadImg() {
        getNeedDownLoadImgList();
        startDownLoadImg();
    }

    /**
     * Same lookup order as getDownLoadFilePath and isAdImgObjectExit: external folder first, then
     * the app cache. It returns null when neither copy can be loaded.
     */
    public final Bitmap getAdImgBitmap(String imgname) {
        Bitmap bitmap = null;
        if (BANNERAD_SD_PATH != null) {
            File sdcarFile = new File(BANNERAD_SD_PATH);
            if (checkSDFileAvailable(sdcarFile)) {
                String filepath = BANNERAD_SD_PATH + File.separator + imgname;
                bitmap = BitmapLoader.getInstance().loadBitmap(filepath);
            }
        }
        if (bitmap == null) {
            File file = new File(mobiCachePath);
            if (checkCacheFileAvailable(file)) {
                String filepath = mobiCachePath + File.separator + imgname;
                bitmap = BitmapLoader.getInstance().loadBitmap(filepath);
            }
        }
        return bitmap;
    }

    /**
     * Sets groupKey and userFlag as a side effect: parameters use 3/4 with
     * banner_ad_parameter.txt, and the list uses 4/8 with banner_ad_list.txt. An unknown tag
     * returns null and leaves both fields unchanged.
     */
    private String getBannerAdDataCacheName(String cacheGroupName) {
        String bannerAdDataCacheName = null;
        if ("banner_ad_parameter".equals(cacheGroupName)) {
            groupKey = 3;
            userFlag = BANNER_PARAMETER_CACHE_USERFLAG;
            bannerAdDataCacheName = BANNER_PARAMETERFILE;
        } else if ("banner_ad_list".equals(cacheGroupName)) {
            groupKey = 4;
            userFlag = BANNER_LIST_CACHE_USERFLAG;
            bannerAdDataCacheName = BANNER_LISTFILE;
        }
        return bannerAdDataCacheName;
    }

    /**
     * When the cache file is missing or is not JSON, the model keeps whatever values its
     * constructor gives.
     */
    private void getBannerListParameterCache() {
        JSONObject bannerParamJson = getJsonCacheFile(bannerListParameterCacheName, mContext);
        mBannerParameterModel = new BannerParameterModel(this, mContext);
        if (bannerParamJson != null) {
            mBannerParameterModel.adListVersion = bannerParamJson.optString("adlistversion");
            mBannerParameterModel.useCode = bannerParamJson.optString("use_code");
            mBannerParameterModel.mobiCode = bannerParamJson.optString("mobi_code");
            mBannerParameterModel.ipCode = bannerParamJson.optString("ip_code");
        }
    }

    /**
     * Returns AD_EXIST as soon as an ad of the page's position needs no image (any adType other
     * than "hexinad") or its image file is on disk. It returns AD_UNLOADING when the position has
     * ads but none is ready, and NO_AD otherwise. For example, on page 1564 with zixun {a:50,
     * b:50}, where a is a hexinad ad without a file and b is "admob", the result is AD_EXIST.
     */
    private int getCPNeedAdAndExit(HashMap percent) {
        Logger.debug("AM_ADS", "HxBannerAdManager getCPNeedAdAndExit");
        // Stays -1 when no host or account is available; -1 matches neither branch, so the result
        // is NO_AD.
        int currentPageId = -1;
        ComponentHost2 component = AppHolder.getContextHolder();
        if (component != null) {
            AccountInfo accountInfo = component.getAccountInfo();
            if (accountInfo != null) {
                currentPageId = accountInfo.getPageId();
                Logger.debug("AM_ADS", "HxBannerAdManager getCPNeedAdAndExit currentPageId=" + currentPageId);
            }
        }
        if (ZIXUNADPAGELIST.contains(currentPageId)) {
            HashMap zxPageBannerAdPositionPercentMap;
            if (mBannerAdListModel != null && mBannerAdListModel.positionPercentMap != null && mBannerAdListModel.adModelMap != null) {
                zxPageBannerAdPositionPercentMap = (HashMap) mBannerAdListModel.positionPercentMap.get(AD_POSITION_ZIXUN);
                if (zxPageBannerAdPositionPercentMap != null && !zxPageBannerAdPositionPercentMap.isEmpty()) {
                    BannerAdModel bannerAdModel;
                    // The caller's map receives the percents before any check, so it is filled
                    // even when the result is AD_UNLOADING.
                    percent.putAll(zxPageBannerAdPositionPercentMap);
                    Iterator iterator = zxPageBannerAdPositionPercentMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        bannerAdModel = (BannerAdModel) mBannerAdListModel.adModelMap.get(iterator.next());
                        // Ids listed for the position but absent from the model map are skipped
                        // rather than treated as ready.
                        if (bannerAdModel == null) {
                            continue;
                        }
                        if (!"hexinad".equals(bannerAdModel.adType)) {
                            return AD_EXIST;
                        }
                        // Passing false means a check for display does not refresh the file's
                        // modified time.
                        if (isAdImgObjectExit(bannerAdModel.imgName, false)) {
                            return AD_EXIST;
                        }
                    }
                    return AD_UNLOADING;
                }
            }
        // page that shows the ads of the index position
        } else if (currentPageId == 2790 && mBannerAdListModel != null && mBannerAdListModel.positionPercentMap != null && mBannerAdListModel.adModelMap != null) {
            // Despite the variable name, this is the AD_POSITION_INDEX map.
            HashMap zxPageBannerAdPositionPercentMap = (HashMap) mBannerAdListModel.positionPercentMap.get(AD_POSITION_INDEX);
            if (zxPageBannerAdPositionPercentMap != null && !zxPageBannerAdPositionPercentMap.isEmpty()) {
                BannerAdModel bannerAdModel;
                percent.putAll(zxPageBannerAdPositionPercentMap);
                if (!zxPageBannerAdPositionPercentMap.isEmpty()) {
                    Iterator iterator = zxPageBannerAdPositionPercentMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        bannerAdModel = (BannerAdModel) mBannerAdListModel.adModelMap.get(iterator.next());
                        if (bannerAdModel == null) {
                            continue;
                        }
                        if (!"hexinad".equals(bannerAdModel.adType)) {
                            return AD_EXIST;
                        }
                        if (isAdImgObjectExit(bannerAdModel.imgName, false)) {
                            return AD_EXIST;
                        }
                    }
                }
                return AD_UNLOADING;
            }
        }
        return NO_AD;
    }

    /**
     * Reads the whole cache stream into one array sized by available() and decodes it as UTF-8. It
     * returns null for a missing cache, an empty file or an IOException.
     */
    private String getCacheData(String bannerListCacheName, Context context) {
        String data = null;
        InputStream cacheFileInputStream = null;
        ByteArrayOutputStream mbaos = null;
        try {
            cacheFileInputStream = FileCache.openCacheInputStream(context, bannerListCacheName);
            if (cacheFileInputStream != null) {
                DataInputStream dis = new DataInputStream(cacheFileInputStream);
                int len = dis.available();
                if (len > 0) {
                    byte[] bytes = new byte[len];
                    dis.read(bytes);
                    if (bytes != null) {
                        data = new String(bytes, "utf-8");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (cacheFileInputStream != null) {
                    cacheFileInputStream.close();
                }
                if (mbaos != null) {
                    mbaos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Downloads must land where isAdImgObjectExit and getAdImgBitmap look first: the external
     * folder when it is mounted and can be created, otherwise the app cache.
     */
    private String getDownLoadFilePath() {
        if (BANNERAD_SD_PATH != null) {
            File sdcarFile = new File(BANNERAD_SD_PATH);
            if (checkSDFileAvailable(sdcarFile)) {
                return BANNERAD_SD_PATH + File.separator;
            }
        }
        return (mobiCachePath + File.separator);
    }

    private String getImgNameWithURL(String url) {
        String[] strs = null;
        if (url != null && !"".equals(url.trim())) {
            strs = url.split("/");
            for (int len = strs.length - 1; len >= 0; len--) {
                if (!"".equals(strs[len])) {
                    return strs[len];
                }
            }
        }
        return null;
    }

    public static HxBannerAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new HxBannerAdManager(context);
        }
        return instance;
    }

    /**
     * Returns null when the cache entry is missing or empty; text that is not valid JSON is logged
     * and also gives null.
     */
    public final JSONObject getJsonCacheFile(String bannerListCacheName, Context context) {
        JSONObject bannerListJSONObject = null;
        try {
            String data = getCacheData(bannerListCacheName, context);
            Logger.debug("AM_ADS", "HxBannerAdManager getJsonCacheFile data=" + data);
            if (data != null) {
                bannerListJSONObject = new JSONObject(data);
            }
        } catch (JSONException e) {
            Logger.error("sendlog", "HxBannerAdManager getJsonCacheFile JSONException= " + e.getMessage());
            e.printStackTrace();
        }
        return bannerListJSONObject;
    }

    /**
     * Queues the missing images of the current page's position ahead of the other position's. When
     * the current page is a zixun page, the zixun images come first. On any other page the two
     * maps are swapped, so the index images come first. When zixun is empty, it adds nothing and
     * the index images follow.
     */
    private void getNeedDownLoadImgList() {
        HashMap zixunAdPositionPercentMap;
        HashMap indexPositionPercentMap;
        Logger.debug("AM_ADS", "HxBannerAdManager getNeedDownLoadImgList");
        needLoadImgList.clear();
        if (mBannerAdListModel == null || mBannerAdListModel.adModelMap == null || mBannerAdListModel.positionPercentMap == null || mBannerAdListModel.positionPercentMap.isEmpty()) {
            return;
        }

        HashMap bannerAdList = mBannerAdListModel.adModelMap;
        HashMap zxpagePositionPercentMap = (HashMap) mBannerAdListModel.positionPercentMap.get(AD_POSITION_ZIXUN);
        HashMap indexpagePositionPercentMap = (HashMap) mBannerAdListModel.positionPercentMap.get(AD_POSITION_INDEX);

        if (zxpagePositionPercentMap == null || zxpagePositionPercentMap.isEmpty()) {
            indexPositionPercentMap = indexpagePositionPercentMap;
            zixunAdPositionPercentMap = zxpagePositionPercentMap;
        } else if (isCurrentPageNeedZXAd()) {
            indexPositionPercentMap = indexpagePositionPercentMap;
            zixunAdPositionPercentMap = zxpagePositionPercentMap;
        } else {
            indexPositionPercentMap = zxpagePositionPercentMap;
            zixunAdPositionPercentMap = indexpagePositionPercentMap;
        }

        addNeedLoadAdToList(needLoadImgList, zixunAdPositionPercentMap, bannerAdList);
        addNeedLoadAdToList(needLoadImgList, indexPositionPercentMap, bannerAdList);
    }

    /**
     * Maps a parameter name to its value. "uuid" gives a new random UUID on every call, and
     * "operator" gives the OS release string. gps_code, device, adsize and unknown names give "".
     */
    private String getParameterValueWithKey(String key) {
        String value = "";
        if ("adlistversion".equals(key)) {
            value = value + mBannerParameterModel.adListVersion;
        } else if ("userid".equals(key)) {
            if (AppHolder.getUserAccount() != null) {
                value = value + AppHolder.getUserAccount().getUserId().trim();
            }
        } else if ("use_code".equals(key)) {
            value = value + mBannerParameterModel.useCode;
        } else if ("mobi_code".equals(key)) {
            value = value + mBannerParameterModel.mobiCode;
        } else if ("ip_code".equals(key)) {
            value = value + mBannerParameterModel.ipCode;
        } else if ("gps_code".equals(key)) {
        } else if ("uuid".equals(key)) {
            value = value + java.util.UUID.randomUUID().toString();
        } else if ("device".equals(key)) {
        } else if ("operator".equals(key)) {
            value = value + android.os.Build.VERSION.RELEASE;
        } else if ("adsize".equals(key)) {
        }
        return value;
    }

    /**
     * Matching is by imgName only, so two ads with the same image file count as one download.
     */
    private boolean hasContainsDownLoadImg(List imglList, String imgName) {
        if (imglList != null && imglList.size() > 0 && imgName != null) {
            Iterator iterator = imglList.iterator();
            while (iterator.hasNext())
                if (imgName.equals(((BannerAdModel) iterator.next()).getImgName())) {
                    return true;
                }
        }
        return false;
    }

    /**
     * Does nothing when no MobileDataCache is available, and swallows exceptions from it.
     */
    private void initCacheMap(int key, int groupmaxnum, boolean isExecuteAllLogic) {
        MobileDataCache networkMgr = AppHolder.getProxyHelper();
        if (networkMgr != null) {
            try {
                networkMgr.initCacheMap(key, null, groupmaxnum, isExecuteAllLogic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the external folder first, then the app cache. It returns true for the first copy
     * found and, when updateTime is set, refreshes that copy's modified time so the 30-day
     * clean-up keeps it. Null or blank names return false.
     */
    public final boolean isAdImgObjectExit(String imgName, boolean updateTime) {
        boolean isExists = false;
        if (imgName != null && !"".equals(imgName.trim())) {
            if (BANNERAD_SD_PATH != null) {
                File sdcarFile = new File(BANNERAD_SD_PATH);
                if (checkSDFileAvailable(sdcarFile)) {
                    String filepath = BANNERAD_SD_PATH + File.separator + imgName;
                    File objectFile = new File(filepath);
                    isExists = objectFile.exists();
                    if (isExists) {
                        if (updateTime) {
                            objectFile.setLastModified(System.currentTimeMillis());
                        }
                        return isExists;
                    }
                }
            }

            File file = new File(mobiCachePath);
            if (checkCacheFileAvailable(file)) {
                String filepath = mobiCachePath + File.separator + imgName;
                File objectFile = new File(filepath);
                isExists = objectFile.exists();
                if (isExists) {
                    if (updateTime) {
                        objectFile.setLastModified(System.currentTimeMillis());
                    }
                    return isExists;
                }
            }
        }
        return isExists;
    }

    /**
     * Same page test as getCPNeedAdAndExit; returns false when the page is unknown.
     */
    private boolean isCurrentPageNeedZXAd() {
        int currentPageId = 0;
        ComponentHost2 component = AppHolder.getContextHolder();
        if (component != null) {
            AccountInfo accountInfo = component.getAccountInfo();
            if (accountInfo != null) {
                currentPageId = accountInfo.getPageId();
                return ZIXUNADPAGELIST.contains(currentPageId);
            }
        }
        return false;
    }

    /**
     * Valid when now minus the stored time is greater than 0 and less than 100 × objectTime ms.
     * For the parameter check, objectTime is DELETE_IMG_PERIOD, which gives 8,640,000,000 ms.
     */
    private boolean isObjectValid(String fileName, String reqSucTimekey, long objectTime) {
        Long ResValidTime = PreferenceHelper.getLong(mContext, fileName, reqSucTimekey);
        if (System.currentTimeMillis() - ResValidTime > 0L && System.currentTimeMillis() - ResValidTime < 100L * objectTime) {
            return true;
        }
        return false;
    }

    /**
     * The window is the stored refresh time in seconds, 1800 by default, times 1000. For example,
     * getadlisttime 600 gives 600,000 ms after the last success. A stored time in the future
     * counts as invalid.
     */
    private boolean isObjectValid(String fileName, String reqSucTimekey, String refreshTimeKey) {
        Long ResValidTime = PreferenceHelper.getLong(mContext, fileName, reqSucTimekey);
        int refreshTime = PreferenceHelper.getInt(mContext, fileName, refreshTimeKey, 1800);
        if (System.currentTimeMillis() - ResValidTime > 0L && System.currentTimeMillis() - ResValidTime < refreshTime * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Copies the four shared codes into both models and stores the server's refresh time. It
     * rebuilds the ad and percent maps only when an "adlist" object is present; otherwise the
     * previous maps stay. A null input sets REQUEST_ERROR and returns false.
     */
    public final boolean parseBannerAdListData(JSONObject bannerAdJsonObject, boolean needSave) {
        Logger.debug("AM_ADS", "HxBannerAdManager parseBannerAdListData");
        boolean isParseSuccess = false;
        if (bannerAdJsonObject != null && !"".equals(bannerAdJsonObject)) {
            mBannerAdListModel.setAdListTime(bannerAdJsonObject.optString("getadlisttime"));
            mBannerAdListModel.setShowAdTime(bannerAdJsonObject.optString("showadtime"));
            mBannerParameterModel.adListVersion = bannerAdJsonObject.optString("adlistversion");
            mBannerAdListModel.adListVersion = mBannerParameterModel.adListVersion;
            mBannerParameterModel.useCode = bannerAdJsonObject.optString("use_code");
            mBannerAdListModel.useCode = mBannerParameterModel.useCode;
            mBannerParameterModel.mobiCode = bannerAdJsonObject.optString("mobi_code");
            mBannerAdListModel.mobiCode = mBannerParameterModel.mobiCode;
            mBannerParameterModel.setIpCode(bannerAdJsonObject.optString("ip_code"));
            mBannerAdListModel.ipCode = mBannerParameterModel.ipCode;
            mBannerAdListModel.showUrl = bannerAdJsonObject.optString("showurl");
            mBannerAdListModel.clickUrl = bannerAdJsonObject.optString("clickurl");
            JSONObject adListObject = bannerAdJsonObject.optJSONObject(ADLIST);
            // reStartShowAd's freshness check reads this value under "sp_bannerad_refresh_time".
            PreferenceHelper.putInt(mContext, "_sp_bannerad", "sp_bannerad_refresh_time", mBannerAdListModel.getAdListTime());
            if (adListObject != null && !"".equals(adListObject)) {
                JSONObject zixunObject = adListObject.optJSONObject(AD_POSITION_ZIXUN);
                JSONObject indexObject = adListObject.optJSONObject(AD_POSITION_INDEX);
                // One model map is shared by both positions, so an id listed under both is parsed
                // once but gets a percent in each position map.
                HashMap bannerAdModels = new HashMap();
                HashMap bannerAdPositionPercentMap = new HashMap();
                if (zixunObject != null && !"".equals(zixunObject)) {
                    JSONObject adsListObject = zixunObject.optJSONObject(BANNER_AD);
                    HashMap zixunPageAdPositionPercentMap = new HashMap();
                    parseBannerAdModel(bannerAdModels, adsListObject, zixunPageAdPositionPercentMap);
                    bannerAdPositionPercentMap.put(AD_POSITION_ZIXUN, zixunPageAdPositionPercentMap);
                }
                if (indexObject != null && !"".equals(indexObject)) {
                    JSONObject adsListObject = indexObject.optJSONObject(BANNER_AD);
                    HashMap indexPageAdPositionPercentMap = new HashMap();
                    parseBannerAdModel(bannerAdModels, adsListObject, indexPageAdPositionPercentMap);
                    bannerAdPositionPercentMap.put(AD_POSITION_INDEX, indexPageAdPositionPercentMap);
                }
                // Assigned only when the response has an "adlist"; without one, the ads parsed
                // earlier remain.
                mBannerAdListModel.adModelMap = bannerAdModels;
                mBannerAdListModel.positionPercentMap = bannerAdPositionPercentMap;
            }

            if (needSave) {
                // Saves the parameter values so the constructor can restore them after a restart.
                JSONObject bannerParamJsonObject = createJsonObject(mBannerParameterModel);
                String contentData = bannerParamJsonObject.toString();
                if (contentData != null) {
                    saveBannerListParameterCache(contentData.getBytes(), bannerListParameterCacheName);
                }
            }
            isParseSuccess = true;
        } else {
            adsFlag = REQUEST_ERROR;
        }
        return isParseSuccess;
    }

    /**
     * For each ad id, an id already parsed only records this position's percent. A new id becomes
     * a model whose imgName comes from its image URL and which opens in the inner web view unless
     * the key says otherwise. A missing "percent" records 0. An entry that is not an object still
     * gets an empty model, but no percent, so the percent maps never reach it.
     */
    private void parseBannerAdModel(HashMap bannerAdModels, JSONObject adJsonObject, HashMap adPositionPercent) {
        Logger.debug("AM_ADS", "HxBannerAdManager parseBannerAdModel adJsonObject=" + adJsonObject);
        if (adJsonObject != null && !"".equals(adJsonObject)) {
            Iterator adListKeys = adJsonObject.keys();
            while (adListKeys.hasNext()) {
                String adId = (String) adListKeys.next();
                BannerAdModel bannerAdModel;
                if (bannerAdModels.containsKey(adId)) {
                    adPositionPercent.put(adId, ((JSONObject) adJsonObject.opt(adId)).optInt(AD_PERCENT));
                } else {
                    bannerAdModel = new BannerAdModel(this);
                    JSONObject adInfoObject = (JSONObject) adJsonObject.opt(adId);
                    if (adInfoObject != null && !"".equals(adInfoObject)) {
                        bannerAdModel.id = adId;
                        bannerAdModel.imgUrl = adInfoObject.optString(IMG_URL);
                        bannerAdModel.jumpUrl = adInfoObject.optString(JUMP_URL);
                        bannerAdModel.imgName = getImgNameWithURL(bannerAdModel.imgUrl);
                        bannerAdModel.adType = adInfoObject.optString(AD_TYPE);
                        bannerAdModel.setOpenInnerWebView(adInfoObject.has(IS_OPEN_INNER_WEBVIEW) ? adInfoObject.optBoolean(IS_OPEN_INNER_WEBVIEW) : true);
                        adPositionPercent.put(adId, adInfoObject.optInt(AD_PERCENT));
                    }
                    bannerAdModels.put(adId, bannerAdModel);
                }
            }
        }
    }

    /**
     * Splits the raw response on commas and keeps non-blank names. For example,
     * "userid,uuid,,platform" gives [userid, uuid, platform], and "platform" is later skipped.
     * Null or blank input keeps the previous list.
     */
    private void parseBannerAdParameterJsonData(String contentData) {
        Logger.debug("AM_ADS", "HxBannerAdManager parseBannerAdParameterJsonData");
        if (contentData != null && !"".equals(contentData.trim())) {
            mBannerParameterList.clear();
            String[] bannerAdParamStrings = contentData.split(",");
            for (String string : bannerAdParamStrings) {
                if (string != null && !"".equals(string.trim())) {
                    mBannerParameterList.add(string);
                }
            }
        }
    }

    /**
     * Reads the top-level "indexversion", but only when the response also has an "adlist" object.
     * It returns 0 otherwise or when the text is not JSON.
     */
    public static long parseIndexVersion(String data) {
        try {
            JSONObject adListObject = new JSONObject(data);
            if (adListObject != null && !"".equals(adListObject)) {
                JSONObject indexAdListObject = adListObject.optJSONObject(ADLIST);
                if (indexAdListObject != null && !"".equals(indexAdListObject)) {
                    return adListObject.optLong("indexversion");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Returns the adlist.kaiping object, or null when either level is missing or the text is not
     * JSON.
     */
    public static JSONObject parseOpeningAdListData(String jsonStr) {
        JSONObject openAdJsonObject = null;
        try {
            JSONObject adListObject = new JSONObject(jsonStr);
            if (adListObject != null && !"".equals(adListObject)) {
                JSONObject indexAdListObject = adListObject.optJSONObject(ADLIST);
                if (indexAdListObject == null || "".equals(indexAdListObject)) {
                    return null;
                } else {
                    openAdJsonObject = indexAdListObject.optJSONObject(AD_POSITION_KAIPING);
                    if (openAdJsonObject == null || "".equals(openAdJsonObject)) {
                        return null;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return openAdJsonObject;
    }

    /**
     * Returns the "ad" object inside adlist.yunying, or null when any level is missing or the text
     * is not JSON.
     */
    public static JSONObject parseYunyingAdListData(String jsonStr) {
        JSONObject yunYingAdJsonObject = null;
        try {
            JSONObject adListObject = new JSONObject(jsonStr);
            if (adListObject != null && !"".equals(adListObject)) {
                JSONObject indexAdListObject = adListObject.optJSONObject(ADLIST);
                if (indexAdListObject == null || "".equals(indexAdListObject)) {
                    return null;
                } else {
                    yunYingAdJsonObject = indexAdListObject.optJSONObject(AD_POSITION_YUNYING);
                    if (yunYingAdJsonObject == null || "".equals(yunYingAdJsonObject)) {
                        return null;
                    }
                    return yunYingAdJsonObject.optJSONObject(BANNER_AD);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing while a parameter request is in flight. Within the refresh window, it shows
     * from the list in memory (the cached list when none is in memory yet). Otherwise it clears
     * everything, then fetches parameters before the list so the list request can build its
     * parameter string from them.
     */
    public final void reStartShowAd() {
        Logger.debug("AM_ADS", "HxBannerAdManager reStartShowAd");
        if (!isRequestingAd) {
            // Fresh means the last saved list is newer than the server-given refresh seconds.
            if (isObjectValid("_sp_bannerad", "sp_bannerad_list_req_success", "sp_bannerad_refresh_time")) {
                if (mBannerAdListModel.positionPercentMap == null) {
                    // the list is fresh but not in memory (a new start of the program): the cached list,
                    // showing what is on disk and fetching missing images
                    parseBannerAdListData(getJsonCacheFile(BANNER_LISTFILE, mContext), false);
                    adShowFlow();
                    return;
                }
                // Both the list and its images are already in memory, so only the rotation is
                // restarted and no download is queued.
                checkAndExecutorShowAd();
            } else {
                clearAllData();
                requestAndParseBannerAdParameter();
                // true persists the new parameter values after parsing.
                requestAndParseBannerAdList(true);
                adShowFlow();
            }
        }
    }

    /**
     * Blocking network call. The raw response is handed to the cache, and its success time is
     * stored only when the hand-off happened. The listener receives the untrimmed text before
     * parsing. An empty response or invalid JSON sets REQUEST_ERROR. isRequestingAd is reset in
     * every path.
     */
    public final void requestAndParseBannerAdList(boolean needCache) {
        Logger.debug("AM_ADS", "HxBannerAdManager requestAndParseBannerAdList");
        String requestParameter = createRequestParameter();
        if (requestParameter.endsWith("=")) {
            requestParameter.substring(0, requestParameter.length() - 1);
        }
        String response = AppUtils.requestUrl(mAdListURL);
        if (response!= null && !"".equals(response.trim())) {
            boolean isSaveDataSuccess = saveBannerAdData("banner_ad_list", response.trim());
            if(isSaveDataSuccess){
                PreferenceHelper.putLong(mContext, "_sp_bannerad","sp_bannerad_list_req_success",System.currentTimeMillis());
            }
            if(mOnAdsListReceiverListener != null){
            	mOnAdsListReceiverListener.onAdsListReceive(response);
            }
            try {
                JSONObject adListObject = new JSONObject(response);
                parseBannerAdListData(adListObject, needCache);
            } catch (JSONException e) {
                adsFlag = REQUEST_ERROR;
                Logger.error("sendlog", "HxBannerAdManager requestAndParseBannerAdList JSONException= " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            adsFlag = REQUEST_ERROR;
        }
        isRequestingAd = false;
    }

    /**
     * Fetches parameters from the network when banner_ad_parameter.txt is missing under
     * getCacheDir() or its stored fetch time is outside the window; otherwise it parses the cached
     * copy. A null response leaves the list unchanged and stores no fetch time.
     */
    public final void requestAndParseBannerAdParameter() {
        Logger.debug("AM_ADS", "HxBannerAdManager requestAndParseBannerAdParameter");
        String realPath = mContext.getCacheDir() + File.separator + BANNER_PARAMETERFILE;
        File mFile = new File(realPath);
        if (!mFile.exists()|| !isObjectValid("_sp_bannerad", "sp_bannerad_req_parameter_time", DELETE_IMG_PERIOD)) {
            isRequestingAd = true;
            String response = AppUtils.requestUrl(mAdParameterURL);
            if (response!= null) {
                boolean isSaveDataSuccess = saveBannerAdData("banner_ad_parameter", response);
                if(isSaveDataSuccess){
                    PreferenceHelper.putLong(mContext, "_sp_bannerad","sp_bannerad_req_parameter_time",System.currentTimeMillis());
                }
                parseBannerAdParameterJsonData(response);
            }
        }else{
            String defaultBannerAdParameter = getCacheData(BANNER_PARAMETERFILE, mContext);
            Logger.debug("AM_ADS", "HxBannerAdManager requestAndParseBannerAdParameter cacheData=" + defaultBannerAdParameter);
            parseBannerAdParameterJsonData(defaultBannerAdParameter);
        }
    }

    /**
     * Returns true once the data is handed to fetchEntry, not when it is written. The key combines
     * the groupKey and userFlag just set by getBannerAdDataCacheName with the fixed 416, which is
     * why the name lookup must come first.
     */
    private boolean saveBannerAdData(String cacheTag, String content) {
        MobileDataCache networkMgr = AppHolder.getProxyHelper();
        if (networkMgr == null) {
            return false;
        }
        String cacheName = getBannerAdDataCacheName(cacheTag);
        CacheItem cacheItem = new CacheItem();
        cacheItem.setName(cacheName);
        cacheItem.setData(content.getBytes());
        networkMgr.fetchEntry(cacheName, MobileDataCache.buildKey(groupKey, 416, userFlag), readCacheCallback, cacheItem, null);
        return true;
    }

    /**
     * The old file is deleted first, so if no output stream can be opened, no stale file remains
     * and the next start falls back to the model defaults.
     */
    public final void saveBannerListParameterCache(byte[] bytes, String bannerListParameterCacheName) {
        DataOutputStream dos = null;
        OutputStream output = null;
        FileCache.deleteCacheFile(mContext, bannerListParameterCacheName);
        try {
            output = FileCache.createCacheOutputStream(mContext, bannerListParameterCacheName);
            if (output == null) {
                return;
            } else {
                dos = new DataOutputStream(output);
                dos.write(bytes);
                dos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Starts just the first queued download. When nothing is queued it runs the image clean-up
     * instead, which still waits out its one-day gap.
     */
    public final void startDownLoadImg() {
        if (needLoadImgList != null && !needLoadImgList.isEmpty()) {
            buildEQSiteInfoBean((BannerAdModel)needLoadImgList.get(0));
        } else {
            deleteBannerAdImg(mContext);
        }
    }

    public void addIChangeBannerAdShowStatus(IChangeBannerAdShowStatus iChangeBannerAdShowStatus) {
        mIChangeBannerAdShowStatus = iChangeBannerAdShowStatus;
    }

    /**
     * Runs the refresh task on the shared ThreadPool, off the caller's thread.
     */
    public void afterConnectedServerToRefreshAd() {
        ThreadPool.getInstance().execute(new BannerAdRefreshTask(this));
    }

    /**
     * One listener instance is created lazily and reused for every download.
     */
    protected void downloadFiles(ApkDownloadInfo apkDownloadInfo) {
        if (notifyDownloadListener == null) {
            notifyDownloadListener = new BannerAdDownloadListener(this);
        }
        ImageRequestManager.getInstance().download(apkDownloadInfo, notifyDownloadListener);
    }

    /**
     * Does nothing until isServerConnected has been set; otherwise the show task runs on the
     * ThreadPool.
     */
    public void entryShowBannerAd() {
        if (isServerConnected) {
            ThreadPool.getInstance().execute(new BannerAdShowTask(this));
        } else {
            Logger.debug("AM_ADS", "HxBannerAdManager entryShowBannerAd no server connected");
        }
    }

    /**
     * Stops the rotation like onStopBannerAdShow, but leaves isBannerAdShowing unchanged.
     */
    public void onDestory() {
        if (mShowBannerAdTimer != null) {
            mShowBannerAdTimer.cancel();
            mShowBannerAdTimer = null;
        }
    }

    /**
     * Stops the current rotation and checks again with the current data, which can start a new
     * rotation, post the default-ad message or do nothing.
     */
    public void onFailedToReceiveAd() {
        Logger.debug("AM_ADS", "HxBannerAdManager onFailedToReceiveAd");
        onStopBannerAdShow();
        checkAndExecutorShowAd();
    }

    /**
     * With no timer running this is a no-op, and isBannerAdShowing keeps its value.
     */
    public void onStopBannerAdShow() {
        if (mShowBannerAdTimer != null) {
            isBannerAdShowing = false;
            mShowBannerAdTimer.cancel();
            mShowBannerAdTimer = null;
        }
    }

    public void removeIChangeBannerAdShowStatus() {
        mIChangeBannerAdShowStatus = null;
    }
    
    public void setOnAdsListReceiverListener(OnAdsListReceiverListener listener){
    	mOnAdsListReceiverListener = listener;
    }

    /**
     * 首页运营广告列表到达的通知（原始文本）
     */
    public interface OnAdsListReceiverListener {
        /**
         * Called from requestAndParseBannerAdList on the requesting thread with the raw response
         * text, before it is parsed, whenever the response is not blank.
         */
        void onAdsListReceive(String data);
    }


    /**
     * 页面上的横幅广告位: 显示一个广告、取消、显示默认广告、重新开始显示
     */
    public interface IChangeBannerAdShowStatus {
        void displayBannerAd(Bitmap bitmap, BannerAdModel model, String showParam, String clickParam);

        void cancelBannerAd();

        void displayDefaultAds();

        void reStartDisPlayAds();
    }

    /**
     * One ad entry, filled by parseBannerAdModel; imgName is the last URL segment and is used both
     * as the file name on disk and as the key that prevents duplicate downloads.
     */
    public static class BannerAdModel {

        String id;
        String imgUrl;
        String jumpUrl;
        public String imgName;
        public String adType;
        /**
         * Not assigned in this class.
         */
        public Bitmap bitmap;
        boolean isOpenInnerWebView;
    
        final HxBannerAdManager   outerManager ;//parent class instance
        public BannerAdModel(HxBannerAdManager manager){
        	outerManager = manager ;
        	// Same default as parseBannerAdModel uses when isOpenInnerWebView is absent.
        	isOpenInnerWebView = true;
        }
    
        public String getAdType() {
    		return adType;
    	}
    	public Bitmap getBitmap() {
    		return bitmap;
    	}
    	public String getId() {
    		return id;
    	}
    	public String getImgName() {
    		return imgName;
    	}
    	public String getImgUrl() {
    		return imgUrl;
    	}
    	public String getJumpUrl() {
    		return jumpUrl;
    	}
    	public boolean isOpenInnerWebView() {
    		return isOpenInnerWebView;
    	}
    	public void setOpenInnerWebView(boolean isOpenInnerWebView) {
    		this.isOpenInnerWebView = isOpenInnerWebView;
    	}
    }
}
