/*
 * Hosts the login page: a web view that loads a local login HTML page, with a close button and a
 * help button above it. Inflation wires up the buttons and the web clients and chooses which page
 * to load. Showing and hiding the progress dialog go through LoginHandler as numbered messages
 * rather than direct calls. Content events received from the framework are handed to a
 * LoginReceiveRunnable posted on that handler. The static accessors expose the private state, such
 * as the page-loaded flag, login state, dialog and browser, to code outside the class.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentContentEvent;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.LoginHandler;
import com.evtanix.optimize.LoginReceiveRunnable;
import com.evtanix.optimize.LoginResourceManager;
import com.evtanix.optimize.LoginWebChromeClient;
import com.evtanix.optimize.LoginWebViewClient;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;

/**
 * 登录界面
 * 
 */
public class NewLogin extends LinearLayout implements View.OnClickListener,
		ComponentHost {
	/*
	 * 判断是否是从模拟炒股跳转过来的，如果是则需要跳转到忘记密码页面
	 */
	public static boolean isFromMoniJump = false;

	/**
	 * Starts true, so cancelProgressbarIfIdle does nothing until setPageLoaded sets it to false.
	 */
	private boolean isPageLoaded = true;

	private int loginState;

	private RelativeLayout loginLayout;
	private Browser browser;
	private Button closeButton; // 登陆页面的关闭按钮
	private Button helpButton; // 系统帮助按钮
	private ProgressDialog progressDialog = null;
	/**
	 * Created during construction, on the thread that builds the view. Every progress message and
	 * the receive runnable go through it.
	 */
	public Handler handler = new LoginHandler(this);
	private LoginAndRegisterActivity activity;

	/**
	 * The context must be a LoginAndRegisterActivity, or the cast throws ClassCastException. Every
	 * construction also stores true under login_recive_state in the _sp_login_record_state
	 * preferences.
	 */
	public NewLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (LoginAndRegisterActivity) context;
		PreferenceHelper.saveBoolean(activity,
				"_sp_login_record_state", "login_recive_state",
				true);
	}

	public static int setLoginState(NewLogin login, int state) {
		login.loginState = state;
		return state;
	}

	public static ProgressDialog getProgressDialog(NewLogin login) {
		return login.progressDialog;
	}

	public static ProgressDialog setProgressDialog(NewLogin login, ProgressDialog dialog) {
		login.progressDialog = dialog;
		return dialog;
	}

	public static boolean setPageLoaded(NewLogin login, boolean loaded) {
		login.isPageLoaded = loaded;
		return loaded;
	}

	public static LoginAndRegisterActivity getLoginActivity(NewLogin login) {
		return login.activity;
	}

	public static RelativeLayout getLoginLayout(NewLogin login) {
		return login.loginLayout;
	}

	public static boolean getPageLoaded(NewLogin login) {
		return login.isPageLoaded;
	}

	public static void invokeCancelProgressbarIfIdle(NewLogin login) {
		login.cancelProgressbarIfIdle();
	}

	public static Browser getBrowser(NewLogin login) {
		return login.browser;
	}

	public static int getInstanceidOf(NewLogin login) {
		return login.getInstanceid();
	}

	public static int getLoginState(NewLogin login) {
		return login.loginState;
	}

	public static void invokeSendShowProgressMessage(NewLogin login) {
		login.sendShowProgressMessage();
	}

	public static void invokeResetUserState(NewLogin login) {
		login.resetUserState();
	}

	private void sendShowProgressMessage() {
		// Sends message 14 to the handler instead of touching the dialog here, which leaves the
		// showing to LoginHandler.
		Message message = new Message();
		message.what = 14;
		handler.sendMessage(message);
	}

	/**
	 * 如果界面未加载完成，则关闭进度条
	 */
	private void cancelProgressbarIfIdle() {
		if (isPageLoaded) {
			return;
		}
		cancelProgressbar();
	}
	
	/**
	 * Cancels any progress bar first. It then loads the login_url string resource, not the local
	 * page chosen in onFinishInflate.
	 */
	protected void reloadLoginPage() {
		cancelProgressbar();
		String url = getResources().getString(R.string.login_url);
		browser.loadUrl(url);
	}
	
	public void cancelProgressbar() { // 关闭加载提示框
		Message message = new Message();
		message.what = 15;
		handler.sendMessage(message);
	}

	/**
	 * 重置用户登录状态
	 * 
	 */
	private void resetUserState() {
		// Does nothing unless DataCenter has a manager and AppHolder returns user settings. The
		// logged-in flag ends up equal to isDefaultLogin(), the container is marked for refresh,
		// and its user state is cleared.
		if( DataCenter.getManager() != null ) {
			ComponentContainer homepageContainer = AppHolder.getUserSettings();
			if (homepageContainer != null) {
				homepageContainer.setLoggedIn(false);
				homepageContainer.setNeedRefresh(true);
				homepageContainer.setLoggedIn(homepageContainer.isDefaultLogin());
				homepageContainer.setUserState(null);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Close sends message 21 before the reload. Handler messages run in order, so message 21
		// is handled before the cancel message sent by reloadLoginPage.
		case R.id.webview_login_close:
			handler.obtainMessage(21)
					.sendToTarget();
			reloadLoginPage();
			break;
		case R.id.webview_login_xitong:
			String url = getResources().getString(R.string.login_help);
			browser.loadUrl(url);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns -1 when FrameManager cannot resolve an id for this view.
	 */
	private int getInstanceid() {
		int result = -1;
		try {
			result = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onFinishInflate() {
		loginLayout = (RelativeLayout) findViewById(R.id.webview_login);
		closeButton = (Button) findViewById(R.id.webview_login_close);
		helpButton = (Button) findViewById(R.id.webview_login_xitong);
		closeButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		browser = (Browser) findViewById(R.id.browser);
		browser.setFocusNeeded(false);
		LoginWebViewClient webViewClient = new LoginWebViewClient(
				this);
		browser.setWebViewClient(webViewClient);

		LoginWebChromeClient chromeClient = new LoginWebChromeClient(this);
		browser.setWebChromeClient(chromeClient);
		// Defaults to the bundled asset page. The cached copy in login_cache is used only when
		// that folder holds exactly four entries and login.html is one of them; any other count
		// falls back to the asset.
		String login_file = "/android_asset/login/login.html";
		String dir = activity.getCacheDir() + File.separator + "login_cache"
				+ File.separator;
		File file = new File(dir);
		if (file.exists() && file.listFiles() != null
				&& file.listFiles().length == 4) {
			String path = activity.getCacheDir() + File.separator
					+ "login_cache" + File.separator + "login.html";
			if (new File(path).exists()) {
				login_file = path;
			}
		}
		// This override wins over both the asset page and the cached page.
		if (isFromMoniJump) {
			// 从模拟炒股跳转过来时，加载忘记密码页面
			login_file = "/android_asset/login/forget_pw.html";
		}
		String url = "file://" + login_file;
		browser.loadUrl(url);
		LoginResourceManager.getInstance().init(getContext());
	}

	@Override
	public void receive(ComponentEvent2 componentEvent2) {
		// Only content events are handled. Their bytes are processed later on the handler's
		// thread, and other event types are ignored.
		if (componentEvent2 instanceof ComponentContentEvent) {
			ComponentContentEvent contentEvent = (ComponentContentEvent) componentEvent2;
			final byte[] content = contentEvent.getContent();
			handler.post(new LoginReceiveRunnable(this, content));
		}
	}

	@Override
	public void request() {

	}

}
