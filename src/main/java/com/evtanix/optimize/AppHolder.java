/*
 * Holds the app's shared collaborators in static fields and exposes them through static methods,
 * so any code can reach the communication service, user settings, stock list, local database and
 * page host without passing references around. init fills the fields and reset drops most of them.
 * Until init runs, methods that rely on those fields return null, false, 0 or -1, or skip their
 * work. Network calls look up CommunicationService.getInstance() on each call and are skipped when
 * it is null. Writes to the local stock tables post a refresh of the registered search adapters to
 * the main thread. handlePendingJump turns a jump left by another app or a login into a page
 * action sent to the page host.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.evtanix.android.component.FontSettingLayout;
import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.JumpFromOtherAppReceiver;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Static bridge to the communication service, user settings, stock list,
 * local database and the other shared instances.
 */
public class AppHolder {
    
    /**
     * Set only by init. reset leaves quoteProvider and featureFlags as they are, but it clears and
     * drops keyValueStore.
     */
    private static QuoteProvider quoteProvider;
    private static ConfigReader featureFlags;
    private static KeyValueStore keyValueStore;

    /**
     * The page host. Its getActivity supplies the Context for hardware info, callbacks and the
     * session tracker, getCurrentPage gives the frame that handlePendingJump checks, and
     * sendMessage receives dispatched actions. It is set by init or setContextHolder.
     */
    private static ComponentHost2 contextHolder;

    /**
     * Cached by getHardwareInfo and never cleared by reset, so the first non-empty value lasts for
     * the life of the process.
     */
    private static String hardwareInfo;

    /**
     * Maps int keys to unit suffix strings that getUnitSuffix reads. Key 0 maps to the empty
     * string, and a key that is not listed gives null.
     */
    private static final HashMap colorPalette = new HashMap();
    static {
        
        colorPalette.put(16, "万手");
        colorPalette.put(32, "%");
        colorPalette.put(48, "亿");
        colorPalette.put(64, "万");
        colorPalette.put(0, "");
    }
    

    

    /**
     * Sixteen fully opaque ARGB values, indexed by getColor.
     */
    private static final int[] color2 = {
        0xFF000000, 0xFF00A8A8, 0xFF00FF00, 0xFF00FFFF,
        0xFF5454FF, 0xFF54FF54, 0xFF54FFFF, 0xFFA80000,
        0xFFA8A8A8, 0xFFC8C8C8,
        0xFFFF0000, 0xFFFF5454,
        0xFFFF54FF, 0xFFFFFF00, 0xFFFFFF54, 0xFFFFFFFF
    };

    /**
     * Holds the in-memory sid, the pending stock name and code, the three selection slots, the
     * settings map, the flags and the version data that are read across this class.
     */
    private static ComponentContainer userSettings;

    private static StatusHandler statusHandler;
    private static LocalDatabase localDatabase;
    /**
     * Built by init from the given appConfig rather than passed in, so each init replaces it,
     * while reset keeps the old instance.
     */
    private static MobileDataCache proxyHelper;
    /**
     * Kept outside init and reset; only setThirdPartyService changes it.
     */
    private static IQSCommunicationService thirdPartyService;

    /**
     * Drops the injected references, so later calls fall back to their null-guarded defaults.
     * quoteProvider, featureFlags, proxyHelper, thirdPartyService, hardwareInfo, displayMode,
     * selectedTabId, priceCache and searchAdapters keep their values. After a reset, getStockList
     * builds a fresh StockListManager.
     */
    public static void reset() {
        appConfig = null;
        stockDataSource = null;

        contextHolder = null;
        pageJumpListener = null;

        userSettings = null;

        statusHandler = null;
        localDatabase = null;
        stockListManager = null;
        // keyValueStore is the only instance that is told to clear before its reference is
        // dropped.
        if(keyValueStore != null) {
        	keyValueStore.clear();
        }
        keyValueStore = null;
    }

    /**
     * 页面跳转监视器
     */
    private static PageJumpListener pageJumpListener;
    /**
     * stockListManager can also be created lazily by getStockList when init did not supply one.
     */
    private static StockDataSource stockDataSource;
    private static AppConfig appConfig;
    private static StockListManager stockListManager;

    

    /**
     * 调用CommunicationService的接口发送命令
     * 
     * @param cmd
     *            cmd
     */
    public static void sendCommand(int cmd) {
    	// The service is fetched on every call rather than stored, so the command goes to
    	// whichever instance is current. With no instance, the command is dropped with no error.
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.sendCommand(cmd);
    	}
    }
    
    /**
     * 发送一个命令，带一个整形参数
     * @param cmd  命令
     * @param value 该命令对应的参数
     */
    public static void sendCommandPair(int cmd, int value) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		CbasReporter commandSender = commuService.getCbasReporter();
			if (commandSender != null) {

				// Differs from sendEventPair only in the first report argument: 15 here and 23
				// there. A missing service or reporter drops the pair.
				commandSender.report(15, cmd,value);
			}
    	}
    }

    public static void sendEventPair(int cmd, int value) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		CbasReporter commandSender = commuService.getCbasReporter();
			if (commandSender != null) {
				commandSender.report(23, cmd, value);
			}
    	}
    }
    

    public static void sendCommandTriple(int action, int category, int cmd) {
        // Uses the same service-then-reporter lookup as getCbasReporter, and does nothing when
        // either is missing.
        CbasReporter commandSender = getCbasReporter();
        if (commandSender != null) {
            commandSender.reportEvent(action, category, cmd);
        }
    }
    

    public static void storeValue(String key) {
        if (keyValueStore != null) {
            keyValueStore.store(key);
        }
    }

    public static String lookupValue(String key) {
        // addOrUpdateStock treats a null result here as "not yet stored". The result is also null
        // when no store is set.
        return (keyValueStore != null) ? keyValueStore.lookup(key) : null;
    }
    


    public static String getConfig(String key) {            
        return (appConfig != null) ? appConfig.getValue(key) : null;
    }

    public static boolean isConfigReady() {
        // Returns false until init supplies a config, and again after reset.
        return (appConfig != null) ? appConfig.isReady() : false;
    }
    
    

	/**
     * 发送指定端口端口和界面的请求
     * @param reqCode
     * @param paramType
     * @param model
     */
    public static void sendRequest(int reqCode, int model,  int paramType) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		// The arguments reach request in the order they arrive: reqCode, model, paramType.
    		commuService.request(reqCode, model, paramType);
    	}
    }
    
    
 
    public static void sendRequestWithText(int reqCode, int paramType, int enableLog, int model, String param) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		// Both trailing flags of requestText are fixed to false. sendRequestWithFlag is the
    		// variant that passes its own flag, through requestTextWithKeyPair.
    		commuService.requestText(reqCode, paramType, enableLog, model, param,false, false);
    	}
    }
    
    
    public static void sendRequestWithFlag(int reqCode, int paramType, int enableLog, int model, String param, boolean isUseKeyPair) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.requestTextWithKeyPair(reqCode, paramType, enableLog, model, param, isUseKeyPair);
    	}
    }
    
    public static void sendRequestWithParam(int cacheListener, int reqCode, int paramType, String param){
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.sendParamRequest(cacheListener, reqCode, paramType, param);
    	}
    }

    public static void sendRequestDirect(int cacheListener, int reqCode, int paramType, String param){
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.sendParamRequestDirect(cacheListener, reqCode, paramType, param);
    	}
    }

    public static void sendRequestQueued(int cacheListener, int reqCode, int paramType, String param){
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.sendParamRequestQueued(cacheListener, reqCode, paramType, param);
    	}
    }

    public static void sendRequestNoStore(int cacheListener, int reqCode, int paramType, String param){
    	// Trace: sendRequestNoStore(l, r, p, s) becomes sendRequestWithFlags(l, r, p, s, false,
    	// false), which then calls the seven-argument form with encryt true. The request is
    	// therefore neither stored nor async.
    	sendRequestWithFlags(cacheListener, reqCode, paramType, param, false, false);
    }
    
    /**
     * @param cacheListener
     * @param reqCode 请求的id
     * @param paramType 端口
     * @param param 请参数
     */
    public static void sendRequestWithFlags(int cacheListener, int reqCode, int paramType, String param, boolean isStored, boolean async){
    	// encryt defaults to true for callers that do not choose it.
    	sendRequestWithFlags(cacheListener, reqCode, paramType, param, isStored, async, true);
    }
    
    public static void sendRequestWithFlags(int cacheListener, int reqCode, int paramType, String param, boolean isStored, boolean async, boolean encryt){
        CommunicationService commuService = CommunicationService.getInstance();
        if (null != commuService) {
            // The fourth argument is the fixed value 64*1024 = 65536 for every request sent
            // through this path.
            commuService.requestWithOptions(cacheListener, reqCode, paramType, 64*1024, param, isStored, async, encryt);
        }
    }
    
    public static void sendBytes(int cacheListener, int reqCode, int paramType, byte[] param, int s, int otype, boolean isStored, boolean async, boolean encryt){
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.requestBytes(cacheListener, reqCode, paramType, param, s, otype, isStored, async, encryt);
    	}
    }
    
    public static void sendBytesWithType(int cacheListener, int reqCode, int paramType, byte[] param, int s, int otype, boolean isStored, boolean async, boolean encryt, int type){
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.requestBytesWithType(cacheListener, reqCode, paramType, param, s, otype, isStored, async, encryt, type);
    	}
    }
    
    
    
    
    
    /**
     * 插入单条数据
     * @param cid
     * @param idStr
     * @param version
     */
    public static void updateRecord(int cid, String idStr, long version) {
    	if(localDatabase != null){
    		// The 2 and true passed here are the same for every single-record update. The search
    		// adapters are refreshed only when a database is present, since nothing is written
    		// without one.
    		localDatabase.updateRecord(cid, idStr, version, 2, true);
    		notifySearchAdapters();
    	}
    }
    
     
    
    /**
     * 插入表
     * @param type
     * @param pkColumn
     * @param columns
     * @param rows
     * @param version
     */
    public static void insertRows(long type, String pkColumn,  String columns [],  String [] [] rows, int version) {
    	if(localDatabase != null) {
    		localDatabase.insertRows(type, pkColumn, columns, rows, version);
    		notifySearchAdapters();
    	}
    }


    /**
     * Use reflection to change a EditText to ReadOnly
     * @param editText
     */
    @SuppressWarnings("rawtypes")
	public static void disableSoftInput(EditText editText) {
        // At API level 10 and below, the input type is replaced with TYPE_NULL. Newer levels keep
        // the input type and only turn off showing the soft keyboard on focus.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                // getMethod finds only public methods. Any failure here, from a missing method to
                // an invocation error, is caught below, printed and otherwise ignored, which
                // leaves the field as it was.
                setSoftInputShownOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", new Class[] { boolean.class });
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static final void showFontSettingDialog(View view,
            Context context) {
        // The dialog content is a fresh FontSettingLayout inflated from page_font_setting. The
        // save listener keeps a reference to it.
        FontSettingLayout fontPage = (FontSettingLayout) View.inflate(context,
                R.layout.page_font_setting, null);
        Resources resources = context.getResources();
        String cancel = resources
                .getString(R.string.button_cancel);
        String ok = resources.getString(R.string.button_ok);
        String title = resources.getString(R.string.font_setting_title);

        Dialog dialog = DialogFactory.createDialog(context, title, fontPage,
                cancel, ok);
        // The dialog that DialogFactory builds must contain views with the ids cancel_btn and
        // ok_btn; otherwise findViewById returns null and setting the listener throws. Cancel only
        // dismisses, while OK saves the font data first and then dismisses.
        View btn = dialog.findViewById(R.id.cancel_btn);
        btn.setOnClickListener(new DismissClickListener(dialog));
        btn = dialog.findViewById(R.id.ok_btn);
        btn.setOnClickListener(new SaveFontClickListener(fontPage, dialog));
        dialog.show();
    }
    
     /**
     * 获取用户sid
     */
    public static String getUserSid() {
    	// Looks up the sid in memory first, then in the preference file sp_user_sid under the key
    	// sp_key_user_sid, which is the same pair saveUserSid writes. Returns null when neither
    	// place has a sid.
    	String sid = null;
    	if(userSettings != null) {
    		sid = userSettings.getSid();
    	}
    	
        if (sid == null) {
        	CommunicationService commuService = CommunicationService.getInstance();
        	if (commuService != null) {
        		sid = PreferenceHelper.getString(commuService, "sp_user_sid", "sp_key_user_sid");
        		// A sid found in preferences is copied into userSettings, so later calls skip the
        		// preference read.
        		if(sid!=null && userSettings != null) {
        			userSettings.setSid(sid);
        		}
        	}
        }
        
        return sid;
    }
    /**
     * 更新设置
     * @param key key
     * @param value value
     */
    public static void putSetting(String key, String value) {
    	if (userSettings != null) {
    		
				// Writes into the same map that getSettingOrDefault reads. Nothing is stored
				// before init.
				userSettings.getSettings().put(key, value);
			
		}
    }

    public static void setSettingFlag(String key, boolean value) {
    	if (userSettings != null) {
    		userSettings.setFlag(key, value);
    	}
    }

    public static boolean isSettingFlagSet(String key) {
    	return userSettings != null ? userSettings.isFlagSet(key) : false;
    }
    
    public static void shutdown() {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (commuService != null) {
    		commuService.shutdown();
    	}
    }
    
    public static void setEnabled(boolean enable) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (commuService != null) {
    		commuService.setEnabled(enable);
    	}
    }
    
    public static void setEnabledWithMode(boolean enable, int model) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (commuService != null) {
    		commuService.setEnabledForMode(enable, model);
    	}
    }
    
    /**
     * 发送文本请求方法
     * @param cacheListener
     * @param reqCode 请求端口
     * @param code 股票代码
     */
    public static boolean sendTextRequest(int cacheListener, int reqCode, String code) {
    	boolean isSend  = true;
		// Sends only for a code already in the stock list. Example: with 600000 in the list, the
		// pending code becomes 600000, the pending name becomes empty, the text
		// "reqctrl=1402\nstockcode=600000" is sent and true is returned. A null or unlisted code
		// clears both pending fields and returns false without sending.
		if (code != null && isInStockList(code)) {
			if (userSettings != null) {
				userSettings.setPendingStockName("");
				userSettings.setPendingStockCode(code);
			}
			// The -1 fills the reqCode position of sendRequestWithFlags, and this method's reqCode
			// goes into paramType. The request is marked stored (true) and not async (false).
			sendRequestWithFlags(cacheListener, -1, reqCode,
					"reqctrl=1402\nstockcode=" + code,
					true, false);

		} else {
			if (userSettings != null) {
				userSettings.setPendingStockName("");
				userSettings.setPendingStockCode("");
			}
			isSend = false;
		}
		return isSend;
	}
    
    /**
     * @param cacheListener
     * @param reqCode
     * @param code
     * @param name
     * @return
     */
    public static boolean requestAddStock(int cacheListener, int reqCode, String code, String name) {
    	boolean isSend  = true;
		// Mirror of sendTextRequest: it sends only when the code is not yet in the list, and it
		// records the given name and code as pending before sending the reqctrl=1401 text. A
		// listed or null code clears both pending fields and returns false.
		if (code != null && !isInStockList(code)) {
			if (userSettings != null) {
				userSettings.setPendingStockName(name);
				userSettings.setPendingStockCode(code);
			}
			sendRequestWithFlags(cacheListener, -1, reqCode,
					"reqctrl=1401\nstockcode=" + code,
					true, false);

		} else {
			if (userSettings != null) {
				userSettings.setPendingStockName("");
				userSettings.setPendingStockCode("");
			}
			isSend = false;
		}
		return isSend;
	}
    
    
    public static void dispatchByMode(SelectionParam optimizeAction) {
        
    	if (userSettings != null) {
        	// displayMode picks the slot: 0 is quick, 1 is custom and 2 is retained; any other
        	// value stores nothing. Example: after setDisplayMode(1), dispatchByMode(a) fills the
        	// custom slot and getSelection returns a. After setDisplayMode(2), getSelection
        	// returns the retained slot instead.
        	switch (displayMode) {
			case 0:
				userSettings.setQuickSelection(optimizeAction);
				break;
			case 1:
				userSettings.setCustomSelection(optimizeAction);
				break;
			case 2:
				userSettings.setRetainedSelection(optimizeAction);
				break;
			default:
				break;

			}
    	}
    }

    public static SelectionParam getSelection() {
    	SelectionParam selection = null;
    	if (userSettings != null) {
    		// Uses the same mode-to-slot mapping as dispatchByMode. Returns null for a mode
    		// outside 0 to 2, or when userSettings is absent.
    		switch (displayMode) {
			case 0:
				selection = userSettings.getQuickSelection();
				break;
			case 1:
				selection = userSettings.getCustomSelection();
				break;
			case 2:
				selection = userSettings.getRetainedSelection();
				break;
			default:
				break;
			}
    	}
    	return selection;
    }
    
    /**
     * 注册观察者
     * @param actionCallback 观察者
     */
    public static void registerCallback(ActionCallback actionCallback) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {

            commuService.addCallback(actionCallback);        
    		
    	}
    }

    public static void addConnectionObserver(ConnectionObserver observer) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.addObserver(observer);
    	}
    }
    
    /**
     * @param act 消息
     */
    public static void sendMessage(ServiceMessage act) {
    	CommunicationService commuService = CommunicationService.getInstance();
    	// Nothing is sent when either the service or its reporter is missing.
    	CbasReporter commandSender = commuService == null ? null : commuService.getCbasReporter();
    	if(commandSender != null){
    		commandSender.sendMessage(act);
    	}
	}

    public static void dispatchAction(ActionRequest action) {
    	// The page host opens, closes or switches the page the request names.
    	if (contextHolder != null) {
    		contextHolder.sendMessage(action);
    	}
    }
    
    
    /**
     * 向服务增加listener
     * @param pageView
     */
    public static void addListener(PageView pageView) {
    	if (stockListManager != null) {
    		stockListManager.addListener(pageView);
    	}
    }
    
    /**
     * 移除服务端listener
     * @param pageView
     */
    public static void removeListener(PageView pageView)  {
    	if (stockListManager != null) {
    		stockListManager.removeListener(pageView);
    	}
    }
    
    /**
     * 
     * @param stockCode
     * @param stockName
     */
    public static void addStockMapping(String stockCode, String stockName) {
    	if (stockListManager != null) {
    		stockListManager.addMapping(stockCode, stockName);
    	}
    }
    
    /**
     * 初始化代理实例
     */
    public static void init(
			AppConfig appConfig, StockDataSource stockDataSource, ComponentHost2 componentHost,
			SettingsStore localStorage, ModuleProvider moduleService,
			ShareProvider shareService,
			PageJumpListener pageJumpListener, ComponentContainer userSettings, CommandConfig exitManager,
			StatusHandler statusHandler,
			LocalDatabase localDatabase, QuoteProvider quoteProvider, StockListManager stocklist, ConfigReader featureFlags, KeyValueStore keyValueStore) {
        // Must run before the field-backed methods do anything useful. Calling it again replaces
        // each stored instance. The curve subscription below runs on every call.
        AppHolder.appConfig = appConfig;
        AppHolder.stockDataSource = stockDataSource;

        AppHolder.contextHolder = componentHost;
        AppHolder.localDatabase = localDatabase;

        AppHolder.pageJumpListener = pageJumpListener;

        AppHolder.userSettings = userSettings;

        AppHolder.statusHandler = statusHandler;

        AppHolder.quoteProvider = quoteProvider;
        proxyHelper = new MobileDataCache(appConfig);
        stockListManager = stocklist;


        AppHolder.featureFlags = featureFlags;

        AppHolder.keyValueStore = keyValueStore;
        // the curves' cache groups (daily K-lines, time-shares) in the new cache
        CurveDataCenter.getInstance().subscribe();
    }

    public static void setContextHolder(ComponentHost2 componentHost) {
        contextHolder = componentHost;
    }

    public static void saveUserSid(String sidCode) {
    	// Ignores null or empty input, and any value that UserAccount.parseSid turns into null. A
    	// parsed sid goes both to userSettings and to the sp_user_sid/sp_key_user_sid preference
    	// that getUserSid falls back to, which keeps the two in step.
    	if(sidCode != null && !"".equals(sidCode) ){
    		String sid =  UserAccount.parseSid(sidCode);
    		if( sid == null){
    			return;
    		}
    		Logger.debug("MiddlewareProxy", "MiddlewareProxy_saveUserSidToLocal");
    		if(userSettings != null) {
    			userSettings.setSid(sid);
    		}
    		CommunicationService commuService = CommunicationService.getInstance();
        	if (commuService != null) {
        		PreferenceHelper.putString(commuService, "sp_user_sid", "sp_key_user_sid", sid);
        	}
    	}
	}

	/**
     * 停止通信
     */
    public static void pause() {
    	
    	CommunicationService commuService = CommunicationService.getInstance();
        	if (commuService != null) {
        		commuService.pause();
        }
    	
    	
    }
    
    /**
     * 启动通信
     */
    public static void resume() {
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (commuService != null) {
    		commuService.resume();
    	}
    }
    


	public static void onServiceAttached(CommunicationService communicationService) {
     

	}
	
	public static void setThirdPartyService(IQSCommunicationService service){
		thirdPartyService= service;
	}

	public static IQSCommunicationService getThirdPartyService() {
		return thirdPartyService;
	}

	/**
     * 获取 stockDataSource 实例
     * @return StockDataSource
     */
    public static StockDataSource getStockDataSource() {
    	return stockDataSource;
    }

    public static ComponentContainer getUserSettings() {
    	return userSettings;
    }

    /**
     * 从当前Application中取callback
     * @return ActionCallback
     */
    public static ActionCallback getCallback() {
        if (contextHolder != null) {
            // Requires the page host's activity to be non-null and its Application to be a
            // HexinApplication; otherwise the cast throws ClassCastException. Returns null when no
            // page host is set.
            HexinApplication app = (HexinApplication) contextHolder.getActivity().getApplication();
            if (app != null) {
                return app.getCallback();
            }
        }
        return null;
        
    }
    
    public static void setApplicationCallback(ActionCallback actionCallback) {
		if (contextHolder != null) {
			HexinApplication app = (HexinApplication) contextHolder.getActivity().getApplication();
			if (app != null) {
				app.setCallback(actionCallback);
			}
		}
	}
    
    public static MobileDataCache getProxyHelper() {
        return proxyHelper;
    }
    
    
    public static int queryCount(int i , String name) {
        int count = 0;
        if(localDatabase != null ){
        	// Returns 0 without a database, which a caller cannot tell apart from a real zero
        	// count. The cursor queries below return null in the same case.
        	count = localDatabase.count(i, name);
        }
        return count;
    }

    public static Cursor queryCursor(int i ) {
        Cursor cursor = null;
        if(localDatabase != null ){
            cursor =localDatabase.queryById(i);
        }
        return cursor;
    }
    
    public static Cursor queryCursorAlt(int i) {
        Cursor cursor = null;
        if(localDatabase != null ){
            cursor =localDatabase.queryByType(i);
        }
        return cursor;
    }
    
    public static Cursor queryCursorByName(String name) {
        Cursor cursor = null;
        if(localDatabase != null ){
        	cursor = localDatabase.queryByName(name);
        }
        return cursor;
    }
    
    /**
     * @param name
     */
    public static void deleteRecord(String name) {
    	if(localDatabase != null ){
    		localDatabase.delete(name);
    		notifySearchAdapters();
    	}
    } 
    
    public static BaseRequest createRequest(int showDialog, int reqClz,int rid, String action, 
    														ResponseListener callable,boolean isStored) {
    	// Defaults requestKey and isSecurity to false and isUse to true.
    	return createRequest(showDialog, reqClz, rid, action, callable, 
    								isStored, false, false, true);
    }
    
    /**
     * 创建一个代理请求并立即发送
     */
	public static BaseRequest createRequest(int showDialog, int reqClz, int rid,
			String action, ResponseListener callable, boolean isStored,
			boolean requestKey, boolean isSecurity, boolean isUse) {
		// ProxyRequest takes its parameters in a different order. showDialog becomes functionId,
		// reqClz becomes moduleId, isStored becomes resolveFirst, rid becomes fallbackCode and
		// action becomes paramString. requestKey, isSecurity and isUse become the cacheFlag,
		// notifyFlag and retryFlag passed on to sendRequestWithFlags.
		BaseRequest request = new ProxyRequest(showDialog, reqClz, isStored, rid, action, requestKey, isSecurity, isUse);
		// The listener is attached before request() runs, so it is in place when the request goes
		// out. The object returned has already been sent.
		request.setResponseListener(callable);
		request.request();

		return request;
	}
    
    public static void setStockFields(String[] ids, String[] fields) {
        if (stockListManager != null) {
        	stockListManager.setFields(ids, fields);
        }
    }
    
    
    
    public static StockListManager getStockListManager() {
    	return stockListManager;
    }
    
    /**
     * @return the stockList
     */
    public static ArrayList getStockList(Context context) {
    	if(stockListManager == null) {
    		// The only lookup that creates its own instance: with no manager yet, one is built
    		// from the given context and kept, so later calls and the other stock-list methods use
    		// it.
    		stockListManager = new StockListManager(context);
    	}
        return stockListManager.getStockList();
    }
    
    public static void flushCache() {
    	
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.flushCache();
       }
	}
    
    /**
     *  获取当前全局的 context
     */
    public static ComponentHost2 getContextHolder() {
        return contextHolder;
    }
    
    
    public static void clearSession() {
    	
    	CommunicationService commuService = CommunicationService.getInstance();
    	if (null != commuService) {
    		commuService.clearSession();
    	}
    }

    public static UserAccount getUserAccount() {
    	CommunicationService commuService = CommunicationService.getInstance();
    	return commuService != null ? commuService.getUserAccount() : null;
    }

    public static void updateUserAccount() {
    	UserAccount account = getUserAccount();
    	if (account != null) {
    		account.update();
    	}
    }

    public static boolean isTemporaryUser() {
    	UserAccount account = getUserAccount();
    	// A missing account counts as temporary, so this returns true while the service does not
    	// exist.
    	return account == null || account.isTemporary();
    }

    public static CbasReporter getCbasReporter() {
    	CommunicationService commuService = CommunicationService.getInstance();
    	return commuService == null ? null : commuService.getCbasReporter();
    }

    public static void reportPage(String page) {
    	CbasReporter commandSender = getCbasReporter();
    	if (commandSender != null) {
    		// Every page report carries 1 and the reporter's default tag.
    		commandSender.reportPage(page, 1, CbasReporter.getDefaultTag());
    	}
    }

    
    /**
     * @param strategy
     */
    public static void setDisplayMode(int strategy) {
        // There is no range check. Values other than 0, 1 or 2 make dispatchByMode ignore its
        // argument and make getSelection return null.
        displayMode = strategy;
    }

	public static void jumpToPage(int pageId) {
		if (pageJumpListener != null) {
			pageJumpListener.onPageJump(pageId);
		}
	}

	public static void setStatus(int value) {
		if (statusHandler != null) {
			statusHandler.setStatus(value);
		}
	}
	
    public static int getColor(int key) {
    	// Example: 0 gives 0xFF000000 and 15 gives 0xFFFFFFFF. Both -1 and 16 fall outside the
    	// table and give 0, which is fully transparent as an ARGB value.
    	if (key >= 0 && key < color2.length) {
    		return color2[key];
    	} else {
    		return 0;
    	}
    }

    public static String getUnitSuffix(int key) {
    	// The int key is boxed to Integer, matching how the static block stored the keys, so
    	// lookups succeed. A key not in the map, such as 8, gives null, while 0 gives the empty
    	// string.
    	return (String) colorPalette.get(key);
    }

    public static String getEmptyValue() {
    	// getSettingOrDefault treats this same "--" as a missing value.
    	return "--";
    }
    
    /**
     * 获取是否支持小米push
     * @param ctx
     * @return
     */
    public static boolean isXiaomiPushEnabled(Context ctx){
        boolean isEnabled = false;
        if(ctx != null){
            Resources res = ctx.getResources();
            String str = res.getString(R.string.is_use_xiaomipush);
            // Only the exact resource string "1" enables it. A null context gives false.
            isEnabled = TextUtils.equals("1", str);
        }
        
        return isEnabled;
    }
    
    public static String getSettingOrDefault(String key) {
    	
    	String value = null;
    	if(userSettings != null) {
    		value = (String) userSettings.getSettings().get(key);
    	}
    	// A setting counts as absent when it is missing or equal to "--". In that case the
    	// fallback from keyValueStore is used; without a store, the "--" or null is returned as it
    	// is.
    	if((value == null || "--".equals(value)) && keyValueStore != null) {
    		value = keyValueStore.getFallback(key);
    	}
    	
    	return value;
    }
    
    
    /**
     * 清除缓存并重置登录记录的显示时间
     *
     * @param context
     */
    public static void resetLoginRecord(Context context) {

    	
    	flushCache();

        // After the service cache is flushed, login_show_time in the _sp_login_record_state
        // preferences is set to -2.
        PreferenceHelper.putLong(context, "_sp_login_record_state",
                "login_show_time", -2L);
    }

	public static boolean updateSessionIfChanged(int stat) {
		boolean flag=false;
		CommunicationService commuService = CommunicationService.getInstance();
   	 	if (commuService != null) {
		  // The host manager's session flag is compared with stat. A flag of -1 never counts as
		  // equal to stat.
		  int info=commuService.getHostManager().getSessionFlag();

   	 	  // Trace: flag 3 with stat 3 returns false and changes nothing. Flag -1 with stat 3, or
   	 	  // flag 2 with stat 3, stores 3 and returns true. Any stat of 0 or below returns false
   	 	  // and leaves the flag as it was.
   	 	  if(!(info==-1) &&(info == stat))
   	 	  {
   		  return flag;
   	 	  } else 
   	 	  {
   	 	   if(stat>0)
   		     {
   	 		 flag=true;
   	 		 commuService.getHostManager().setSessionFlag(stat);
   		     }
   	 	  }
   	 	}
   	 	return flag;     
    	}
	
	
	
    public static boolean isInStockList(String stock) {
        if (stockListManager != null) {
            return stockListManager.contains(stock);
        }
        return false;
    }
    
	public static String[] getStockCodes() {
		if (stockListManager != null) {
			return stockListManager.getCodes();
		}
		return null;
	}
	
	private static int displayMode = 0;
	
	
    /**
     * 获取当前的数据版本
     * 
     * @return
     */
    public static int getDataVersion() {
    	return localDatabase == null ? -1 : localDatabase.getDataVersion();
    }


    /**
     * 获取指定cid 的StockInfo
     * 
     * @param cid
     * @return
     */
    public static StockInfo2 getStockInfo(int cid) {
        return (stockDataSource != null) ? stockDataSource.getStockInfo(cid) : null;

    }

    /**
     * 新增或更新股票信息
     * 
     * @param stockInfo
     */
    public static void addOrUpdateStock(StockInfo2 stockInfo) {
    	
    	if (stockInfo == null || stockInfo.stockCode == null) {
    		return;
    	}
        // Whether keyValueStore holds an entry for the code decides between insert and update.
        // With no store the lookup is null, so the stock is inserted.
        if (lookupValue(stockInfo.stockCode) == null) {
        	int dataVersion = getDataVersion();
            // Inserts one row with the marker "+" in the unnamed first column and the fields in
            // the order of the column names. The current data version is passed along. That
            // version is -1 when there is no database, and in that case insertRows does nothing.
            insertRows(
                    0,
                    "",
                    new String[] { "", "code", "name", "pinyin", "market", "market_order" },
                    new String[][] { { "+", stockInfo.stockCode, stockInfo.stockName, stockInfo.pinyin,
                        stockInfo.market, String.valueOf(stockInfo.marketOrder) } },
                    dataVersion);
        } else {
        	// Updates go straight to the database and do not post the search-adapter refresh that
        	// insertRows posts.
        	if (localDatabase != null ) {
        		localDatabase.updateStock(stockInfo.stockCode, stockInfo.stockName, stockInfo.market, stockInfo.pinyin,
                    stockInfo.marketOrder);
        	}
        }
    }
    
    
    /**
     * 删除自选股中的股票
     * 
     * @param stockcode
     */
    public static void removeStock(String stockcode) {
        if (stockListManager != null) {
        	stockListManager.remove(stockcode);
        }
    }

	public static QuoteData getQuote(int cid) {
		return quoteProvider != null ? quoteProvider.getQuote(cid) : null;
	}

    public static String getVersionInfo() {
        StringBuffer sb = new StringBuffer();
        CommunicationService commuService = CommunicationService.getInstance();
        if (commuService != null) {
            // Carriage returns are stripped from the service's version header. The result joins
            // that header, versionCode=..., a newline, versionName=... and the service build info,
            // and skips any part whose source is absent.
            sb.append(commuService.getVersionHeader().replaceAll("\r", ""));
        }
        if(userSettings != null) {
        	sb.append("versionCode=");
        	sb.append(userSettings.getVersionCode());
        	sb.append("\nversionName=");
            sb.append(userSettings.getVersionName());
        }
        
        if (commuService != null) {
            sb.append(commuService.getBuildInfo());
        }
        return sb.toString();
    }

	/**
	 * 获取feature配置
	 * 
	 * @return
	 */
	public static ConfigReader getFeatureFlags() {

		return featureFlags;
	}

	public static StringBuffer getUserAgent() {
		
		StringBuffer userAgent = new StringBuffer();

        // Builds a query-style string:
        // platform=gPhone&type=<model>&sdkn=<release>&innerver=...&appver=<version
        // name>&serverAddr=<address>. The last two parts appear only when their sources exist.
        // Values are appended as they are, without URL encoding. A StringBuffer is returned so
        // callers can append more.
        userAgent.append("platform=gPhone");

        userAgent.append("&type=").append(Build.MODEL);
        userAgent.append("&sdkn=").append(Build.VERSION.RELEASE);
        userAgent.append("&innerver=").append("G037.08.11");
        if(userSettings != null) {
        	userAgent.append("&appver=").append(userSettings.getVersionName());
        }
        CommunicationService commuService = CommunicationService.getInstance();
        if(commuService != null) {
        	userAgent.append("&serverAddr=").append(commuService.getServerAddress());
        }
        
        
        return userAgent;
	}

	public static void restoreDefaults() {
		if (userSettings != null) {
			// Each flag is written only when it differs from the wanted value: restricted is
			// cleared and available is set.
			if (userSettings.isRestricted()) {
				userSettings.setRestricted(false);
			}
			if (!userSettings.isAvailable()) {
				userSettings.setAvailable(true);
			}
		}
		if (contextHolder != null) {
			// Resets the SessionTracker of the host's activity; this step is skipped when no host
			// is set.
			SessionTracker.getInstance(contextHolder.getActivity()).reset();
		}
	}

	/**
	 * 组装设备信息（MAC、IMEI、IMSI），结果会被缓存
	 */
	public static String getHardwareInfo() {
		// Computed once and then cached. A non-empty cached value is returned as it is. With no
		// page host and no cached value, the result is null.
		if ((hardwareInfo == null || hardwareInfo.length() == 0) && contextHolder != null) {
			Context context = contextHolder.getActivity();
			String mac = DeviceUtil.getMacAddress(context);
			// The "phone" service is TelephonyManager. Reading the device and subscriber ids needs
			// the phone-state permission, and a SecurityException from these calls is not caught
			// here.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
			String deviceId = telephonyManager.getDeviceId();
			String subscriberId = telephonyManager.getSubscriberId();
			String macText;
			if (mac != null) {
				// Each part is cut to at most 32 characters and a null part becomes empty. The MAC
				// also has its colons changed to hyphens.
				macText = mac.replaceAll(":", "-");
				if (macText.length() > 32) {
					macText = macText.substring(0, 32);
				}
			} else {
				macText = "";
			}
			if (deviceId != null) {
				if (deviceId.length() > 32) {
					deviceId = deviceId.substring(0, 32);
				}
			} else {
				deviceId = "";
			}
			if (subscriberId != null) {
				if (subscriberId.length() > 32) {
					subscriberId = subscriberId.substring(0, 32);
				}
			} else {
				subscriberId = "";
			}
			// Example: MAC aa:bb:cc:dd:ee:ff with both ids null gives
			// HDInfo=MAC:aa-bb-cc-dd-ee-ff,IMEI:,IMSI:.
			hardwareInfo = new StringBuffer().append("HDInfo=MAC:").append(macText).append(",IMEI:").append(deviceId)
					.append(",IMSI:").append(subscriberId).toString();
		}
		return hardwareInfo;
	}

	/**
	 * 处理从其他应用或第三方登录带来的待跳转页面
	 */
	public static void handlePendingJump() {
		int currentFrameId = -1;
		// A jump in PendingJumpHolder is handled first, and any jump from JumpFromOtherAppReceiver
		// is then discarded. Only when PendingJumpHolder holds no jump is the receiver's jump
		// looked at.
		JumpInfo pendingJump = PendingJumpHolder.jumpInfo;
		if (pendingJump != null) {
			int targetFrameId = pendingJump.getTargetFrameId();
			String stockCode = pendingJump.getTargetStockCode();
			String stockName = pendingJump.getTargetStockName();
			// The held jump is usable only with a frame id other than -1 and 0 and with a
			// non-blank stock code and name. Otherwise it is dropped.
			if (targetFrameId != -1 && targetFrameId != 0 && stockCode != null && !"".equals(stockCode.trim())
					&& stockName != null && !"".equals(stockName.trim())) {
				// The held jump is consumed, and a page request carrying the stock in a locked
				// RuntimeParam is sent, only when the host shows a different frame. If the target
				// frame is already shown, or no host is set, the held jump is kept for a later
				// call.
				if (getContextHolder() != null && getContextHolder().getCurrentPage().getFrameId() != targetFrameId) {
					PendingJumpHolder.jumpInfo = null;
					RequestHeader jumpAction = new RequestHeader(1, targetFrameId, (byte) 1);
					StockInfo2 stockInfo = new StockInfo2(stockName, stockCode);
					RuntimeParam param = new RuntimeParam(1, stockInfo);
					param.lock();
					jumpAction.setParam(param);
					dispatchAction(jumpAction);
				} else {
					// On the target page, a RequestMessage(1, 2790) is sent instead.
					// dispatchAction drops it when no host is set.
					dispatchAction(new RequestMessage(1, 2790));
				}
			} else {
				PendingJumpHolder.jumpInfo = null;
			}
			JumpFromOtherAppReceiver.jumpInfo = null;
		} else {
			JumpInfo receivedJump = JumpFromOtherAppReceiver.jumpInfo;
			// A frame id of -1 marks a receiver jump as already used; any other value is a target
			// frame still to open.
			if (receivedJump != null && receivedJump.getFrameId() != -1) {
				int frameId = receivedJump.getFrameId();
				if (getContextHolder() != null && getContextHolder().getCurrentPage().getFrameId() != frameId) {
					// The frame id is set to -1 before dispatching, so the next call takes the
					// used-jump branch. Only a jump from the source stock_assistant with a
					// non-empty code and name opens the page; any other jump is only marked as
					// used.
					receivedJump.setFrameId(-1);
					if ("stock_assistant".equals(receivedJump.getSource()) && !"".equals(receivedJump.getStockCode())
							&& !"".equals(receivedJump.getStockName())) {
						RequestHeader jumpAction = new RequestHeader(1, frameId, (byte) 1);
						StockInfo2 stockInfo = new StockInfo2(receivedJump.getStockName(), receivedJump.getStockCode());
						RuntimeParam param = new RuntimeParam(1, stockInfo);
						param.lock();
						jumpAction.setParam(param);
						dispatchAction(jumpAction);
					}
				} else {
					dispatchAction(new RequestMessage(1, 2790));
				}
			} else if (receivedJump != null && receivedJump.getFrameId() == -1) {
				// A used jump that is pending is kept only while the current page is among its
				// frame ids and shows the same stock code. In every other case it is cleared.
				if (receivedJump.isPending()) {
					if (getContextHolder() != null) {
						currentFrameId = getContextHolder().getCurrentPage().getFrameId();
					}
					if (receivedJump.getFrameIds() != null) {
						int[] frameIds = receivedJump.getFrameIds();
						// binarySearch needs sorted input, so the frame ids are sorted first.
						// currentFrameId stays -1 when no host is set.
						Arrays.sort(frameIds);
						if (Arrays.binarySearch(frameIds, currentFrameId) >= 0) {
							PageInfo currentPage = getContextHolder().getCurrentPage();
							String currentCode = currentPage != null ? currentPage.getStockCode() : null;
							// already showing the requested stock: keep the pending jump
							if (receivedJump.getStockCode() != null && receivedJump.getStockCode().equals(currentCode)) {
								return;
							}
						}
					}
					JumpFromOtherAppReceiver.jumpInfo = null;
				} else {
					JumpFromOtherAppReceiver.jumpInfo = null;
				}
			} else {
				JumpFromOtherAppReceiver.jumpInfo = null;
			}
		}
	}
	
	/**
	 * 是否已经设置过代理ip/port
	 * @return true false
	 */
	public static boolean isSetProxyIP() 
	{
		boolean isSetProxyIPFlag= false;
		CommunicationService commuService = CommunicationService.getInstance();
		// The proxy counts as set only when the port tag is 524288 and, in addition, either the
		// connection is a ProxyConnection or the host type is 3, 4, 5 or 6. So a true result here
		// means isProxyEnabled is also true. The result is logged under the WebView tag.
		if(commuService!= null && commuService.getHostManager().getPortTag() == 524288)
		{
			
			if (commuService.getHostManager().getConnection() instanceof ProxyConnection) 
			{
				isSetProxyIPFlag =  true;
			}else{
				int hostType = commuService.getHostManager().getHostType();
				if(hostType == 3 || hostType == 4 || hostType == 5 || hostType == 6)
				{
					isSetProxyIPFlag = true;	
				}
			}
			
		}else
		{
			isSetProxyIPFlag =  false;
		}
		Logger.info("WebView", "isSetProxyIP isSetProxyIPFlag="+isSetProxyIPFlag);
		return isSetProxyIPFlag;
	}
	
	/**
	 * 当前是否是代理端口
	 * @return true|false
	 */
	public static boolean isProxyEnabled() {
		boolean isEnableProxy = false;
		CommunicationService commuService = CommunicationService.getInstance();
		// Checks only the port tag, not the connection or host type that isSetProxyIP also looks
		// at.
		if (commuService != null && commuService.getHostManager().getPortTag()==524288) {
			isEnableProxy =  true;
		}
		return isEnableProxy;
	}
	

	/**
	 * True when no user sid is held, in memory or in preferences.
	 */
	public static boolean isSessionEmpty() {
		// Calling getUserSid can copy a preference sid into userSettings as a side effect. Both
		// null and the empty string count as empty.
		return TextUtils.isEmpty(getUserSid());
	}

	/**
	 * Stops the answers to a pushed request of the given frame, page and instance.
	 */
	public static void removeRequest(int frameId, int pageId, int instanceId) {
		CommunicationService commuService = CommunicationService.getInstance();
		if (commuService != null) {
			commuService.removeRequest(frameId, pageId, instanceId);
		}
	}

	/**
	 * Test mode is the feature flag is_test_mode set to 10000 ("on").
	 */
	public static boolean isTestMode() {
		// Returns false when featureFlags is absent, and a missing key reads as 0.
		return featureFlags != null && featureFlags.getInt("is_test_mode", 0) == 10000;
	}

	/**
	 * Last quote values shown by the headlines, keyed by stock code.
	 */
	public static HashMap getPriceCache() {
		// Returns the live shared map, so callers read and write the same entries. It is a plain
		// HashMap, and reset leaves its contents in place.
		return priceCache;
	}

	/**
	 * Default start date (yyyyMMdd) of a stock's K-line table: one year before today.
	 */
	public static String getDefaultStartDate(String stockCode) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add moves back one year and clamps the day where needed, so a leap day maps to
		// 28 February. A new SimpleDateFormat is made on each call, so no formatter is shared
		// between threads.
		calendar.add(Calendar.YEAR, -1);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}

	/**
	 * 设置当前选中的TAB页面ID
	 */
	public static void setSelectedTabId(int tabId) {
		selectedTabId = tabId;
	}

	public static int getSelectedTabId() {
		return selectedTabId;
	}

	/**
	 * Search lists (stock search, search log) shown while registered are refreshed whenever the
	 * local stock tables change.
	 */
	public static void registerSearchAdapter(BaseAdapter adapter) {
		// Duplicates are found with contains, which uses equals, and null is ignored, so each
		// adapter is notified at most once per change.
		if (adapter != null && !searchAdapters.contains(adapter)) {
			searchAdapters.add(adapter);
		}
	}

	public static void unregisterSearchAdapter(BaseAdapter adapter) {
		// Removing an adapter that was never registered does nothing. The static list holds a
		// strong reference until this is called.
		searchAdapters.remove(adapter);
	}

	/** Adapters belong to the UI thread; the stock tables may change on the network thread. */
	private static void notifySearchAdapters() {
		// A new Handler on the main looper is made on each call. The post runs later, so the
		// adapters notified are those registered when it runs, not when the change happened.
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Iterating over a copy lets an adapter register or unregister during
				// notifyDataSetChanged without causing a ConcurrentModificationException.
				for (BaseAdapter adapter : new ArrayList<BaseAdapter>(searchAdapters)) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	public static String getStockCode(String stockInfo) {
		return stockListManager != null ? stockListManager.getCode(stockInfo) : null;
	}

	public static String getStockName(String stockInfo) {
		return stockListManager != null ? stockListManager.getName(stockInfo) : null;
	}

	/**
	 * Filled and read only through getPriceCache, and never cleared in this class.
	 */
	private static final HashMap priceCache = new HashMap();
	/**
	 * Starts at 0 and keeps its value across reset.
	 */
	private static int selectedTabId;
	/**
	 * A plain ArrayList with no locking, so it is meant to be changed only from the main thread,
	 * where notifySearchAdapters reads it.
	 */
	private static final ArrayList<BaseAdapter> searchAdapters = new ArrayList<BaseAdapter>();

}
