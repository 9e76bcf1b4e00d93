/*
 * Shows a share menu and sends the chosen content to the app in WEIXIN_PACKAGE as plain text. show
 * needs the current activity and content that has been set, and returns quietly without either.
 * The item picked goes to send, which checks that the package is installed before it starts the
 * intent.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 分享选择框: 微信好友或朋友圈。分享交给微信(外部应用): 标题和地址作为文本发给它; 没装微信时提示。
 * from 是分享来源(3 资讯正文)。
 */
public class SharePopupWindow {
	/**
	 * The only app the share intent may go to; send checks that it is installed first.
	 */
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";
	/**
	 * Appears only in the log line.
	 */
	private final int from;
	private ShareContent content;

	public SharePopupWindow(int from) {
		this.from = from;
	}

	public static Bitmap getDefaultThumbnail(Context context) {
		// The app icon, decoded fresh on every call.
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
	}

	public void setShareContent(ShareContent content) {
		this.content = content;
	}

	public void show() {
		ComponentHost2 host = AppHolder.getContextHolder();
		final Context context = host != null ? host.getActivity() : null;
		// A dialog needs an activity context; with no activity or no content nothing appears.
		if (!(context instanceof Activity) || content == null) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(new CharSequence[] { "微信好友", "微信朋友圈" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is 0 for the first item and 1 for the second, passed on as target.
						send(context, which);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void send(Context context, int target) {
		// When the package is missing, only a toast is shown and no intent is sent.
		if (!AppUtils.isAppInstalled(context, WEIXIN_PACKAGE)) {
			Toast.makeText(context, R.string.weixin_info, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Restricted to that package, so no app chooser appears.
		intent.setPackage(WEIXIN_PACKAGE);
		intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
		// Title "A" and url "u" give "A u"; a null title sends only the url.
		intent.putExtra(Intent.EXTRA_TEXT, (content.title != null ? content.title + " " : "") + content.url);
		// target changes only this log text; both items send the same intent.
		Logger.log("SharePopupWindow", "share from " + from + " to " + (target == 0 ? "session" : "timeline") + " id=" + content.contentId);
		context.startActivity(intent);
	}
}
