/*
 * A list row that finds its item's icon and attaches it to the matching item in the shared list.
 * requestIcon takes the file name from the last path segment of the image URL and tries three
 * sources in order: the bundled assets folder, a sampled decode from the cache folder, then an
 * HTTP download. A downloaded icon is also written to the cache so the next request finds it.
 * setModel and setModelList must be called before requestIcon.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.optimize.DecisionItem;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.HttpClient;
import com.evtanix.optimize.HttpResponse;
import com.evtanix.optimize.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Page Decision Row
 * 
 * 
 */
public class PageDecisionRow extends LinearLayout {
	public PageDecisionRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PageDecisionRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageDecisionRow(Context context) {
		super(context);
	}

	private DecisionItem model = null;
	private ArrayList modelList = null;
	private String imageUrl = null;
	private String imageName = null;
	private String cacheDir = null;

	/**
	 * load bitmap from assets folder
	 * 
	 * @param targetImageName
	 *            : image name
	 * @return Bitmap : return null if error occurs
	 */
	private Bitmap loadAssetBitmap(String targetImageName) {
		// A missing asset throws IOException, which is caught here, so the method returns null and
		// the next source is tried.
		InputStream is = null;
		Bitmap rBitmap = null;
		try {
			is = getContext()
					.getAssets()
					.open(PageDecision.ASSETS_DECISION_DIR + File.separator
							+ targetImageName);
			if (is != null) {
				rBitmap = BitmapFactory.decodeStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rBitmap;
	}

	/**
	 * decode target bitmap in cache folder with a sample size
	 * 
	 * @return the decoded bitmap
	 */
	private Bitmap decodeSampledBitmap(String targetImageName, int reqWidth,
			int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cacheDir + File.separator + targetImageName,
				options);
		options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(cacheDir + File.separator
				+ targetImageName, options);
	}

	/**
	 * cache icon
	 */
	private void saveImageFile(String targetImageName, byte[] contentBytes) {
		File targetDir = new File(cacheDir);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		// The file is named by the URL's last segment, so two URLs ending in the same name share
		// one cache entry and the later download overwrites it.
		File jsonFile = new File(cacheDir + File.separator + targetImageName);
		try {
			FileOutputStream fos = new FileOutputStream(jsonFile);
			fos.write(contentBytes);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * request Icon from URL
	 */
	private Bitmap requestIconFromUrl(String targetImageName) {
		Bitmap rBitmap = null;
		// Whitespace inside the URL is removed as well as at its ends, matching how requestIcon
		// derived the file name.
		String clearUrl = imageUrl.trim().replaceAll("\\s+", "");
		HttpResponse mHttpResponse = HttpClient.get(clearUrl,null,true);
		if (mHttpResponse != null) {
			// The raw bytes are cached even if decoding them fails. The downloaded bitmap is
			// decoded at full size, unlike the sampled cache path.
			if (mHttpResponse.contentBytes != null) {
				rBitmap = BitmapFactory.decodeByteArray(
						mHttpResponse.contentBytes, 0,
						mHttpResponse.contentBytes.length);
				saveImageFile(targetImageName, mHttpResponse.contentBytes);
			} else {
				Logger.error("AM_CHARGE",
						"PageDecisionRow_requestIconFromUrl:msg.contentBytes=null, code="
								+ mHttpResponse.code);
			}
		} else {
			Logger.debug("AM_CHARGE",
					"PageDecisionRow_requestIconFromUrl:msg=null");
		}
		return rBitmap;
	}

	/**
	 * request icon
	 */
	public void requestIcon(int reqWidth, int reqHeight) {
		Logger.debug("PageDecisionRow", "request icon##");
		Bitmap icon = null;
		cacheDir = getContext().getCacheDir()
				+ File.separator + PageDecision.CACHEDIR + File.separator;
		imageUrl = model.getImageUrl();
		// Example: " a/icons/b c.png" becomes "a/icons/bc.png", so the name is "bc.png".
		String clearUrl = imageUrl.trim().replaceAll("\\s+", "");
		String[] imageNames = clearUrl.split("/");
		if (imageNames.length > 0) {
			imageName = imageNames[imageNames.length - 1];
		}
		Logger.debug("PageDecisionRow", "imageName##" + imageName);

		// load from assets
		icon = loadAssetBitmap(imageName);

		// decode from cache
		if (icon == null) {
			icon = decodeSampledBitmap(imageName, reqWidth, reqHeight);
		}

		// request img from server
		if (icon == null) {
			icon = requestIconFromUrl(imageName);
		}
		if (icon != null) {
			((DecisionItem) modelList.get(modelList.indexOf(model))).setIcon(icon);
		} else {
			Logger.debug("PageDecisionRow", "\u8bf7\u6c42\u56fe\u7247\u51fa\u9519");
		}
	}

	public void setModel(DecisionItem model) {
		this.model = model;
	}

	@SuppressWarnings("rawtypes")
	public void setModelList(ArrayList modelList) {
		this.modelList = modelList;
	}
}
