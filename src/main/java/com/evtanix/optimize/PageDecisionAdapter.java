/*
 * List adapter that reads its rows and group names from the PageDecision on every call and holds
 * no data of its own. When a row's item has no bitmap but has an image URL that is not yet in the
 * page's icon map, the URL is marked there. The row then fetches the icon on the thread pool and
 * messages the page's handler so the list is redrawn. The map acts as a once-only guard per URL
 * across all rows.
 */
package com.evtanix.optimize;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.v14.PageDecision;
import com.evtanix.android.component.v14.PageDecisionRow;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the decision panel: a group header above each group's first entry, then icon, title and
 * summary. A missing icon is fetched once (asset, cache, server) on a worker thread.
 */
public class PageDecisionAdapter extends BaseAdapter {

    private static final int ICON_SIZE = 48;

    private final PageDecision page;

    public PageDecisionAdapter(PageDecision page) {
        this.page = page;
    }

    private ArrayList rows() {
        // A null row list counts as empty, so getCount is 0 before the page has data.
        ArrayList rows = PageDecision.getRowList(page);
        return rows == null ? new ArrayList() : rows;
    }

    @Override
    public int getCount() {
        return rows().size();
    }

    @Override
    public Object getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new row, so a header added for one position never shows up on
        // another.
        final PageDecisionRow row = new PageDecisionRow(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        DecisionItem item = (DecisionItem) rows().get(position);
        int color = ThemeUtil.getColor(parent.getContext(), R.color.text_dark_color);
        // Group names are keyed by position as a string, e.g. "0" and "5" when groups start at
        // rows 0 and 5. Only those rows get a bold header.
        Object group = PageDecision.getGroupNames(page).get(position + "");
        if (group != null) {
            TextView header = new TextView(parent.getContext());
            header.setText(group.toString());
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setTextColor(color);
            row.addView(header);
        }
        LinearLayout line = new LinearLayout(parent.getContext());
        ImageView icon = new ImageView(parent.getContext());
        // A null bitmap leaves the icon blank until the list is reloaded after the fetch.
        icon.setImageBitmap(item.getIcon());
        // ICON_SIZE goes to LayoutParams as pixels, with no density scaling.
        line.addView(icon, new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE));
        TextView text = new TextView(parent.getContext());
        // The summary goes on a second line; a null summary leaves only the title.
        text.setText(item.title + (item.summary == null ? "" : "\n" + item.summary));
        text.setTextColor(color);
        line.addView(text);
        row.addView(line);
        HashMap iconCache = PageDecision.getIconCache(page);
        // The fetch starts only if the bitmap is null, the URL is non-empty and the URL was never
        // queued. The mark is set before the task runs, so a redraw during the fetch starts no
        // second task. A URL whose fetch gave nothing stays marked and is not retried.
        if (item.getIcon() == null && item.getImageUrl() != null && item.getImageUrl().length() > 0
                && !iconCache.containsKey(item.getImageUrl())) {
            iconCache.put(item.getImageUrl(), Boolean.TRUE);
            // The row is given the item and the whole row list before its fetch runs.
            row.setModel(item);
            row.setModelList(rows());
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    row.requestIcon(ICON_SIZE, ICON_SIZE);
                    // The message is sent after requestIcon returns, whether or not an icon
                    // arrived.
                    PageDecision.getHandler(page).sendEmptyMessage(0);
                }
            });
        }
        return row;
    }
}
