/*
 * This is the receiving end of AdImageDownloadTask. Each message carries a page number and a file
 * path. The handler finds that page's ImageView through a weak reference, decodes the file scaled
 * to the owner view's current width and height, and sets the themed bitmap.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.evtanix.android.component.NewsTouTiaoAdsView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 广告图片下载完(arg1 页号, obj 文件路径)后在主线程把图片放进那一页
 */
public class AdImageHandler extends Handler {
	private final NewsTouTiaoAdsView.ViewPageAdapter adapter;

	public AdImageHandler(NewsTouTiaoAdsView.ViewPageAdapter adapter) {
		// Binding to the main looper means the ImageView is only touched on the UI thread,
		// whichever thread sent the message.
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		HashMap views = NewsTouTiaoAdsView.ViewPageAdapter.getImageViews(adapter);
		if (views == null || !(msg.obj instanceof String)) {
			return;
		}
		// arg1 is boxed to Integer for the map lookup. A page that was never registered, or whose
		// view has been collected, gives null, and the message is dropped.
		WeakReference ref = (WeakReference) views.get(msg.arg1);
		ImageView imageView = ref == null ? null : (ImageView) ref.get();
		if (imageView == null) {
			return;
		}
		Bitmap bitmap = NewsTouTiaoAdsView.ViewPageAdapter.decodeBitmap(adapter, (String) msg.obj,
				adapter.owner.getWidth(), adapter.owner.getHeight());
		if (bitmap != null) {
			imageView.setImageBitmap(ThemeUtil.getThemedBitmap(bitmap));
		}
	}
}
