package com.evtanix.optimize;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.TZCKZixunNode;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * 投资参考节点的资讯列表：显示前5条标题，行的tag是详情页地址
 */
public class NewsAdapter extends BaseAdapter {

    private static final int MAX_ROWS = 5;

    final TZCKZixunNode node;
    private ArrayList items;

    public NewsAdapter(TZCKZixunNode node) {
        this.node = node;
    }

    public void setData(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : Math.min(items.size(), MAX_ROWS);
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        TextView row = (TextView) view;
        if (row == null) {
            row = new TextView(node.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    node.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setSingleLine(true);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        NewsItem item = (NewsItem) items.get(i);
        row.setText(item.title);
        row.setTag(item.url);
        row.setTextColor(ThemeUtil.getThemeColor(node.getContext(), R.color.text_dark_color));
        return row;
    }
}
