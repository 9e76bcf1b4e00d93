/*
 * Wraps a StockSDMM child and a StockMMDL child and passes each lifecycle, data and request call
 * on to whichever of them inflated. The state field delays clearing while the page is in the
 * background. clear empties the children at once when the page is in front; otherwise it marks
 * them for clearing at the next onForeground. Child visibility follows a flag in the account's
 * flag string, and only visible children send requests. Account name and sid changes send message
 * 0 to the SdmmHandler.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SdmmHandler;
import com.evtanix.optimize.StockChangeObserver;
import com.evtanix.optimize.UserAccount;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class PageStockSDMM extends LinearLayout implements ComponentLifecycle2, ComponentHost, StockChangeObserver {
    private StockSDMM sdmmView;
    private StockMMDL mmdlView;
    public Handler handler;
    /**
     * 0 before the first foreground, 1 in front, 3 in the background, and 2 in the background with
     * a clear pending.
     */
    private int state;

    public PageStockSDMM(Context context) {
        super(context);
        handler = new SdmmHandler(this);
        registerListener();
    }

    public PageStockSDMM(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new SdmmHandler(this);
        registerListener();
    }

    private void registerListener() {
        UserAccount session = AppHolder.getUserAccount();
        if (session != null) {
            session.addListener(this);
        }
    }

    /**
     * True only when the account's flag string has a '1' at the given index. A null account, a
     * null or too-short string, or a negative index all give false. With flags "0000000000001",
     * index 12 gives true.
     */
    private boolean isFlagSet(int index) {
        boolean ret = false;
        if (index >= 0) {
            UserAccount session = AppHolder.getUserAccount();
            String flagString = null;
            if (session != null) {
                flagString = session.getFlags();
            }
            int len = flagString != null ? flagString.length() : 0;
            if (len > index) {
                ret = flagString.charAt(index) == '1';
            }
        }
        return ret;
    }

    private void clearChildren() {
        if (sdmmView != null) {
            sdmmView.clear();
        }
        if (mmdlView != null) {
            mmdlView.clear();
        }
    }

    public int OnNotifyProcess(String param) {
        if (sdmmView != null) {
            sdmmView.OnNotifyProcess(param);
        }
        if (mmdlView != null) {
            mmdlView.OnNotifyProcess(param);
        }
        return 0;
    }

    /**
     * Called from onActivity; in state 0 nothing happens.
     */
    public void clear() {
        if (state == 1) {
            clearChildren();
        } else if (state == 3) {
            state = 2;
        }
    }

    @Override
    public String getUserLicense() {
        return "PageStockSDMM";
    }

    /**
     * For a signed-in account, both children show only when flag 12 is set and are hidden
     * otherwise. A guest or a missing account leaves visibility as it is.
     */
    public void initChildrenVisible() {
        UserAccount session = AppHolder.getUserAccount();
        if (session != null) {
            if (!session.isGuest()) {
                if (!isFlagSet(12)) {
                    if (sdmmView != null) {
                        sdmmView.setVisibility(View.GONE);
                    }
                    if (mmdlView != null) {
                        mmdlView.setVisibility(View.GONE);
                    }
                } else {
                    if (sdmmView != null) {
                        sdmmView.setVisibility(View.VISIBLE);
                    }
                    if (mmdlView != null) {
                        mmdlView.setVisibility(View.VISIBLE);
                    }
                }
            } // if session is not guest
              // else session is guest. do nothing
        }// if session != null
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public void lock() {
        if (sdmmView != null) {
            sdmmView.lock();
        }
        if (mmdlView != null) {
            mmdlView.lock();
        }
    }

    @Override
    public void onActivity() {
        clear();
    }

    @Override
    public void onBackground() {
        // Setting the background state first means a clear that arrives now is deferred instead of
        // running at once.
        state = 3;
        if (sdmmView != null) {
            sdmmView.onBackground();
        }
        if (mmdlView != null) {
            mmdlView.onBackground();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sdmmView = (StockSDMM) findViewById(R.id.sdmm);
        mmdlView = (StockMMDL) findViewById(R.id.mmdl);
        UserAccount session = AppHolder.getUserAccount();
        if (session != null) {
            session.addListener(this);
        }
        initChildrenVisible();
    }

    @Override
    public void onForeground() {
        // Runs the clear that clear() deferred while the page was in the background. It then
        // recomputes visibility, because the account flags may have changed in the meantime.
        if (state == 2) {
            clearChildren();
        }
        state = 1;
        initChildrenVisible();
        if (sdmmView != null) {
            sdmmView.onForeground();
        }
        if (mmdlView != null) {
            mmdlView.onForeground();
        }
    }

    @Override
    public void onPageFinishInflate() {
        if (sdmmView != null) {
            sdmmView.onPageFinishInflate();
        }
        if (mmdlView != null) {
            mmdlView.onPageFinishInflate();
        }
    }

    @Override
    public void onRemove() {
        if (sdmmView != null) {
            sdmmView.onRemove();
        }
        if (mmdlView != null) {
            mmdlView.onRemove();
        }
        // Unregisters from the account so account changes stop reaching this removed page.
        UserAccount session = AppHolder.getUserAccount();
        if (session != null) {
            session.removeListener(this);
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (sdmmView != null) {
            sdmmView.parseRuntimeParam(param);
        }
        if (mmdlView != null) {
            mmdlView.parseRuntimeParam(param);
        }
    }

    @Override
    public void receive(ComponentEvent2 event) {
        if (sdmmView != null) {
            sdmmView.receive(event);
        }
        if (mmdlView != null) {
            mmdlView.receive(event);
        }
    }

    @Override
    public void request() {
        if ((sdmmView != null) && (sdmmView.getVisibility() == View.VISIBLE)) {
            sdmmView.request();
        }
        if ((mmdlView != null) && (mmdlView.getVisibility() == View.VISIBLE)) {
            mmdlView.request();
        }
    }

    @Override
    public void unlock() {
        if (sdmmView != null) {
            sdmmView.unlock();
        }
        if (mmdlView != null) {
            mmdlView.unlock();
        }
    }

    /**
     * Both account callbacks hand the work to the handler as message 0 instead of acting here.
     */
    @Override
    public void onNameChanged(String oldName, String newName) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {
        handler.sendEmptyMessage(0);
    }

}
