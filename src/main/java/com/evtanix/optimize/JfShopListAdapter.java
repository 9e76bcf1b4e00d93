/*
 * Renders JfShop product rows. Each String[] row is bound to a recycled item view through a
 * JfShopViewHolder kept as the view's tag. Cells are looked up by header name through the shop's
 * headerIndexMap, and the icon is chosen from three bundled drawables by the type cell. Each bind
 * attaches a fresh JfShopExchangeClickListener holding that row, so a recycled view's button
 * always acts on the row it currently shows.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.huaxin.JfShop;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

public class JfShopListAdapter extends BaseAdapter {
    final JfShop shop;
    /**
     * Each element is cast to String[]. getCount calls size on this list, so it must be non-null
     * there, even though getView checks it for null.
     */
    ArrayList rows;

    public JfShopListAdapter(JfShop shop, ArrayList rows) {
        this.shop = shop;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Never returns row data; the rows are read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JfShopViewHolder newHolder = null;
        // Inflating only when no view is recycled, and caching the child views in the tag, avoids
        // repeated findViewById calls while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(shop.getContext()).inflate(
                R.layout.jfshop_listview_item, parent, false);
            newHolder = new JfShopViewHolder(this);
            newHolder.imageView = (ImageView) convertView
                .findViewById(R.id.jfshop_img);
            newHolder.nameView = (TextView) convertView
                .findViewById(R.id.jfshop_name);
            newHolder.sourceView = (TextView) convertView
                .findViewById(R.id.jfshop_source_value);
            newHolder.priceView = (TextView) convertView
                .findViewById(R.id.jfshop_price_value);
            newHolder.mpriceView = (TextView) convertView
                .findViewById(R.id.jfshop_mprice_value);
            newHolder.exchangeButton = (Button) convertView
                .findViewById(R.id.jfshop_click);
            convertView.setTag(newHolder);
        } else {
            newHolder = (JfShopViewHolder) convertView.getTag();
        }
        
        if (rows != null) {
            String[] data; 
            data = (String[]) rows.get(position);
            // A null row, or one with five or fewer cells, returns the view untouched. A recycled
            // view can therefore keep showing the previous row's text and button handler.
            if (data == null || data.length <= 5) {
                return convertView;
            }
            // The cell index is the header index plus one; a header index of 2 reads data[3].
            newHolder.nameView.setText(data[1 + ((Integer) shop.headerIndexMap
                .get("产品名称")).intValue()]);
            newHolder.sourceView.setText(data[1 + ((Integer) shop.headerIndexMap
                .get("类型名称")).intValue()]);
            newHolder.priceView.setText(data[1 + ((Integer) shop.headerIndexMap
                .get("价格")).intValue()]);
            newHolder.mpriceView.setText(data[1 + ((Integer) shop.headerIndexMap
                .get("面额")).intValue()]);
    
            // One type value picks the voucher drawable, a second picks the fare drawable, and any
            // other value picks the gift drawable. A null bitmap leaves the previously shown image
            // in place.
            if ("电子券".equals(data[1 + ((Integer) shop.headerIndexMap
                .get("类型名称")).intValue()])) {
                Bitmap b = BitmapLoader.getInstance().loadResourceBitmap(shop.getContext(),
                    R.drawable.huaxin_jfshop_voucher);
                if (b != null) {
                    newHolder.imageView.setImageDrawable(new BitmapDrawable(b));
                }
            } else if ("话费".equals(data[1 + ((Integer) shop.headerIndexMap
                .get("类型名称")).intValue()])) {
                Bitmap b = BitmapLoader.getInstance().loadResourceBitmap(shop.getContext(),
                    R.drawable.huaxin_jfshop_fare);
                if (b != null) {
                    newHolder.imageView.setImageDrawable(new BitmapDrawable(b));
                }
            } else {
                Bitmap b = BitmapLoader.getInstance().loadResourceBitmap(shop.getContext(),
                    R.drawable.huaxin_jfshop_gift);
                if (b != null) {
                    newHolder.imageView.setImageDrawable(new BitmapDrawable(b));
                }
            }
    
            newHolder.exchangeButton.setOnClickListener(new JfShopExchangeClickListener(this,
                data));
        }
        
        return convertView;
    }
}
