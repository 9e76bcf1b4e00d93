/*
 * Shows a card that opens another app or offers to download it, using link details cached in a
 * file. onPageFinishInflate reads the source address and queues run on ThreadPool. run loads the
 * cache through getCache; if it is fresh and complete, it sends empty message 0 to JumpHandler,
 * and otherwise it calls doNet to refresh the cache file. showJumpView and changeButtonStatues
 * then set the texts and installState. These fields are static, so every instance shares them: the
 * loaded details, cacheDir, the loading and removal flags, and installState.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.optimize.ApkDownloadInfo;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.JumpHandler;
import com.evtanix.optimize.JumpClickListener;
import com.evtanix.optimize.CancelDialogListener;
import com.evtanix.optimize.ConfirmDialogListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.AppUtils;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpAppView extends LinearLayout implements ComponentLifecycle2, Runnable {

	/**
	 * Filled only by getCache from the cached JSON; title, description, url, packageName and
	 * className must all be non-empty for checkParamEmptry to return true.
	 */
	private static String title = null;

	private static String description = null;

	private static String url = null;

	private static String packageName = null;

	private static String className = null;

	/**
	 * Read from resources in onPageFinishInflate; doNet fetches from it.
	 */
	private static String jsonUrl;

	/**
	 * Reassigned by each constructor, so the last view created decides where JumpAppInfo.txt
	 * lives.
	 */
	private static File cacheDir;

	/**
	 * Set before a background load is queued and cleared at the end of run, so a second
	 * onPageFinishInflate during a load queues nothing.
	 */
	private static boolean isLoading = false;

	/**
	 * Set by onRemove; run checks it so it does not post to a page that has gone.
	 */
	private static boolean isRemoved = false;

	private TextView titleTv;// 标题

	private TextView messageTv;// 说明文字

	private TextView jumpTv;// 直接进入按钮

	/**
	 * 0 when the target app counts as installed, 1 when the button offers a download; written by
	 * changeButtonStatues and showInstallError.
	 */
	private static int installState;

	/**
	 * Becomes null in run on a cache miss or after removal, and after that this instance never
	 * sends the display message again.
	 */
	private Handler handler = new JumpHandler(this);

	private JumpAppView self = this;

	public JumpAppView(Context context, AttributeSet attributes) {
		super(context, attributes);
		// Any earlier value of the static cacheDir is replaced by this context's cache directory.
		cacheDir = context.getCacheDir();
	}

	/**
	 * 外部方法，获得标题
	 * 
	 * @return 返回标题
	 */
	public static String getTitle() {
		return title;
	}

	/**
	 * 提示应用不可用
	 */
	public static void checkInstallError(JumpAppView jumpAppView) {
		// Static entry point for collaborators holding the view; the work is done in
		// showInstallError.
		jumpAppView.showInstallError();
	}

	/**
	 * Returns true when it showed the dialog, so the caller must stop; the confirm listener
	 * receives info so the download can go on from there.
	 */
	private boolean showNoNetworkDialog(Context context, ApkDownloadInfo info) {

		if (!AppUtils.isNetworkAvailable(context)) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.revise_notice)
					.setMessage(R.string.dialog_loading_message)
					.setPositiveButton(R.string.button_ok,
							new ConfirmDialogListener(this, info))
					.setNegativeButton(R.string.button_cancel,
							new CancelDialogListener(this)).create().show();

			return true;
		} else {
			return false;
		}

	}

	public static TextView getJumpButton(JumpAppView jumpAppView) {
		return jumpAppView.jumpTv;
	}

	/**
	 * 外部方法，获得跳转说明
	 * 
	 * @return 返回跳转说明
	 */
	public static String getDescription() {
		return description;
	}

	public static JumpAppView getSelfView(JumpAppView jumpAppView) {
		return jumpAppView.self;
	}

	/**
	 * 外部方法，获得包名
	 * 
	 * @return 返回包名
	 */
	public static String getPackageName() {
		return packageName;
	}

	/**
	 * 判断是否安装
	 * 
	 * @return 安装着返回true，否则返回false
	 */
	public static boolean checkInstalled(Context context) {
		// Any non-zero result from queryInstallState counts as installed, and it is checked
		// against the shared packageName and className.
		return AppUtils.queryInstallState(packageName, className, context) != 0;
	};

	/**
	 * 判断变量是否为空
	 * 
	 * @return 变量都不为空返回true，否则返回false
	 */
	public static boolean checkParamEmptry() {
		// The ternary returns false as soon as any field is null or empty. For example, when
		// className is "", it returns false even if the other four are set.
		return (title == null || title.equals(""))
				|| (description == null || description.equals(""))
				|| (packageName == null || packageName.equals(""))
				|| (className == null || className.equals(""))
				|| (url == null || url.equals("")) ? false : true;
	}

	/**
	 * 外部方法，获得类名
	 * 
	 * @return 返回类名
	 */
	public static String getClassName() {
		return className;
	}

	/**
	 * 联网到指定地址获取所需内容并写入缓存文件
	 * 
	 * @return 总是返回false
	 */
	public static boolean doNet() {
		// Writes to the same file name that getCache reads.
		File file = new File(cacheDir, "JumpAppInfo.txt");
		try {
			// If the fetch throws, no file is created or truncated, so an older cache stays as it
			// was.
			String s = AppUtils.fetchContent(jsonUrl);

			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

			file.createNewFile();
			FileWriter writer = new FileWriter(file);
			writer.write(s.toString());
			writer.flush();
			writer.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Success and failure give the same result, so callers cannot use it to tell whether the
		// cache was written.
		return false;
	}

	/**
	 * 外部方法，获得网址
	 * 
	 * @return 返回网址
	 */
	public static String getUrl() {
		return url;
	}

	/**
	 * 获得当前安装状态
	 * 
	 * @return 返回安装状态
	 */
	public static int getInstallState() {
		return installState;
	}

	private void applyTheme() {
		this.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_bg));
		// The TextView null checks below are needed because those views exist only after
		// showJumpView has inflated the layout.
		self.setClickable(true);

		if (titleTv != null) {
			titleTv.setTextColor(ThemeUtil.getThemeColor(getContext(),
					R.color.text_dark_color));
		}
		if (messageTv != null) {
			messageTv.setTextColor(ThemeUtil.getThemeColor(getContext(),
					R.color.text_light_color));
		}
		if (jumpTv != null) {
			jumpTv.setTextColor(ThemeUtil.getThemeColor(getContext(),
					R.color.text_light_color));
		}
	}

	/**
	 * 读取缓存文件中的跳转信息
	 * 
	 * @return 返回缓存是否可用
	 */
	public static boolean getCache() {
		File file = new File(cacheDir, "JumpAppInfo.txt");
		if (file.exists()) {
			// Both readings are in epoch milliseconds, so the Calendar only carries the file's
			// modification time.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(file.lastModified());
			long date = cal.getTimeInMillis();
			cal = Calendar.getInstance();
			// 当前CurrentTime减去修改日期
			if ((cal.getTimeInMillis() - date) <= 24 * 60 * 60 * 1000) {
				try {
					FileInputStream fis = new FileInputStream(file);
					// Sizes the buffer from available() and reads once, so the whole small file is
					// expected to arrive in a single read.
					byte[] b = new byte[fis.available()];
					fis.read(b);
					fis.close();
					String s = new String(b, "UTF-8");
					JSONObject json = new JSONObject(s);
					// Fields are assigned in this order. If a later key is missing, JSONException
					// leaves the earlier fields already overwritten, deletes the file and returns
					// false. String.valueOf turns a JSON null into the text "null", which passes
					// checkParamEmptry.
					title = String.valueOf(json.get("title"));
					description = String.valueOf(json.get("description"));
					url = String.valueOf(json.get("url"));
					className = String.valueOf(json.get("className"));
					packageName = String.valueOf(json.get("packageName"));

					return true;
				} catch (FileNotFoundException e) {
					file.delete();
					e.printStackTrace();
				} catch (IOException e) {
					file.delete();
					e.printStackTrace();
				} catch (JSONException e) {
					file.delete();
				}
			}
		}
		return false;
	};

	/**
	 * 执行获得数据
	 */
	private void getHttpJsonDate() {
		ThreadPool.getInstance().execute(this);
	}

	/**
	 * 提示应用不可用
	 */
	private void showInstallError() {
		// The toast and the download label appear both when the app is missing and when it counts
		// as installed but launchApp fails. A successful launch changes nothing here.
		if (checkInstalled(getContext())) {
			if (!AppUtils.launchApp(getContext(), packageName, className)) {
				Toast.makeText(getContext(), R.string.jump_application_error,
						Toast.LENGTH_SHORT).show();
				if (jumpTv != null) {
					jumpTv.setText(getContext().getResources().getString(
							R.string.jumpapp_bt_xiazai));
				}
				installState = 1;
			}
		} else {
			Toast.makeText(getContext(), R.string.jump_application_error,
					Toast.LENGTH_SHORT).show();
			if (jumpTv != null) {
				jumpTv.setText(getContext().getResources().getString(
						R.string.jumpapp_bt_xiazai));
			}
			installState = 1;
		}
	}

	@Override
	public void onForeground() {
		changeButtonStatues();
		applyTheme();
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onPageFinishInflate() {
		// The address must be set before the task runs, because doNet reads the static jsonUrl on
		// the pool thread.
		jsonUrl = getContext().getResources().getString(R.string.jumpapp_url);
		if (!isLoading) {
			isLoading = true;
			// Cleared again here so that a page created after an earlier onRemove can receive the
			// display message.
			isRemoved = false;
			getHttpJsonDate();
		}
	}

	@Override
	public void onRemove() {
		isRemoved = true;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public void run() {
		// Runs on a ThreadPool thread, so the UI is changed only through the handler message.
		if (getCache()) {

			if (handler != null && !isRemoved) {
				boolean paramEmptry = checkParamEmptry();
				if (paramEmptry) {
					handler.sendEmptyMessage(0);
				}
			} else {
				handler = null;
			}
		} else {
			// On a miss, the fresh file is written but not read back in this run; the fields are
			// filled by a later run's getCache.
			handler = null;
			doNet();
		}
		// Runs on every path, including after doNet, so the next onPageFinishInflate can start a
		// new load.
		isLoading = false;
	}

	/**
	 * 初始化跳转控件
	 * 
	 * @param titleText
	 * @param messageText
	 */
	public void showJumpView(String titleText, String messageText, String title,
			String desc, String url) {
		View view = null;
		// When the details are incomplete, nothing is inflated, but the lines after the null check
		// still make the view visible and clickable.
		if (JumpAppView.checkParamEmptry()) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.jumpapp_view, null);

			titleTv = (TextView) view.findViewById(R.id.title_tv);
			messageTv = (TextView) view.findViewById(R.id.message_tv);
			jumpTv = (TextView) view.findViewById(R.id.jump_tv);

			titleTv.setText(titleText);
			messageTv.setText(messageText);
			changeButtonStatues();

			// Taps anywhere on the card go to JumpClickListener.
			self.setOnClickListener(new JumpClickListener(this));
		}

		if (view != null) {
			this.removeAllViews();
			this.addView(view);
		}

		self.setVisibility(View.VISIBLE);
		self.setClickable(true);
	}

	/**
	 * 初始化button显示
	 */
	public void changeButtonStatues() {
		// Changes nothing while the details are incomplete, so installState keeps its previous
		// value.
		if (JumpAppView.checkParamEmptry()) {
			if (JumpAppView.checkInstalled(getContext())) {
				// 已安装
				if (jumpTv != null) {
					jumpTv.setText(getContext().getResources().getString(
							R.string.jumpapp_bt_jinru));
					// The card becomes clickable again after startDownloadApk disabled it.
					self.setClickable(true);
				}
				installState = 0;
			} else {
				// 未安装
				if (jumpTv != null) {
					jumpTv.setText(getContext().getResources().getString(
							R.string.jumpapp_bt_xiazai));
					self.setClickable(true);
				}
				installState = 1;
			}
		}
	}

	public int OnNotifyProcess(String params) {
		return 0;
	}

	public void startDownloadApk(String downloadFileAddress) {
		ApkDownloadInfo item = new ApkDownloadInfo();

		// Nothing at all happens when there is no download directory.
		File file = AppUtils.getDownloadDir();
		if (file != null) {
			// The APK is always saved under the same file name in this folder, so each new
			// download uses the same path.
			String savePath = file.getPath() + File.separator + "examplevendor"
					+ File.separator + "downApk";
			File fileDir = new File(savePath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			item.setUrl(downloadFileAddress);
			// 保存的url
			item.setFileName("DownLoadApp.Apk");
			// 保存文件的文件名
			item.setSavePath(savePath);
			// 保存文件的路径
			if (title != null) {
				item.setTitle(title);
				// 显示的名字
			}
			try {
				// 检查网络
				boolean showNoNetworkDialog = showNoNetworkDialog(
						getContext(), item);
				// The download starts only when the network is up and the context holder exists;
				// the button then shows the loading label and stops taking taps.
				if (!showNoNetworkDialog) {
					ComponentHost2 host = AppHolder.getContextHolder();
					if (host != null) {
						jumpTv.setText(getContext().getResources().getString(
								R.string.jumpapp_bt_loading));
						self.setClickable(false);
						host.startDownload(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
