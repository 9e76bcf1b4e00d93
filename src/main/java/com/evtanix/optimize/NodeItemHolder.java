/*
 * Plain holder for one row's child views. Its fields are public and are set and read by the code
 * that builds and fills the row.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 热帖列表行的视图缓存
 */
public class NodeItemHolder {

    public ImageView iconView;
    public ImageView msgView;
    public TextView nameView;
    public TextView timeView;
    public TextView numView;
    public TextView contentView;
}
