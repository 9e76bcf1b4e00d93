/*
 * Plain holder for one grid cell's two images, its label and the entry bound to it; it has no
 * behaviour of its own.
 */
package com.evtanix.optimize;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 入口格子的视图缓存，entry是格子对应的入口，点击时用
 */
public class EntryItemHolder {

    public ImageView imageView;
    public ImageView hotImageView;
    public TextView textView;
    public EntryItem entry;
}
