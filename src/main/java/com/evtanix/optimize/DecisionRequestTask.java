/*
 * Runnable that fills the decision page's row list from its cached JSON file or a fresh server
 * answer, then always signals the page handler. A fresh answer is kept only if it parses into at
 * least one row; it is then saved and the current time is stored under the page's request-time
 * key.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.v14.PageDecision;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the decision panel (worker thread): fetched from the server at most once a day and kept
 * in the cache folder; a failed fetch falls back to the cached file. The rows go to the page and
 * its handler redraws the list.
 */
public class DecisionRequestTask implements Runnable {

    private static final String PREFS = "_sp_pagedecision";

    private final PageDecision page;
    private final String url;

    public DecisionRequestTask(PageDecision page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        android.content.Context context = PageDecision.getDecisionContext(page);
        Long last = PreferenceHelper.getLong(context, PREFS, PageDecision.getPageLastRequestTimeKey());
        File cache = new File(PageDecision.getCacheFolder(page), PageDecision.FILE_NAME);
        String json = null;
        // The cache is read directly only when a time was stored, it counts as today, and the file
        // exists; otherwise the server is asked.
        if (last != null && PageDecision.isRequestedToday(page, last) && cache.isFile()) {
            json = AppUtils.readFile(cache);
        }
        if (json == null) {
            HttpResponse response = HttpClient.get(url, null, true);
            if (response != null && response.contentBytes != null) {
                try {
                    json = new String(response.contentBytes, "utf-8");
                } catch (IOException e) {
                    json = null;
                }
                ArrayList rows = json == null ? null : PageDecision.parseJson(page, json);
                if (rows != null && !rows.isEmpty()) {
                    PageDecision.saveJson(page, json);
                    PreferenceHelper.putLong(context, PREFS, PageDecision.getPageLastRequestTimeKey(),
                            System.currentTimeMillis());
                } else {
                    // An empty or unparsable answer is neither saved nor timed, so the next run
                    // asks the server again.
                    json = null;
                }
            }
        }
        // If the fetch failed, the last saved file is shown instead.
        if (json == null && cache.isFile()) {
            json = AppUtils.readFile(cache);
        }
        ArrayList rows = json == null ? null : PageDecision.parseJson(page, json);
        // Null rows leave the current list unchanged.
        if (rows != null) {
            PageDecision.getRowList(page).clear();
            PageDecision.getRowList(page).addAll(rows);
        }
        // Sent on every path, total failure included, so the page redraws either way.
        PageDecision.getHandler(page).sendEmptyMessage(0);
    }
}
