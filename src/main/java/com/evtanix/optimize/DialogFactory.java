/*
 * Every public overload funnels into build, and string messages are first wrapped in a themed
 * TextView by textView. build stacks a bold title, a scrolling content area and a button row in a
 * vertical layout and returns an unshown Dialog. The createAlert, createOk, createNotice and
 * createConfirm methods are aliases that produce the same dialogs as the matching createDialog
 * form.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Builds the app's dialogs: a title, a text or a view, and one button (ok_btn) or two buttons
 * (cancel_btn on the left, ok_btn on the right). The buttons have no listener; callers set them
 * and show the dialog.
 */
public class DialogFactory {

	/**
	 * Passes a null cancelText, so only ok_btn is built.
	 */
	public static Dialog createDialog(Context context, String title, String message, String okText) {
		return build(context, title, textView(context, message), null, okText);
	}

	public static Dialog createDialog(Context context, String title, String message, String cancelText, String okText) {
		return build(context, title, textView(context, message), cancelText, okText);
	}

	public static Dialog createDialog(Context context, String title, View content, String cancelText, String okText) {
		return build(context, title, content, cancelText, okText);
	}

	/**
	 * Same dialog as the one-button createDialog. The two aliases below behave the same way.
	 */
	public static Dialog createAlertDialog(Context context, String title, String message, String okText) {
		return createDialog(context, title, message, okText);
	}

	public static Dialog createOkDialog(Context context, String title, String message, String okText) {
		return createDialog(context, title, message, okText);
	}

	public static Dialog createNoticeDialog(Context context, String title, String message, String okText) {
		return createDialog(context, title, message, okText);
	}

	/**
	 * Same dialog as the two-button createDialog.
	 */
	public static Dialog createConfirmDialog(Context context, String title, String message, String cancelText, String okText) {
		return createDialog(context, title, message, cancelText, okText);
	}

	private static TextView textView(Context context, String message) {
		// The message is set at 16sp in the theme's dark text color.
		TextView tv = new TextView(context);
		tv.setText(message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(ThemeUtil.getColor(context, R.color.text_dark_color));
		return tv;
	}

	private static Dialog build(Context context, String title, View content, String cancelText, String okText) {
		// 12dp converted to pixels, so 24 px at density 2.0. It is used for the outer padding, the
		// gap under the title and the gap above the buttons.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(ThemeUtil.getColor(context, R.color.global_bg));
		root.setPadding(pad, pad, pad, pad);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(ThemeUtil.getColor(context, R.color.text_dark_color));
		titleView.setPadding(0, 0, 0, pad);
		root.addView(titleView);

		ScrollView scroll = new ScrollView(context);
		// A View can have only one parent and addView throws IllegalStateException otherwise, so a
		// reused content view is detached first.
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		scroll.addView(content);
		// Height 0 with weight 1 gives the scroll area the space left over after the title and
		// buttons.
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		buttons.setPadding(0, pad, 0, 0);
		// A null cancelText skips the left button. Equal weights make two buttons split the row in
		// half, and a lone ok_btn fills it.
		if (cancelText != null) {
			buttons.addView(button(context, R.id.cancel_btn, cancelText),
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		buttons.addView(button(context, R.id.ok_btn, okText),
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons);

		// Only outside touches are disabled; whether the back key cancels is left at the Dialog
		// default.
		Dialog dialog = new Dialog(context, R.style.JiaoYiDialog);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private static Button button(Context context, int id, String text) {
		Button b = new Button(context);
		// The fixed ids let callers find ok_btn and cancel_btn through findViewById to attach
		// listeners.
		b.setId(id);
		b.setText(text);
		return b;
	}
}
