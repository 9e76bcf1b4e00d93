/*
 * ListView adapter over AddTech's displayed name list; each row is a TextView with the name's
 * button label from IndicatorCache.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.AddTech;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/** The indicators that can still be added on the add-indicator page, one name a row. */
public class TechListAdapter extends BaseAdapter {

    private final AddTech tech;

    public TechListAdapter(AddTech tech) {
        this.tech = tech;
    }

    private ArrayList<String> names() {
        // Read afresh on every call, so count, items and views follow the current list without a
        // copy; a null list counts as empty.
        ArrayList<String> names = AddTech.displayedNamesOf(tech);
        return names == null ? new ArrayList<String>() : names;
    }

    @Override
    public int getCount() {
        return names().size();
    }

    @Override
    public Object getItem(int position) {
        return names().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; any other convertView is replaced.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // 12dp of padding in pixels, e.g. density 2.0 gives 24 px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(IndicatorCache.getInstance().getButtonName(names().get(position)));
        // Colour follows the day/night theme via ThemeUtil.
        tv.setTextColor(ThemeUtil.getColor(parent.getContext(), R.color.text_dark_color));
        return tv;
    }
}
