/*
 * setData swaps in both lists and refreshes the view. getView builds or reuses a horizontal row of
 * three equal-width, centred TextViews, one per KEYS entry. It fills them from the row's map and
 * colours them from the map at the same position in extra.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockCJMX;

import java.util.List;
import java.util.Map;

/**
 * Rows of the trade list (成交明细): time (1), price (10) and volume (49). Each row is a map keyed
 * by the column id as text; the parallel extra list holds the colors by the same keys.
 */
public class StockCJMXAdapter extends BaseAdapter {

    private static final String[] KEYS = { "1", "10", "49" };

    private List data;
    private List extra;

    /**
     * Only data is kept; extra stays null until setData, so until then every row uses the default
     * colour.
     */
    public StockCJMXAdapter(StockCJMX list, List data) {
        this.data = data;
    }

    public void setData(List data, List extra) {
        this.data = data;
        this.extra = extra;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken as a row built here, with its three text children.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            for (int i = 0; i < KEYS.length; i++) {
                TextView tv = new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        Map values = (Map) data.get(position);
        // A missing extra list, or one shorter than data, leaves that row without colours.
        Map colors = extra != null && position < extra.size() ? (Map) extra.get(position) : null;
        int defaultColor = ThemeUtil.getColor(parent.getContext(),
                com.evtanix.plat.android.ZhongxinjiantouSecurity.R.color.text_dark_color);
        for (int i = 0; i < KEYS.length; i++) {
            TextView tv = (TextView) row.getChildAt(i);
            Object text = values.get(KEYS[i]);
            // A missing value shows as empty text.
            tv.setText(text == null ? "" : text.toString());
            Object color = colors == null ? null : colors.get(KEYS[i]);
            // Only Integer values are passed to AppUtils.getColor; anything else, or no entry,
            // gives the theme's dark text colour.
            tv.setTextColor(color instanceof Integer ? AppUtils.getColor((Integer) color, parent.getContext()) : defaultColor);
        }
        return row;
    }
}
