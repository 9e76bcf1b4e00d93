/*
 * Serves two list modes, chosen by the constructor. Node mode shows at most five plain TextView
 * rows, each tagged with the item's url. Headline mode shows every item with unread titles in
 * bold, and unless the owner is a NewsGroup, position 0 is an ads carousel view stored on the
 * NewsTouTiao. setData copies the list, so changes to the caller's list appear only after the next
 * setData and notify.
 */
package com.evtanix.optimize;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.NewsGroup;
import com.evtanix.android.component.NewsTouTiao;
import com.evtanix.android.component.NewsTouTiaoAdsView;
import com.evtanix.android.component.firstpage.TZCKZixunNode;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资参考节点的资讯列表：显示前5条标题，行的tag是详情页地址；
 * 头条列表：全部条目，未读的标题加粗
 */
public class NewsAdapter extends BaseAdapter {

    /**
     * Cap on node-mode rows, e.g. eight items show five.
     */
    private static final int MAX_ROWS = 5;

    final TZCKZixunNode node;
    final NewsTouTiao toutiao;
    private List items;

    public NewsAdapter(TZCKZixunNode node) {
        this.node = node;
        this.toutiao = null;
    }

    public NewsAdapter(NewsTouTiao toutiao) {
        this.node = null;
        this.toutiao = toutiao;
    }

    /** 列表的副本：加载时原列表被清空、追加，显示的行只随 setData 和随后的通知改变 */
    public void setData(List items) {
        // A null list makes getCount return 0.
        this.items = items == null ? null : new ArrayList(items);
    }

    public NewsItem getNewsItem(int i) {
        // Indexes the copy, so positions match the rows shown.
        return (NewsItem) items.get(i);
    }

    public void release() {
        items = null;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // e.g. seven items give 7 in headline mode and 5 in node mode.
        return toutiao != null ? items.size() : Math.min(items.size(), MAX_ROWS);
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /** 头条列表的第一行是广告轮播（第一页是第一条头条，点击打开它），栏目列表没有 */
    private boolean isAdsRow(int i) {
        // A NewsGroup owner, which this cast shows is also a NewsTouTiao, gets no ads row.
        return i == 0 && toutiao != null && !(toutiao instanceof NewsGroup);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the ads view from being handed to ordinary rows as a recycled view,
        // and the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        return isAdsRow(i) ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (isAdsRow(i)) {
            // The ads view is built once and stored on the owner; later calls return that same
            // instance and ignore convertView.
            NewsTouTiaoAdsView ads = NewsTouTiao.getAdsView(toutiao);
            if (ads == null) {
                ads = (NewsTouTiaoAdsView) View.inflate(toutiao.getContext(), R.layout.view_newstoutiao_ads, null);
                ads.setNewTouTiao(toutiao);
                NewsTouTiao.setAdsView(toutiao, ads);
                // The first item reaches the carousel only when the view is first built; a later
                // setData does not update it here.
                NewsTouTiao.applyFirstItem(toutiao, (NewsItem) items.get(0));
            }
            return ads;
        }
        if (toutiao != null) {
            return getTouTiaoView(i, view);
        }
        // Node rows are plain TextViews built below, so a recycled view can be cast directly.
        TextView row = (TextView) view;
        if (row == null) {
            row = new TextView(node.getContext());
            // Ten dip in pixels through TypedValue, e.g. 15 at density 1.5.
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
        // The row's tag holds the item's url, the detail-page address that is read back from the
        // row.
        row.setTag(item.url);
        // Set on every bind, so recycled rows follow the current theme.
        row.setTextColor(ThemeUtil.getThemeColor(node.getContext(), R.color.text_dark_color));
        return row;
    }

    private View getTouTiaoView(int i, View view) {
        // Headline rows are inflated once and then reused; when position 0 is the ads row it never
        // reaches this method.
        if (view == null) {
            view = View.inflate(toutiao.getContext(), R.layout.component_newstoutiao_item, null);
        }
        NewsItem item = (NewsItem) items.get(i);
        TextView title = (TextView) view.findViewById(R.id.view_newsgroup_item_title);
        int pad = (int) (10 * toutiao.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setText(item.getTitle());
        title.setTypeface(item.isRead() ? android.graphics.Typeface.DEFAULT : android.graphics.Typeface.DEFAULT_BOLD);
        // -0x7f7f80 has the same bits as 0xff808080, the grey the message list uses for read
        // titles.
        title.setTextColor(item.isRead() ? -0x7f7f80 : ThemeUtil.getColor(toutiao.getContext(), R.color.text_dark_color));
        // Tagged with the item's url, as in node mode.
        view.setTag(item.getUrl());
        return view;
    }
}
