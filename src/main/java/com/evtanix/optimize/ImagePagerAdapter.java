package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.xinan.ADViewPapers;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.List;

/**
 * Pages of the XiNan ad pager, one image per ad item: the default image first, the ad's own image
 * once loaded. Tapping an ad with a link opens it in the browser page.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final ADViewPapers papers;

	public ImagePagerAdapter(ADViewPapers papers) {
		this.papers = papers;
	}

	@Override
	public int getCount() {
		List images = ADViewPapers.getImages(papers);
		return images == null ? 0 : images.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DefaultImageItem item = (DefaultImageItem) ADViewPapers.getImages(papers).get(position);
		ImageView view = new ImageView(container.getContext());
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap def = ADViewPapers.getDefaultBitmap(papers);
		if (def != null) {
			view.setImageBitmap(def);
		} else {
			int resId = ADViewPapers.getDefaultResId(papers);
			view.setImageResource(resId != 0 ? resId : R.drawable.ad_default);
		}
		ImageLoader loader = ADViewPapers.getImageLoader(papers);
		if (loader != null) {
			loader.display(item.imageUrl, view);
		}
		if (item.linkUrl != null && item.linkUrl.length() > 0) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestMessage message = new RequestMessage(1, 2805);
					message.setParam(new RuntimeParam(19, CommonBrowserLayout.createCommonBrowserEnity(null, item.linkUrl)));
					AppHolder.dispatchAction(message);
				}
			});
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
