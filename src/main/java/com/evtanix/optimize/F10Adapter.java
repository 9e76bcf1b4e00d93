/*
 * Adapter over F10List's public items list: each position is cast to F10Item and drawn as one
 * padded TextView, with group titles (type 0) in bold and entries as their name plus an optional
 * update time.
 */
package com.evtanix.optimize;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.F10List;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** The F10 list's rows (its items): group titles in bold, entries with their update time. */
public class F10Adapter extends BaseAdapter {

    private final F10List list;

    public F10Adapter(F10List list) {
        this.list = list;
    }

    public F10Item getF10Item(int position) {
        return (F10Item) list.items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return list.items == null ? 0 : list.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getF10Item(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Type 0 rows report as disabled, so the ListView ignores taps on group titles.
        return getF10Item(position).getType() != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        F10Item item = getF10Item(position);
        // 10 dp converted to pixels: at density 2.0 this gives 10 × 2.0 = 20 px on every side.
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(ThemeUtil.getColor(parent.getContext(), R.color.text_dark_color));
        if (item.getType() == 0) {
            tv.setText(item.getTitle());
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            String uptime = item.getUptime();
            // Example: name "X" with uptime "Y" shows "X  Y", and a null or empty uptime shows
            // only "X".
            tv.setText(uptime == null || uptime.length() == 0 ? item.getName() : item.getName() + "  " + uptime);
            tv.setTypeface(Typeface.DEFAULT);
        }
        return tv;
    }
}
