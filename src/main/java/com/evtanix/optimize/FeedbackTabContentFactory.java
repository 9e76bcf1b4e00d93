/*
 * Builds the content of the feedback TabHost. Tag "0" creates a Browser on the FAQ page and
 * registers it with FeedbackPage; any other tag creates the form and keeps its input field.
 * Sending trims the text, requests the send URL with the account on a ThreadPool worker, and
 * reports the result with a toast on the main thread.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.FeedbackPage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.net.URLEncoder;

/**
 * The two tabs of the feedback page: "0" the frequently asked questions (a web page of the
 * server), "1" the feedback form, whose text is sent to the server; an empty text is refused.
 */
public class FeedbackTabContentFactory implements TabHost.TabContentFactory, View.OnClickListener {

	private final FeedbackPage page;
	/**
	 * Set only when the form tab is created; onClick can fire only from the form's send button, so
	 * by then this field is set.
	 */
	private EditText contentInput;

	public FeedbackTabContentFactory(FeedbackPage page) {
		this.page = page;
	}

	public static String getFaqUrl() {
		return ServerSettings.httpBase() + "/feedback/faq.html";
	}

	public static String getSendUrl() {
		return ServerSettings.httpBase() + "/feedback/send";
	}

	@Override
	public View createTabContent(String tag) {
		Context context = page.getContext();
		if ("0".equals(tag)) {
			Browser browser = (Browser) View.inflate(context, R.layout.view_feedback_faq, null);
			FeedbackPage.setBrowser(page, browser);
			browser.loadUrl(getFaqUrl());
			return browser;
		}
		View form = View.inflate(context, R.layout.view_feedback_form, null);
		contentInput = (EditText) form.findViewById(R.id.feedback_content);
		form.findViewById(R.id.feedback_send).setOnClickListener(this);
		return form;
	}

	@Override
	public void onClick(View v) {
		final String content = contentInput.getText().toString().trim();
		if (content.length() == 0) {
			toast("请输入反馈内容");
			return;
		}
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserAccount account = AppHolder.getUserAccount();
				String user = account != null && account.getAccount() != null ? account.getAccount() : "";
				String answer = null;
				try {
					// Both values are URL-encoded as UTF-8 so spaces and Chinese text survive in
					// the query string; for example "a b" becomes "a+b".
					answer = AppUtils.requestUrl(getSendUrl() + "?account=" + URLEncoder.encode(user, "UTF-8")
							+ "&content=" + URLEncoder.encode(content, "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
				}
				// Success is a plain text search for "errno":0 in the answer; a null answer, from
				// a failed request or an encoding error, counts as failure.
				final boolean ok = answer != null && answer.indexOf("\"errno\":0") >= 0;
				// The outcome is posted to the main looper because this code runs on a worker
				// thread, while the input field and the toast belong to the UI.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							contentInput.setText("");
						}
						toast(ok ? "感谢您的反馈" : "反馈提交失败，请稍后重试");
					}
				});
			}
		});
	}

	private void toast(String text) {
		ToastBuilder.make(page.getContext(), text, 2000, 1).show();
	}
}
