/*
 * Singleton that keeps, for each view key, the view, its event listener and its units' requests.
 * register derives the key, prepares the indicator configuration and tells the view it is ready.
 * requestData files a unit's request under the key, replacing an older one with the same tab id,
 * and query sends the whole list to CurveDataCenter with a listener that posts each result to the
 * main thread and hands it to every request of that tab id. changePeriod and updateCfqData change
 * K-line params of the stored requests and send the list again, and unregister drops all state of
 * a key.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Shared curve controller of all curve views: a view registers and gets a key, its units send
 * their requests under that key, the requests go to the page's CurveDataManager2 through
 * CurveDataCenter, and results come back by tab id to the unit of that view that asked (on the main
 * thread): each view's page manager gets a listener of its own key, since every view's units use
 * the same tab ids.
 */
public class CurveDataManager implements CurveController {
    /**
     * Only getInstance is synchronized; the maps below are plain HashMaps.
     */
    private static CurveDataManager instance;
    private final HashMap<String, CurveViewCallback> views = new HashMap<String, CurveViewCallback>();
    private final HashMap<String, CurveEventListener> listeners = new HashMap<String, CurveEventListener>();
    /**
     * One list per key with at most one entry per tab id, because requestData removes the old
     * entry.
     */
    private final HashMap<String, ArrayList<CurveRequestInfo>> requests = new HashMap<String, ArrayList<CurveRequestInfo>>();
    /**
     * Runs result delivery on the main looper, whatever thread onResult is called on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int notifyStatus;

    private CurveDataManager() {
    }

    public static synchronized CurveDataManager getInstance() {
        if (instance == null) {
            instance = new CurveDataManager();
        }
        return instance;
    }

    @Override
    public void register(CurveViewCallback view) {
        // A CurveSurfaceView's own curve key is used when it is set, and otherwise a key built
        // from the identity hash, such as "curve_12345678".
        String key = view instanceof CurveSurfaceView && CurveSurfaceView.getCurveKey((CurveSurfaceView) view) != null
                ? CurveSurfaceView.getCurveKey((CurveSurfaceView) view) : "curve_" + System.identityHashCode(view);
        // Registering again under a known key replaces the view but keeps its listener and
        // requests.
        boolean known = views.containsKey(key);
        views.put(key, view);
        prepare(key); // the view builds its tech buttons from the curve map before it asks for data
        // The last argument is true for a new key, or for a key that has no listener yet.
        view.notifyCurveCtrlInitComplete(key, this, !known || listeners.get(key) == null);
    }

    @Override
    public void unregister(String key, CurveViewCallback view) {
        // Only the registered view can remove its key, so a stale view of a reused key leaves the
        // new view's state alone.
        if (views.get(key) == view) {
            views.remove(key);
            listeners.remove(key);
            requests.remove(key);
            // Also drops the page manager that CurveDataCenter made for this key.
            CurveDataCenter.getInstance().removeManager(key);
        }
    }

    @Override
    public void addEventListener(String key, CurveEventListener l) {
        // One listener per key; a later call replaces the earlier one.
        listeners.put(key, l);
    }

    /** Builds the tech config of every curve type before the first request, and again once the add-indicator page changed the indicators. */
    @Override
    public void prepare(String key) {
        ComponentContainer s = AppHolder.getUserSettings();
        // Refreshes when nothing has been built yet or when the settings flag an indicator change;
        // the flag is cleared afterwards, so the next call skips the refresh.
        if (CurveDataCenter.getInstance().getResultMap().isEmpty() || s != null && s.isIndicatorChanged()) {
            ConfigRegistry.getInstance(); // registers the indicator ids and names the refresh reads
            CurveDataCenter.getInstance().refresh();
            if (s != null) {
                s.setIndicatorChanged(false);
            }
        }
    }

    /** Sends again every request the units of this view have made. */
    @Override
    public void requestData(String key) {
        ArrayList<CurveRequestInfo> list = requests.get(key);
        // With no stored requests, nothing is sent.
        if (list != null && !list.isEmpty()) {
            query(key, list);
        }
    }

    @Override
    public void sendRequest(String tag, CurveRequestInfo info) {
        // The tag is used as the view key.
        requestData(tag, info);
    }

    /** One unit's request: replaces its earlier one (same tab id); the view's requests are sent at once. */
    public void requestData(String key, CurveRequestInfo info) {
        // A null key or request is ignored.
        if (key == null || info == null) {
            return;
        }
        CurveViewCallback view = views.get(key);
        int type = 2;
        if (view instanceof CurveSurfaceView) {
            CurveSurfaceView v = (CurveSurfaceView) view;
            type = v.isLandKline() ? 4 : v.isKline() ? 0 : v.isLand() ? 6 : 2;
        }
        info.setIndex(type);
        // The curve id is set to the tab id, and results are routed back by that tab id.
        info.setCurveId(info.getTabId());
        // Requests whose callback is a TechUnit are sub-window requests; all others count as major
        // and primary.
        boolean major = !(info.getCallback() instanceof TechUnit);
        info.setMajorKline(major);
        info.setPrimary(major);
        // -1 asks for the default tech: the first of page 0 for major requests and the first of
        // page 1 otherwise.
        if (info.getTechId() == -1) {
            info.setTechId(mainTechId(type, major ? 0 : 1));
        }
        // time-share answers carry period 0, which the request must match
        info.getParams().put("period", type == 0 || type == 4 ? "" + currentPeriod() : "0");
        ArrayList<CurveRequestInfo> list = requests.get(key);
        if (list == null) {
            list = new ArrayList<CurveRequestInfo>();
            requests.put(key, list);
        }
        // Removes the earlier request with the same tab id, so each unit keeps a single entry.
        for (Iterator<CurveRequestInfo> it = list.iterator(); it.hasNext();) {
            if (it.next().getTabId() == info.getTabId()) {
                it.remove();
            }
        }
        list.add(info);
        // prepare runs before sending, so an indicator change is built into the config first.
        prepare(key);
        // the whole list: a new batch replaces the manager's requests, and sub windows are
        // computed from the K-line answer of their batch
        query(key, list);
    }

    /** The first tech of the main window (page 0) or of the sub windows (page 1) of this curve type's config. */
    private int mainTechId(int type, int page) {
        // Groups are keyed by curve type; the first key in the page map's iteration order is
        // taken.
        ConfigGroup g = (ConfigGroup) ConfigRegistry.getInstance().getGroups().get(Integer.valueOf(type));
        if (g != null && !g.getConfigs(page).isEmpty()) {
            return ((Integer) g.getConfigs(page).keySet().iterator().next()).intValue();
        }
        // -1 when the type has no group or the page is empty, which leaves the tech id unset.
        return -1;
    }

    private int currentPeriod() {
        ComponentContainer s = AppHolder.getUserSettings();
        // The period comes from the settings when it is positive, and is 5 otherwise.
        return s != null && s.getCurveSettings() != null && s.getCurveSettings().getPeriod() > 0
                ? s.getCurveSettings().getPeriod() : 5;
    }

    /** Hands a cursor, zoom or move event to the view's units and its listener. */
    public void postMessage(String key, int what, CurveMessage2 message) {
        ArrayList<CurveRequestInfo> list = requests.get(key);
        // Every stored request's callback gets the event, so a callback stored under two tab ids
        // gets it twice; the key's listener comes last.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getCallback() != null) {
                list.get(i).getCallback().onCurveEvent(what, message);
            }
        }
        CurveEventListener l = listeners.get(key);
        if (l != null) {
            l.onCurveEvent(what, message);
        }
    }

    /** Curve type to {0: main window techs, 1: sub window techs}. */
    public HashMap getCurveMap() {
        return CurveDataCenter.getInstance().getResultMap();
    }

    /** New K-line period: kept in the settings, and the view's K-line requests are sent again. */
    public void changePeriod(String key, int period) {
        ComponentContainer s = AppHolder.getUserSettings();
        if (s != null && s.getCurveSettings() != null) {
            // Stored first, so new requests pick the period up later through currentPeriod.
            s.getCurveSettings().setPeriod(period);
        }
        resend(key, "period", "" + period);
    }

    /** New fuquan (price adjustment) type: the view's requests are sent again with it. */
    public void updateCfqData(String key, int cfqType, CurveItemGroup group) {
        ComponentContainer s = AppHolder.getUserSettings();
        if (s != null && s.getCurveSettings() != null) {
            // Stored like the period; then the quan param is set on the stored K-line requests.
            s.getCurveSettings().setQuanType(cfqType);
        }
        resend(key, "quan", "" + cfqType);
    }

    private void resend(String key, String param, String value) {
        ArrayList<CurveRequestInfo> list = requests.get(key);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (CurveRequestInfo info : list) {
            // Only K-line requests (type 0 or 4) get the param, but the whole list is sent again.
            if (info.getIndex() == 0 || info.getIndex() == 4) {
                info.getParams().put(param, value);
            }
        }
        query(key, list);
    }

    public void setNotifyStatus(int status) {
        notifyStatus = status;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    /** Sends the view's requests; a page manager made for the key now takes the key's listener. */
    private void query(final String key, ArrayList<CurveRequestInfo> list) {
        // Every query sets a new listener bound to this key on CurveDataCenter.
        CurveDataCenter.getInstance().setListener(new CurveListener() {
            @Override
            public void onResult(final int tabId, final CurveResult result) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        // The list is read again when the Runnable runs, so requests replaced or
                        // removed in the meantime decide who receives the result.
                        ArrayList<CurveRequestInfo> list = requests.get(key);
                        for (int i = 0; list != null && i < list.size(); i++) {
                            CurveRequestInfo info = list.get(i);
                            // Matches by tab id alone, which is why the listener is bound to one
                            // view's key.
                            if (info.getTabId() == tabId && info.getCallback() != null) {
                                info.getCallback().receiveData(result);
                            }
                        }
                    }
                });
            }
        });
        // Sends a copy, so later edits to the stored list do not change the batch already sent.
        CurveDataCenter.getInstance().query(key, new ArrayList(list), 0);
    }
}
