package com.evtanix.optimize;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.evtanix.android.component.CheckPreWarningListView;

/** 预警文字里的图标：img的src是drawable资源名，找不到时不显示 */
public class ImageGetterImpl implements Html.ImageGetter {

	private final CheckPreWarningListView view;

	public ImageGetterImpl(CheckPreWarningListView view) {
		this.view = view;
	}

	@Override
	public Drawable getDrawable(String source) {
		int id = source == null ? 0 : view.getResources().getIdentifier(source, "drawable",
				view.getContext().getPackageName());
		if (id == 0) {
			return null;
		}
		Drawable d = view.getResources().getDrawable(id);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
