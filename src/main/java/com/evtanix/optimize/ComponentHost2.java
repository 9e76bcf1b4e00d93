/*
 * Shared holder of the activity the app shows and its page state. Each getter prefers a value set
 * through setCurrentPage or setTitleBar, and falls back to the activity when it implements
 * PageHost. sendMessage is the entry for action requests: it posts to a main-looper Handler, and
 * handle() then routes each request by its type. Cookie refreshes fan out through setCookieUrl to
 * weakly held browsers and to one CookieListener. setActivity swaps the activity, but the handler
 * stays the one made in the constructor.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.Browser;
import com.evtanix.android.view.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the activity the app currently shows, with its title bar, the
 * current page and the current page node. The activity sets these as pages
 * change; readers must allow for the title bar or page being absent.
 */
public class ComponentHost2 {

    /** The activity that shows the pages: opens a frame, goes back, and tells which page is in front. */
    public interface PageHost {
        /**
         * Returns false when no page can be shown for the frame; handle() only logs that case.
         */
        boolean showFrame(int frameId, RuntimeParam param, boolean pushToStack);

        /**
         * Returns false when there is nothing to go back to; a BACK page event then finishes the
         * activity.
         */
        boolean goBack();

        int getCurrentFrameId();

        QuoteData getCurrentQuoteData();

        TitleBar getTitleBar();
    }

    /** Views that want to hear when the page changes; their soft keyboard is closed then. */
    public static class EventBus {
        /**
         * Listeners are held strongly, so a view stays reachable until removeListener is called;
         * addListener skips null and anything already present by equals.
         */
        private final ArrayList<Object> listeners = new ArrayList<Object>();

        public synchronized void addListener(Object listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized void removeListener(Object listener) {
            listeners.remove(listener);
        }

        /** Closes the soft keyboard of every registered view that is attached to a window. */
        public void hideSoftInput(Context context) {
            // Returns quietly when the input method service is unavailable.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // Copied under the lock so that the system calls below run without it, and a
            // concurrent add or remove cannot disturb the loop.
            ArrayList<Object> copy;
            synchronized (this) {
                copy = new ArrayList<Object>(listeners);
            }
            for (Object l : copy) {
                // Only View listeners that are attached to a window, and so have a token, are
                // used; other listener objects are skipped.
                if (l instanceof View && ((View) l).getApplicationWindowToken() != null) {
                    imm.hideSoftInputFromWindow(((View) l).getApplicationWindowToken(), 0);
                }
            }
        }
    }

    /** Name of the login activity a LoginRequest opens. */
    public static final String LOGIN_ACTIVITY = "com.evtanix.plat.android.LoginAndRegisterActivity";

    /**
     * Every PageHost lookup casts this field afresh, so setting an activity that is not a PageHost
     * turns off all host fallbacks.
     */
    private Activity activity;
    private Handler handler;
    private TitleBar titleBar;
    /**
     * Explicit values from setCurrentPage; while they are null the getters ask the PageHost
     * instead.
     */
    private PageInfo currentPage;
    private PageInfo pageInfo;
    private QuoteData componentContainer;
    /**
     * The last page node passed to setCurrentPage that was an AccountInfo; setCurrentPage never
     * clears it, so it outlives that page as getAccountInfo's fallback.
     */
    private AccountInfo accountInfo;
    private CookieListener cookieListener;
    private String cookieUrl;
    private final EventBus eventBus = new EventBus();
    /**
     * Weak references, so registering does not keep a browser alive; cleared entries are pruned in
     * notifyCookieUpdated.
     */
    private final ArrayList<WeakReference<Browser>> browsers = new ArrayList<WeakReference<Browser>>();

    public ComponentHost2(Activity activity) {
        this.activity = activity;
        // Bound to the main looper, so posted requests run on the UI thread whichever thread calls
        // sendMessage.
        this.handler = new Handler(activity.getMainLooper());
    }

    public Activity getActivity() {
        return activity;
    }

    /** The launcher activity (Hexin) when it is the one shown. */
    public Activity getHexinActivity() {
        // Returns the activity only when it implements PageHost, otherwise null.
        return activity instanceof PageHost ? activity : null;
    }

    public Context getContext() {
        return activity;
    }

    private PageHost pageHost() {
        return activity instanceof PageHost ? (PageHost) activity : null;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Handler getHandler() {
        return handler;
    }

    public TitleBar getTitleBar() {
        PageHost host = pageHost();
        // A title bar set explicitly wins; otherwise the host's is used, or null when neither
        // exists.
        return titleBar == null && host != null ? host.getTitleBar() : titleBar;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /** The page in front takes the back action first when it has a listener (a browser goes back in its history). */
    public boolean backOnTop() {
        // Returns false when there is no page in front or it has no back listener, which leaves
        // the back handling to the caller.
        PageInfo page = getCurrentPage();
        if (page == null || page.getBackActionListener() == null) {
            return false;
        }
        page.getBackActionListener().onBackAction();
        return true;
    }

    /** The page in front (frame and page id), or null. */
    public PageInfo getCurrentPage() {
        // A page set through setCurrentPage wins over the host's current page.
        if (currentPage != null) {
            return currentPage;
        }
        PageHost host = pageHost();
        QuoteData page = host != null ? host.getCurrentQuoteData() : null;
        if (page == null) {
            return null;
        }
        // the page keeps its info, so listeners set on it stay with the page
        if (page.getPageInfo() == null) {
            // Built once from the host's frame id and the page's page and group ids, then stored
            // on the page, so later calls return the same object.
            page.setPageInfo(new PageInfo(host.getCurrentFrameId(), page.getPageId(), page.getGroupId()));
        }
        return page.getPageInfo();
    }

    /** The page info of the current page node (type, sub type, sort id), or null. */
    public PageInfo getPageInfo() {
        // Falls back to the current page when no node info was set.
        return pageInfo != null ? pageInfo : getCurrentPage();
    }

    /**
     * Called by the activity as pages change. Passing nulls makes the getters fall back to the
     * PageHost again, but the remembered AccountInfo stays.
     */
    public void setCurrentPage(PageInfo currentPage, PageInfo pageInfo, QuoteData node) {
        this.currentPage = currentPage;
        this.pageInfo = pageInfo;
        this.componentContainer = node;
        if (node instanceof AccountInfo) {
            accountInfo = (AccountInfo) node;
        }
    }

    /** The page node in front, or null. */
    public QuoteData getComponentContainer() {
        if (componentContainer != null) {
            return componentContainer;
        }
        PageHost host = pageHost();
        return host != null ? host.getCurrentQuoteData() : null;
    }

    public AccountInfo getAccountInfo() {
        QuoteData page = getComponentContainer();
        // Uses the current node when it is an AccountInfo; otherwise returns the one last
        // remembered by setCurrentPage, which may be null.
        return page instanceof AccountInfo ? (AccountInfo) page : accountInfo;
    }

    /**
     * Carries out a request of AppHolder.dispatchAction on the UI thread: a page event goes back,
     * a login request opens the login activity, any other request opens its frame on the page host.
     */
    public void sendMessage(final ActionRequest request) {
        // A null request is dropped before anything is posted.
        if (request == null) {
            return;
        }
        // Posted even when called on the UI thread, so the request always runs after the current
        // message has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handle(request);
            }
        });
    }

    private void handle(ActionRequest request) {
        // The soft keyboard is closed before every request, whatever its type.
        eventBus.hideSoftInput(activity);
        PageHost host = pageHost();
        // The type checks run in this order, so a request that is both Runnable and a PageEvent
        // only runs itself.
        if (request instanceof Runnable) {
            // 自带处理的请求（如更新下载的取消/完成）在界面线程执行
            ((Runnable) request).run();
        } else if (request instanceof PageEvent) {
            // Only BACK events act: when the host cannot go back, the activity finishes; with no
            // host, nothing happens.
            if (((PageEvent) request).getEventType() == PageEvent.BACK && host != null && !host.goBack()) {
                activity.finish();
            }
        } else if (request instanceof LoginRequest) {
            LoginRequest login = (LoginRequest) request;
            UserAccount account = AppHolder.getUserAccount();
            // isForce opens the login page even for a user who is already logged in.
            if (!login.isForce() && account != null && account.isLoggedIn()) {
                // 已登录且非强制：不再打开登录页，如同登录已完成（登录页返回时一样）：
                // 有url就打开它，否则前台页面重新转前台、请求数据
                if (login.getUrl() != null && login.getUrl().length() > 0) {
                    new UrlIntentHandler().handleUrl(login.getUrl(), null, null, activity, null, false);
                } else if (host != null && host.getCurrentQuoteData() != null) {
                    host.getCurrentQuoteData().onBackground();
                    host.getCurrentQuoteData().onForeground();
                }
                return;
            }
            // The login activity is addressed by class name; when resolveActivity finds no such
            // activity, the request is only logged.
            Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY);
            intent.putExtra("login_mode", login.getLoginMode());
            intent.putExtra("url", login.getUrl());
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // The result comes back to this activity with request code 2.
                activity.startActivityForResult(intent, 2);
            } else {
                Logger.error("ComponentHost2", "no login activity for mode " + login.getLoginMode());
            }
        } else if (host != null) {
            // Requests other than RequestMessage always push onto the stack; a RequestMessage
            // decides with isPushToStack.
            boolean push = !(request instanceof RequestMessage) || ((RequestMessage) request).isPushToStack();
            int frameId = request.getFrameId();
            // 带子页面id的请求（积分中心3701的3702/3703/3704，西南首页菜单的功能id）打开那个子页面
            if (request instanceof RequestMessage && ((RequestMessage) request).getSubId() > 0) {
                frameId = ((RequestMessage) request).getSubId();
            }
            if (!host.showFrame(frameId, request.getRuntimeParam(), push)) {
                Logger.error("ComponentHost2", "no page for frame " + frameId);
            }
        }
    }

    /** An embedded browser hears of cookie refreshes while it exists. */
    public void register(Browser browser) {
        // No duplicate check is made, so a browser registered twice is notified twice.
        synchronized (browsers) {
            browsers.add(new WeakReference<Browser>(browser));
        }
    }

    /** Tells the cookie listener and the registered browsers that the login cookie was refreshed. */
    public void notifyCookieUpdated(boolean result, String url) {
        // Targets are gathered under the lock and called after it is released, so listener
        // callbacks run without holding it.
        ArrayList<CookieListener> targets = new ArrayList<CookieListener>();
        synchronized (browsers) {
            // Walked backwards so that removing a cleared reference does not skip the next entry.
            for (int i = browsers.size() - 1; i >= 0; i--) {
                Browser b = browsers.get(i).get();
                if (b == null) {
                    browsers.remove(i);
                } else {
                    targets.add(b);
                }
            }
        }
        // The single cookie listener is told after every browser.
        if (cookieListener != null) {
            targets.add(cookieListener);
        }
        for (CookieListener l : targets) {
            l.cookieUpdated(result, url);
        }
    }

    public void setCookieListener(CookieListener cookieListener) {
        this.cookieListener = cookieListener;
    }

    public CookieListener getCookieListener() {
        return cookieListener;
    }

    /** A new login cookie ("name=...&sid=..."): the web pages are told so they can reload. */
    public void setCookieUrl(String cookieUrl) {
        this.cookieUrl = cookieUrl;
        // A null cookie is reported as a failed refresh, with result false.
        notifyCookieUpdated(cookieUrl != null, cookieUrl);
    }

    public String getCookieUrl() {
        return cookieUrl;
    }

    /** Downloads through the system download manager. */
    public void startDownload(ApkDownloadInfo info) {
        android.app.DownloadManager dm = (android.app.DownloadManager) activity
                .getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Returns without downloading when the download service, the info or its url is missing.
        if (dm == null || info == null || info.getUrl() == null) {
            return;
        }
        android.app.DownloadManager.Request req = new android.app.DownloadManager.Request(
                android.net.Uri.parse(info.getUrl()));
        // Queued with the default request settings; the id that enqueue returns is not kept.
        dm.enqueue(req);
    }
}
