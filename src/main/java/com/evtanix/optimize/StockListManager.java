/*
 * Codes keep their insertion order in a list, while names live in a map by code; both, together
 * with the listener list, are guarded by this object's lock. addMapping and remove apply their
 * changes under the lock. They then notify a copy of the listeners, taken at that moment, by
 * posting to the main looper outside the lock. The parsing helpers accept a stock given as "code"
 * or "code,name".
 */
package com.evtanix.optimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The self-stock (自选) list: codes in order, with names, and the PageView
 * listeners told of every change.
 */
public class StockListManager {

    private final Context context;
    private final ArrayList<String> codes = new ArrayList<String>();
    private final HashMap<String, String> names = new HashMap<String, String>();
    /**
     * addListener refuses null and duplicates.
     */
    private final ArrayList<PageView> listeners = new ArrayList<PageView>();
    private String[] fieldIds;
    private String[] fields;

    public StockListManager(Context context) {
        this.context = context;
    }

    public synchronized void addListener(PageView listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(PageView listener) {
        listeners.remove(listener);
    }

    /** Listeners are views: they are told on the main thread (the list may change on the network thread). */
    private void notifyChange(final boolean added, final String code) {
        final ArrayList<PageView> copy;
        synchronized (this) {
            // The copy lets listeners be added or removed while the posted loop runs.
            copy = new ArrayList<PageView>(listeners);
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (PageView l : copy) {
                    l.selfStockChange(added, code);
                }
            }
        });
    }

    /** Adds a stock (or renames it when it is already in the list). */
    public void addMapping(String code, String name) {
        if (code == null) {
            return;
        }
        boolean added;
        synchronized (this) {
            // The name is replaced even for a known code, but only a new code notifies the
            // listeners.
            names.put(code, name);
            added = !codes.contains(code);
            if (added) {
                codes.add(code);
            }
        }
        if (added) {
            notifyChange(true, code);
        }
    }

    public void remove(String code) {
        boolean removed;
        synchronized (this) {
            // Only a code actually removed notifies; removing an unknown code changes nothing the
            // listeners see.
            removed = codes.remove(code);
            names.remove(code);
        }
        if (removed) {
            notifyChange(false, code);
        }
    }

    public synchronized boolean contains(String code) {
        return code != null && codes.contains(code);
    }

    /** The code of a stock given as "code" or "code,name". */
    public String getCode(String stock) {
        if (stock == null) {
            return null;
        }
        int pos = stock.indexOf(',');
        // " 600000 , ABC" gives "600000"; without a comma, the whole trimmed text is the code.
        return (pos < 0 ? stock : stock.substring(0, pos)).trim();
    }

    /** The name of a stock given as "code" (known from the list) or "code,name". */
    public synchronized String getName(String stock) {
        if (stock == null) {
            return null;
        }
        int pos = stock.indexOf(',');
        // The part after the first comma is the name, so "600000,ABC" gives "ABC". A bare code is
        // looked up and gives null when unknown.
        return pos >= 0 ? stock.substring(pos + 1).trim() : names.get(stock.trim());
    }

    /** null while the list is empty: nothing loaded yet (the start then syncs it from the server at once). */
    public synchronized String[] getCodes() {
        // Returns a fresh array, so callers cannot change the list through it.
        return codes.isEmpty() ? null : codes.toArray(new String[codes.size()]);
    }

    /** The list as {code, name} pairs, in order. */
    public synchronized ArrayList getStockList() {
        ArrayList list = new ArrayList(codes.size());
        for (String code : codes) {
            // StockInfo2 takes the name before the code.
            list.add(new StockInfo2(names.get(code), code));
        }
        return list;
    }

    /** The data ids and names of the columns the list shows. */
    public synchronized void setFields(String[] ids, String[] fields) {
        this.fieldIds = ids;
        this.fields = fields;
    }

    /** Tells the listeners the list was synchronised with the server. */
    public void syncFinished() {
        // Calls the listeners directly on the caller's thread, not through the main looper as the
        // change notices do.
        for (PageView l : new ArrayList<PageView>(listeners)) {
            l.syncSelfStockSuccess();
        }
    }
}
