/*
 * Loads the cached opening-ad list, keeps its ad images in a cache folder, and picks the ad whose
 * time window covers the current moment. requestAdListData parses the cache into mOpenAdListModel
 * and starts downloads for any missing images. Each download callback decrements downCount, and
 * when it reaches zero notifyAdPicLoadFinish may prune old images, at most once a day, and then
 * calls every registered listener. getOpeningPic reparses the cache on each call and returns the
 * image, show time and statistics URL, or the splash drawable when parsing fails. mContext is
 * static, so each constructor call replaces the context every instance uses.
 */
package com.evtanix.android.component.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.evtanix.optimize.OpenAdItem;
import com.evtanix.optimize.OpenAdListModel;
import com.evtanix.optimize.ApkDownloadInfo;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.ImageRequestManager;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.FileCache;
import com.evtanix.optimize.OnNotifyDownloadListener;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpeningAdvertising {
	public static final String AD_FLAG = "ad_flag";
	public static final int OPEND_AD = 1;
	public static final String AD_REFRESH_TIME = "ad_refresh_time";
	
	private static final String FOLDER = "adimages";// 根目录文件夹名  缓存文件夹
	/**
	 * Bounds that getAdShowTime applies to an ad's show time; MIN_TIME is also the show time given
	 * to the splash fallback.
	 */
	private static final int MIN_TIME = 3;
	private static final int MAX_TIME = 8;
	private static final String OPEN_AD_LIST = "open_ad_list.txt";// 广告列表缓存文件名
	private static final String START_TIME = "starttime";// 广告显示开始时间
	private static final String END_TIEM = "endtime";
	/**
	 * Keys read from each ad entry (start, end, show time, image URL) and, for SHOW_URL, from the
	 * list root.
	 */
	private static final String SHOW_AD_TIME = "showtime";
	private static final String IMG_URL = "imgurl";
	private static final String SHOW_URL = "showurl";
	private static final String TAG = "OpeningAdvertising";
	private static final int REQUEST_SUCCESS = 0;
	private static final int REQUEST_ERROR = 1;
	/**
	 * Both refresh bounds are in seconds; checkNeedRefreshOpeningAd multiplies the clamped value
	 * by 1000 before comparing it with a millisecond gap.
	 */
	private static final int MAX_REFRESH_OPENINGAD_TIME = 1 * 60 * 60;// 开屏广告最大刷新时间1小时
	private static final int MIN_REFRESH_OPENINGAD_TIME = 10 * 60;// 开屏广告最小刷新时间10分钟
	/**
	 * Filled with the ad id twice, a fixed version string and the OS release; the variant without
	 * '?' is used when showUrl already ends with '?'.
	 */
	private static final String KPTJ_STR = "?id=adm_kaiping_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=&platform=gphone&app_ver=%s&operator=android%s&adsize=";
	private static final String KPTJ_STR_WITHOUT_PREFIX = "id=adm_kaiping_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=&platform=gphone&app_ver=%s&operator=android%s&adsize=";

	/**
	 * Static, so it is shared by all instances and overwritten by each constructor; the non-static
	 * file and preference calls read it.
	 */
	private static Context mContext;// 上下文

	/**
	 * 开屏广告数据Model，广告显示时间，广告图片，显示统计地址
	 * 
	 */
	public class ShowOpenAdDataModel {
		public int showAdTime;
		public Bitmap showAdPic;
		public String statisticUrl;

		/**
		 * A showAdTime of -1 and a null picture mean no ad was chosen, which is what getOpeningPic
		 * returns when no cached item matches.
		 */
		public ShowOpenAdDataModel() {
			showAdTime = -1;
			showAdPic = null;
			statisticUrl = null;
		}
	}

	/**
	 * getAndParseOpenAdCacheData may set this to null on a failed parse; parseOpenAdListData
	 * creates a new model when it finds null.
	 */
	private OpenAdListModel mOpenAdListModel = new OpenAdListModel(this);
	/**
	 * Listeners are called in the order they were added by notifyAdPicLoadFinish.
	 */
	private List adLoadFinishLister = new ArrayList();// 广告加载完成监听器
	private Bitmap mBitMap;// 广告图片
	private String filePath;// 图片存储路径

	/**
	 * 广告加载完成监听器接口
	 * 
	 */
	public interface AdLoadFinishLister {
		/**
		 * 定义加载完成接口
		 * 
		 */
		abstract void loadFinish();
	}

	/**
	 * 构造函数，创建AdPic存储文件夹
	 * 
	 * @param context
	 */
	public OpeningAdvertising(Context context) {
		mContext = context;
		// The path ends with a separator, so cached file names are appended to it directly.
		filePath = mContext.getCacheDir() + File.separator + FOLDER + File.separator;

		// 创建图片存储，缓存文件夹
		File savePicFolder = new File(filePath);
		if (!savePicFolder.exists()) {
			savePicFolder.mkdirs();
		}
	}

	/**
	 * 获取OpeningAdvertising 类数据对外接口
	 * 
	 * @return
	 */
	public ShowOpenAdDataModel getOpeningPic() {

		ShowOpenAdDataModel data = new ShowOpenAdDataModel();

		try {
			// Reparses the cache on every call; a failed parse leaves the model null and leads to
			// the splash branch below.
			getAndParseOpenAdCacheData();// 从缓存中获取所有广告数据
			
			if (mOpenAdListModel == null || mOpenAdListModel.items == null ) {
				Resources resources = HexinApplication.getInstance().getResources();
				Bitmap noAd = BitmapFactory.decodeResource(resources, R.drawable.splash);
				data.showAdTime = MIN_TIME;
				data.showAdPic = noAd;
				return data;
			}
			
			Long Now = System.currentTimeMillis();// 获取当前时间

			// 循环遍历所有广告，以查找符合显示条件的广告

			String skey = null;

			for (Iterator<String> ite = mOpenAdListModel.items.keySet().iterator(); ite.hasNext();) {

				skey = ite.next();
				OpenAdItem openAdItem = (OpenAdItem) mOpenAdListModel.items.get(skey);

				// Start and end times are stored as strings of seconds and are scaled to
				// milliseconds, with both ends inclusive; for example, startTime "1000" becomes
				// 1,000,000 ms. A non-numeric value throws, and the outer catch then returns data
				// unfilled.
				if (openAdItem != null && Now >= Long.valueOf(openAdItem.startTime) * 1000 && Now <= Long.valueOf(openAdItem.endTime) * 1000) {

					mBitMap = getOpenAdBitmap(openAdItem.fileName);
					if (mBitMap != null) {
						File openAdFile = new File(filePath + openAdItem.fileName);
						if (openAdFile.exists()) {
							// Refreshing the last-modified time marks the file as recently used,
							// so deleteInvalidPic does not delete it as expired.
							openAdFile.setLastModified(System.currentTimeMillis());
						}
						data.showAdPic = mBitMap;
						mBitMap = null;
						// The first item in the map's iteration order that is in its window and
						// has a loadable image wins.
						data.showAdTime = getAdShowTime(openAdItem.showTime);
						data.statisticUrl = getAdStatisticsUrl(openAdItem.id);
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 根据广告的id获取广告显示的统计url地址
	 * 
	 * @param adId
	 * @return
	 */
	public String getAdStatisticsUrl(int adId) {
		String string = null;
		if (mOpenAdListModel != null && mOpenAdListModel.showUrl != null) {
			String showurl = mOpenAdListModel.showUrl;
			// This checks whether showUrl ends with '?'. For "a/s?" the query is appended without
			// a '?', and for "a/s" one is added. An empty showUrl gives -1 on both sides and takes
			// the first branch.
			if (showurl.lastIndexOf("?") == showurl.length() - 1) {
				string = showurl + String.format(KPTJ_STR_WITHOUT_PREFIX, adId, adId, "G037.08.11", Build.VERSION.RELEASE);
			} else {
				string = showurl + String.format(KPTJ_STR, adId, adId, "G037.08.11", Build.VERSION.RELEASE);
			}
		}
		return string;
	}

	/**
	 * 从文件中得到广告图片
	 * 
	 * @param fileName
	 * @return Bitmap
	 */
	private Bitmap getOpenAdBitmap(String fileName) {
		String photoPath = filePath + fileName;
		return BitmapLoader.getInstance().loadBitmap(photoPath);
	}

	private boolean parseOpenAdListData(JSONObject jsonObject) {
		if (mOpenAdListModel == null) {
			mOpenAdListModel = new OpenAdListModel(this);
		}
		boolean parseSuccess = false;
		if (jsonObject != null) {
			 
			// The model is cleared before parsing, so a parse failure leaves it empty rather than
			// holding the old items.
			mOpenAdListModel.clear();
			try {
				// 解析展示统计url
				mOpenAdListModel.showUrl = jsonObject.getString(SHOW_URL);
				JSONObject adJsonobject = HxBannerAdManager.parseOpeningAdListData(jsonObject.toString());
				if (adJsonobject != null) {
					// 获取广告数据的JSONObject,解析出具体数据
					if (parseOpenAdArrayData(adJsonobject.optJSONObject("ad"))) {
						parseSuccess = true;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return parseSuccess;
	}

	/**
	 * 解析开的广告列表数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	private boolean parseOpenAdArrayData(JSONObject jsonObject) {
		if (null != jsonObject) {
			OpenAdItem openAdItem = null;
			String skey = null;

			// Each key must be an integer ad id. The first bad entry returns false, while entries
			// already put stay in the model.
			for (Iterator<String> ite = jsonObject.keys(); ite.hasNext();) {
				openAdItem = new OpenAdItem(this);
				skey = ite.next();

				try {
					JSONObject childJSONObject = (JSONObject) jsonObject.get(skey);
					openAdItem.id = Integer.valueOf(skey);
					openAdItem.endTime = childJSONObject.getString(END_TIEM);
					openAdItem.imgUrl = childJSONObject.getString(IMG_URL);
					openAdItem.showTime = childJSONObject.getInt(SHOW_AD_TIME);
					openAdItem.startTime = childJSONObject.getString(START_TIME);
					// The cache file name is the last non-empty path segment of the image URL.
					openAdItem.fileName = analysisUrl(openAdItem.imgUrl);
					mOpenAdListModel.put(skey, openAdItem);

				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return false;
				}

			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 分析并获取url后的图片name
	 * 
	 * @param string
	 * @return
	 */
	private String analysisUrl(String string) {
		// For "h/p/a.png/", split drops the trailing empty piece and the loop returns "a.png"; it
		// returns null if every segment is empty.
		String[] tempArray = string.split("/");
		String returnString = null;
		for (int i = tempArray.length - 1; i >= 0; i--) {
			if (!"".equals(tempArray[i])) {
				returnString = tempArray[i];
				break;
			}
		}
		return returnString;
	}

	/**
	 * 获取广告显示时长
	 * 
	 * @return （int）
	 */
	public int getAdShowTime(int adShowTime) {
		// -1 passes through unchanged; otherwise 1 becomes 3, 10 becomes 8, and 5 stays 5.
		if (adShowTime != -1) {
			if (adShowTime < MIN_TIME) {
				adShowTime = MIN_TIME;
			} else if (adShowTime > MAX_TIME) {
				adShowTime = MAX_TIME;
			}
		}
		return adShowTime;
	}
	
	/**
	 * 获取本地保存的开屏广告的JSONObject
	 * 
	 * @return
	 */
	public JSONObject getOpenAdListFromCache() {
		InputStream is = null;
		ByteArrayOutputStream bArrayOutputStream = null;
		JSONObject listJasonObject = null;
		try {
			is = FileCache.openCacheInputStream(mContext, HxBannerAdManager.BANNER_LISTFILE);
			if (is != null) {
				bArrayOutputStream = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = -1;
				while ((len = is.read(buf)) != -1) {
					bArrayOutputStream.write(buf, 0, len);
				}
				if (bArrayOutputStream.toString() != null) // 缓存内容不为空则进行json解析
				{
					// Empty content fails JSON parsing, so null is returned.
					listJasonObject = new JSONObject(bArrayOutputStream.toString());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (bArrayOutputStream != null) {
					bArrayOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return listJasonObject;
	}

	/**
	 * 添加广告加载完成监听器
	 * 
	 * @param adLoadFinishLister
	 */
	public void addListener(AdLoadFinishLister adLoadFinishLister) {
		// Null is ignored, but the same listener added twice is notified twice.
		if (adLoadFinishLister != null) {
			this.adLoadFinishLister.add(adLoadFinishLister);
		}
	}

	/**
	 * 移除所有监听器
	 */
	public void clearListener() {
		if (this.adLoadFinishLister != null) {
			this.adLoadFinishLister.clear();
		}
	}

	/**
	 * 保存广告列表文件
	 * 
	 * @param adList
	 * @return(boolean) 成功：true 失败：false
	 */
	public boolean saveOpenAdList(byte[] adList) {

		boolean isSuccess = false;

		if (adList != null) {
			OutputStream outputStream = null;
			DataOutputStream dataOutputStream = null;
			// The old file is deleted before writing, so if the stream cannot be created the cache
			// is left empty and false is returned.
			FileCache.deleteCacheFile(mContext, OPEN_AD_LIST);
			try {
				outputStream = FileCache.createCacheOutputStream(mContext, OPEN_AD_LIST);
				if (outputStream != null) {

					dataOutputStream = new DataOutputStream(outputStream);
					dataOutputStream.write(adList);
					dataOutputStream.flush();
					isSuccess = true;
					Logger.d(TAG, "save openad list success");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (dataOutputStream != null) {
						dataOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A failure while closing turns an earlier success into false.
					isSuccess = false;
				}
				
			}
		}
		return isSuccess;
	}

	
	/**
	 * The number of image downloads still outstanding in the current batch; each finish or error
	 * callback decrements it.
	 */
	int downCount = 0;

	/**
	 * 根据资源列表构建下载参数并开始下载
	 * 
	 * @param map
	 *            ：原始的未封装的资源列表
	 */

	private void buildEQSiteInfoBean(HashMap map) {
		Logger.d(TAG, "start to load adPic");
		// Keys are cache file names and values are image URLs, as built by getNeedRequestImgs.
		if (map != null && !map.isEmpty()) {
			String tempStr = null;
			downCount = 0;
			for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
				tempStr = (String) iter.next();
				String fromUrl = (String) map.get(tempStr);
				ApkDownloadInfo temp = new ApkDownloadInfo();
				temp.setSavePath(filePath);
				temp.setUrl(fromUrl);
				temp.setFileName(tempStr);
				// The counter is raised before each download is handed to ImageRequestManager.
				downCount++;
				downloadFiles(temp);
			}
		}
	}

	/**
	 * 下载完成监听
	 * 
	 */
	public class MyOnNotifyDownloadListener implements OnNotifyDownloadListener {

		/**
		 * 下载完成事件
		 * 
		 */
		@Override
		public void onNotifyfinish(String down_url, String filePath) {
			// Completion is reported once the last outstanding download ends.
			downCount--;
			if (downCount <= 0) {
				notifyAdPicLoadFinish(REQUEST_SUCCESS);
			}

		}

		/**
		 * 下载数据中
		 * 
		 */
		@Override
		public void onNotifyProgress(String down_url, boolean isWaiting, long total_count, long current_count) {
		}

		/**
		 * 下载停止事件
		 * 
		 */
		@Override
		public void onNotifyStoped() {
		}

		/**
		 * 下载失败事件
		 * 
		 */
		@Override
		public void onNotifyDownLoadError(String errorStr) {
			downCount--;
			if (downCount <= 0) {
				// Errors count down like successes and also report REQUEST_SUCCESS, so pruning and
				// listener calls still happen after failed downloads.
				notifyAdPicLoadFinish(REQUEST_SUCCESS);
			}
		}

	}

	private MyOnNotifyDownloadListener notifyDownloadListener;

	/**
	 * 开始下载文件函数
	 * 
	 * @param downloadInfo
	 */
	protected void downloadFiles(ApkDownloadInfo downloadInfo) {
		// A single listener instance is created lazily and shared by every download.
		if (null == notifyDownloadListener) {
			notifyDownloadListener = new MyOnNotifyDownloadListener();
		}
		ImageRequestManager.getInstance().download(downloadInfo, notifyDownloadListener);
	}

	/**
	 * 判断是否需要重新请求开屏广告
	 * 
	 * @param ctx
	 * @param adTime
	 * @param lastReqTime
	 * @return
	 */
	public static boolean checkNeedRefreshOpeningAd(Context ctx, int adTime, long lastReqTime) {
		int reqTime = adTime;
		// The interval is clamped to between 600 and 3600 seconds. For example, adTime 60 becomes
		// 600, so a refresh is due once more than 600,000 ms have passed.
		if (reqTime > MAX_REFRESH_OPENINGAD_TIME) {
			reqTime = MAX_REFRESH_OPENINGAD_TIME;
		} else if (reqTime < MIN_REFRESH_OPENINGAD_TIME) {
			reqTime = MIN_REFRESH_OPENINGAD_TIME;
		}
		long curTime = System.currentTimeMillis();
		if (curTime > lastReqTime) {
			if (curTime - lastReqTime > reqTime * 1000) {
				return true;
			}
		} else {
			// When the clock is at or before the stored time, the stored request time is reset to
			// 0 and no refresh is reported on this call.
			PreferenceHelper.saveLong(ctx, "_sp_openingad_data", "sp_last_opad_req_time", 0L);
		}
		return false;
	}

	/**
	 * 获取更新广告时使用的文件数组 返回下载的图片Map，Key为图片存储名字，Value为在网络上的图片地址
	 * 
	 * @param oldMap
	 * @return 返回下载的图片Map，Key为图片存储名字，Value为在网络上的图片地址, 空Map为没有需要下载的文件
	 */
	private HashMap getNeedRequestImgs(HashMap oldMap) {
		HashMap reqImgs = new HashMap();
		if (null != oldMap && !oldMap.isEmpty()) {
			for (Iterator iter = oldMap.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				OpenAdItem adItem = (OpenAdItem) oldMap.get(key);
				// Only items with a file name whose file is absent from the cache folder are
				// queued, so an empty map means every image is already present.
				if (null != adItem && null != adItem.fileName && !(new File(filePath, adItem.fileName).exists())) {
					reqImgs.put(adItem.fileName, ((OpenAdItem) oldMap.get(key)).imgUrl);
				}
			}
		}
		return reqImgs;
	}

	/**
	 * 删除长期没有使用的广告图片
	 * 
	 * @param folder
	 * @param keepTime
	 */
	private void deleteInvalidPic(File folder, long keepTime) {
		if (folder.exists()) {
			File files[] = folder.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					long lastModifyTime = f.lastModified();
					long now = System.currentTimeMillis();
					// Any file in the folder whose last modification is older than keepTime
					// milliseconds is deleted.
					if (now - lastModifyTime > keepTime) {
						f.delete();
					}

				}
			}
			// The sweep time is recorded even when nothing was deleted, and notifyAdPicLoadFinish
			// uses it for its once-a-day check.
			PreferenceHelper.saveLong(mContext, "_sp_openingad_data", "sp_delete_ad_img_time", System.currentTimeMillis());
		}
	}

	/**
	 * 发送大图文件全部下载完成界面通知
	 */
	final void notifyAdPicLoadFinish(int resultCode) {
		if (resultCode == REQUEST_SUCCESS) {
			if (!mOpenAdListModel.items.isEmpty()) {
				long deleteTime = PreferenceHelper.getLong(mContext, "_sp_openingad_data", "sp_delete_ad_img_time");
				long now = System.currentTimeMillis();
				// Pruning runs only after a successful batch with items present, and only if more
				// than 24 hours have passed since the last recorded sweep.
				if (now - deleteTime > 24 * 60 * 60 * 1000) {// 每天最多删除一次
					deleteInvalidPic(new File(filePath), HxBannerAdManager.KEEP_IMG_PERIOD);
				}
			}
		}
		Logger.d(TAG, "notifyAdPicLoadFinish listen size=" + adLoadFinishLister.size());
		// Listeners are called for every result code, including REQUEST_ERROR.
		if (!adLoadFinishLister.isEmpty()) {
			for (Iterator iter = adLoadFinishLister.iterator(); iter.hasNext();) {
				OpeningAdvertising.AdLoadFinishLister listen = (OpeningAdvertising.AdLoadFinishLister) iter.next();
				listen.loadFinish();
			}
		}
	}

	/**
	 * 请求广告列表资源
	 */
	public void requestAdListData() {
		Logger.d(TAG, "request adList data");
		// If the cache yields null, the model is not cleared and the earlier items remain.
		parseOpenAdListData(getOpenAdListFromCache());
		if (!mOpenAdListModel.items.isEmpty()) {
			HashMap needReqImgs = getNeedRequestImgs(mOpenAdListModel.items);
			if (null != needReqImgs && !(needReqImgs.isEmpty())) {
				buildEQSiteInfoBean(needReqImgs);
				// Listeners are notified later, by the download callbacks, once downCount reaches
				// zero.
				return;
			}
		}

		// When the list is empty or no image is missing, listeners are notified at once with
		// REQUEST_ERROR, which skips pruning.
		notifyAdPicLoadFinish(REQUEST_ERROR);

	}
	
	public void getAndParseOpenAdCacheData() {
		// Unlike requestAdListData, a failed parse sets the model to null, which getOpeningPic
		// uses to choose the splash image.
		if (!parseOpenAdListData(getOpenAdListFromCache())) {
			mOpenAdListModel = null;
		}
	}

}
