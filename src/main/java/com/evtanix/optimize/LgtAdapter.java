/*
 * Backs the home page's hot-post node with three rows at a time. The round stored on the LGTNode
 * picks which group of three posts the rows show. Each bind loads the head and message icons,
 * formats the time and applies the theme color.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.LGTNode;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 热帖节点的列表：每轮显示3条，第n轮显示第(n-1)*3起的3条；不足3条时不显示。
 * 行id是帖子在数据里的序号，LgtActivity据此定位。
 */
public class LgtAdapter extends BaseAdapter {

    final LGTNode node;
    private LgtData data;

    public LgtAdapter(LGTNode node) {
        this.node = node;
    }

    public void setData(LgtData data) {
        this.data = data;
    }

    /**
     * Maps a row to a list index, and reading the round can also write it. With 7 posts, round 2
     * gives 3 to 5. Round 3 needs 9 > 7, so it is reset to 1 and gives 0 to 2, which means a last
     * partial group is never shown.
     */
    private int toItemIndex(int i) {
        int round = LGTNode.getScrollIndex(node);
        // 数据变少后，超出的轮次回到第一组
        if (data != null && data.getItems() != null && round * 3 > data.getItems().size()) {
            round = LGTNode.setScrollIndex(node, 1);
        }
        return (round - 1) * 3 + i;
    }

    @Override
    public int getCount() {
        // Fewer than three posts, or no data, gives an empty list rather than a short one.
        return data != null && data.getItems() != null && data.getItems().size() >= 3 ? 3 : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.getItems().get(toItemIndex(i));
    }

    @Override
    public long getItemId(int i) {
        return toItemIndex(i);
    }

    private Bitmap loadIcon(String url, int defaultRes) {
        // A null URL or a null result from the loader falls back to the default drawable.
        // LgtIconTask rebinds the rows once images arrive, which calls this again.
        Bitmap bitmap = url == null ? null : FirstPageImageLoader.getInstance().loadBitmap(node.getContext(), url, node, false);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(node.getResources(), defaultRes);
        }
        return ThemeUtil.applyTheme(bitmap);
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        NodeItemHolder holder;
        if (view == null) {
            holder = new NodeItemHolder();
            view = LGTNode.getInflater(node).inflate(R.layout.firstpage_node_lgt_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.item_icon);
            holder.nameView = (TextView) view.findViewById(R.id.item_name);
            holder.timeView = (TextView) view.findViewById(R.id.item_time);
            holder.numView = (TextView) view.findViewById(R.id.item_num);
            holder.contentView = (TextView) view.findViewById(R.id.item_content);
            holder.msgView = (ImageView) view.findViewById(R.id.item_msg);
            view.setTag(holder);
        } else {
            holder = (NodeItemHolder) view.getTag();
        }
        NodeItem item = (NodeItem) getItem(i);
        holder.iconView.setImageBitmap(loadIcon(item.headUrl, R.drawable.default_user_head));
        holder.msgView.setImageBitmap(loadIcon(item.msgUrl, R.drawable.first_page_lgt_msg_icon));
        holder.nameView.setText(item.title);
        // Seconds times 1000L; the long literal keeps the multiplication in long arithmetic.
        holder.timeView.setText(AppUtils.formatTime(1000L * item.time, "MM-dd HH:mm"));
        holder.numView.setText(item.count);
        holder.contentView.setText(item.content);
        // Applied on every bind so a recycled row picks up the current theme color.
        int color = ThemeUtil.getThemeColor(node.getContext(), R.color.text_dark_color);
        holder.nameView.setTextColor(color);
        holder.timeView.setTextColor(color);
        holder.numView.setTextColor(color);
        holder.contentView.setTextColor(color);
        // Binding the third row starts the node's entry animation, each time that row is bound.
        if (i == getCount() - 1) {
            node.setAnnmationIn();
        }
        return view;
    }
}
