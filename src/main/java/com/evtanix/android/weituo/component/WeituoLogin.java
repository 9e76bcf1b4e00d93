/*
 * Drives a trading-account login form. It wires the inflated fields and uses integer feature flags
 * to show or hide the password rows. It fills the pick lists from server control data, checks the
 * input, and sends an encoded login packet guarded by a 20-second timeout. Server replies arrive
 * through receive and parseRuntimeParam, which route them by type to handlers that update the
 * form, show dialogs or dispatch follow-up requests. Most UI work is posted as task objects or as
 * messages to uiMessageHandler, and static accessors expose the private state those helpers need.
 * initViews must run before anything else, because nearly every method dereferences the view
 * fields it assigns.
 */
package com.evtanix.android.weituo.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ShareHelper;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.PageScrollListener;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.CheckChangeListener;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.CheckBoxView;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.ShowHostDialogTask;
import com.evtanix.optimize.PostAfterLoginTask;
import com.evtanix.optimize.LoginNoticeTask;
import com.evtanix.optimize.VerifyTimerTask;
import com.evtanix.optimize.BindMobileDialogTask;
import com.evtanix.optimize.EmptyAuthenticodeTask;
import com.evtanix.optimize.AuthenticodeMismatchTask;
import com.evtanix.optimize.EmptyPassTypeTask;
import com.evtanix.optimize.PassTypeMismatchTask;
import com.evtanix.optimize.ShowDialogTask;
import com.evtanix.optimize.ShowEmergyTask;
import com.evtanix.optimize.YybListMessageTask;
import com.evtanix.optimize.AccountTypeListTask;
import com.evtanix.optimize.PassTypeListTask;
import com.evtanix.optimize.PassTypeViewTask;
import com.evtanix.optimize.AccountCheckLoginTask;
import com.evtanix.optimize.DelayedLoginTask;
import com.evtanix.optimize.LoginMessageHandler;
import com.evtanix.optimize.SettingsMenuListener;
import com.evtanix.optimize.VerifyPhoneTask;
import com.evtanix.optimize.WordStyleDismissListener;
import com.evtanix.optimize.AccountDismissListener;
import com.evtanix.optimize.ShareCallback;
import com.evtanix.optimize.YybDismissListener;
import com.evtanix.optimize.LoginTimeoutTask;
import com.evtanix.optimize.AccountAdapter;
import com.evtanix.optimize.OptionList;
import com.evtanix.optimize.LoginHandler;
import com.evtanix.optimize.WordStyleAdapter;
import com.evtanix.optimize.LoginStateListener;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.LoginRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.RuntimeParamListener;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.CtrlStruct;
import com.evtanix.optimize.LoginResponse;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.optimize.TradeDataManager;
import com.evtanix.optimize.AppStateManager;
import com.evtanix.optimize.AccountRequest;
import com.evtanix.optimize.PhoneVerifyHelper;
import com.evtanix.optimize.LoginInfo;
import com.evtanix.optimize.WeituoInfoManager;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.ErrorLogger;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The view is its own click, touch, editor, dismiss, check-change and event listener. Handlers
 * such as handleClick, onTouch and onEditorAction therefore compare the incoming view or event
 * with stored fields to pick the action.
 */
public class WeituoLogin extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
		PopupWindow.OnDismissListener, TextView.OnEditorActionListener, ThemeChangeListener,
		ComponentLifecycle2, PageScrollListener, ComponentContainerListener,
		ComponentHost, CheckChangeListener, EventReceiver,
		RuntimeParamListener {

	/**
	 * Assigned from getContext() in initViews. Because it is static, it holds the context of the
	 * most recently initialised instance. It is read by getAppContext and by the popup list and
	 * toast code.
	 */
	private static Context appContext;
	/**
	 * Bottom edge from the previous onLayout pass. It is static, so every instance shares it. A
	 * value of 0 means no pass has been seen yet, and onLayout then skips keyboard detection.
	 */
	private static int lastLayoutHeight = 0;
	/**
	 * Changed only through setTabBarOffset. When true, onLayout subtracts the tab bar height from
	 * the bottom edge before comparing heights.
	 */
	private static boolean hasTabBar = false;

	/**
	 * One timer thread shared by all instances and used only by scheduleDelayedVerify. Unlike
	 * loginTimer, it is not cancelled in onRemove.
	 */
	private static final Timer netTimer = new Timer("timer_AppNetOperationManager");

	/**
	 * onLayout sends it message 0 when the layout shrinks below the previous height and message 1
	 * when the layout returns to its first measured height.
	 */
	static Handler uiHandler = new LoginMessageHandler();
	private TextView openAccountView = null;

	private EditText tradePasswordEdit;

	private CheckBoxView accountCheckBox;
	private EditText accReq;

	private CheckBoxView comPasswordCheckBox;
	// 动态密码
	private EditText dynamicPasswordEdit;

	private EditText authenticodeEdit;

	private RelativeLayout yybLayout;
	private RelativeLayout yybSelectLayout;
	private TextView yybView;
	private ImageView yybArrow;
	private HexinSpinnerExpandView spinnerView;
	private PopupWindow spinnerPopup;
	private RelativeLayout accountTypeLayout;
	private RelativeLayout accountTypeSelectLayout;
	private TextView accountTypeView;
	private ImageView accountTypeArrow;
	private AccountAdapter accountAdapter;
	private ListView accountListView;
	private PopupWindow accountPopup;
	private ImageButton accountListButton;
	private EditText passTypeEdit;
	private TextView passTypeAuthenticodeView;
	private String[] passTypeNames;
	private int passTypeIds[];
	/**
	 * Selects what the select-box field holds. 0 means its text replaces the ceMm value at login,
	 * 1 means it replaces the dynamic password, and 3 means it must match the code shown in
	 * passTypeAuthenticodeView. Written by updatePassTypeView and setPassTypeIndex.
	 */
	private int passTypeIndex = 0;
	/**
	 * Starts at -1. It is read and written only through the static getSelectedIndex and
	 * setSelectedIndex.
	 */
	private int selectedIndex = -1;
	private ImageView passTypeImage;
	private RelativeLayout wordStyleContainer;
	private RelativeLayout wordStyleLayout;
	private PopupWindow wordStylePopup;
	private ListView wordStyleListView;
	private TextView wordStyleView;
	private ImageView wordStyleArrow;
	private WordStyleAdapter wordStyleAdapter;
	// 通讯密码
	private EditText ceMm;

	private TextView authenticodeView;

	private Button loginButton;
	private JumpAppView jumpAppView;
	private TextView titleInfoView;

	private String[] yybNames = null;
	private int yybIndex = 0;
	private String[] accountTypeNames = null;
	private String[] accountTypeLabels = null;
	private int accountTypeIndex = 0;

	/**
	 * While true, the success and 3053 paths do not call postAfterLogin. It changes only through
	 * setLoginInProgress.
	 */
	private boolean loginInProgress = false;
	/**
	 * Set when a 3053 reply arrives without double authentication. The next successful login
	 * consumes it and runs postAfterLogin instead of the default 2607 request.
	 */
	private boolean pendingLogin = false;
	private boolean allowPopup = true;

	private final String noticeTitle = "公告";
	/**
	 * Filled by a runtime parameter of type 41 and cleared in onBackground. While it is set,
	 * onForeground does not redirect to phone verification. When it equals "2075" and is_guojin is
	 * 10000, login success or error dispatches 2075 instead of 2607.
	 */
	private String pendingFunctionId = null;
	private String brokerId;
	private boolean needsRefresh = false;
	/**
	 * Cleared when the weituo_login_to_user_login flag is 10000. request, checkLoginReady and
	 * handleClick then skip the yyb and phone checks.
	 */
	private boolean useTradeLogin = true;
	private LoginStateListener loginStateListener;

	/**
	 * Counts request() calls in trade mode. With an empty session, only the first call dispatches
	 * a LoginRequest; later calls go straight to postLoginRequest.
	 */
	private int requestCount = 0;
	/**
	 * A one-shot switch, set by runtime flag 2021 or by setAccountCheck. postLoginRequest clears
	 * it before posting, so only the next login uses AccountCheckLoginTask.
	 */
	private boolean needsAccountCheck = false;
	private LoginHandler uiMessageHandler;
	/**
	 * True while the layout is at its full height. It keeps onLayout from sending messages 0 or 1
	 * twice in a row.
	 */
	private boolean layoutShown = true;
	/**
	 * The first bottom edge onLayout sees. A later pass with an equal bottom counts as the
	 * keyboard having closed.
	 */
	private int baseLayoutHeight = 0;

	/**
	 * Created lazily by performLogin and cancelled in onRemove. loginTimeoutTask holds the single
	 * pending 20-second timeout, which every reply cancels.
	 */
	private Timer loginTimer;
	private TimerTask loginTimeoutTask;
	private boolean queryingAccount = false;
	private String pendingUsername = null;

	private int lineIndex = 0;

	private Dialog dialog;
	/**
	 * Recomputed on every control response from field 36642. It chooses command 70034 over 70024
	 * in performLogin and changes how a 3053 reply is handled.
	 */
	private boolean doubleAuthentication;
	/**
	 * Mirrors the visibility of the local verification-code row. validateInput checks the typed
	 * code only while this is true.
	 */
	private boolean authenticodeVisible = false;

	/**
	 * Read once from is_phone_num_verify. Only the value 10000 enables the phone-verification
	 * redirect in onForeground and handleClick.
	 */
	private int verifyMode = 0;

	/**
	 * Together with verifyDelayUnit, this sets a one-second delay before VerifyPhoneTask runs.
	 */
	private long verifyDelay = 1L;

	private TimeUnit verifyDelayUnit = TimeUnit.SECONDS;

	/**
	 * Replaced on every gotoVerifyPhoneNum call, and shut down and nulled in both onBackground and
	 * onRemove.
	 */
	private ScheduledExecutorService verifyExecutor = null;
	/**
	 * Set by runtime flags 2702 and 3200 respectively. The next login success consumes whichever
	 * is set and dispatches the matching request; onBackground clears both.
	 */
	private boolean pendingTradeResult = false;
	private boolean pendingLoginResult = false;
	/**
	 * onItemClick sends the yyb choice to the server only while this is true, then resets it to
	 * true. Setting it false therefore suppresses exactly one send.
	 */
	private boolean sendYybSelection = true;
	private PhoneVerifyHelper phoneVerifyHelper;

	private WeituoInfoManager weituoInfoManager;

	private boolean initailed;

	public WeituoLogin(Context cont) {
		this(cont, null);
	}

	public WeituoLogin(Context cont, AttributeSet attr) {
		super(cont, attr);
	}

	/**
	 * Sends a request with an empty text body and fixed ids. Other code reaches it through
	 * sendVerifyRequestOf.
	 */
	private void sendVerifyRequest() {
		String content = "";
		AppHolder.sendRequestWithText(2602, 20307, 10000, 1310720, content);
	}

	/**
	 * Returns null when there is no user account. Otherwise it returns a two-line "host=trade"
	 * request whose user name is trimmed and URL-encoded as GB2312. For example, " 12 34 " becomes
	 * "12+34". If the encoding were rejected, the untrimmed id would be appended as it is.
	 */
	private String getQryUserInfoRequestText() {
		UserAccount ua = AppHolder.getUserAccount();

		String us = "";
		if (ua == null)
			return null;

		us = ua.getUserId();

		try {
			us = URLEncoder.encode(us.trim(), "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();
		sb.append("host=trade\r\n");
		sb.append("url=verify?reqtype=qry_userinfo_v1&qsid=65&yybid=1&type=1&usrname=");
		sb.append(us);

		return sb.toString();

	}

	// 初始化View
	private void initViews() {
		if (!initailed) {
			// 初始化消息处理者
			uiMessageHandler = new LoginHandler(this);
			appContext = getContext();
			// Read only here, so a flag change needs a new instance to take effect.
			verifyMode = AppHolder.getFeatureFlags().getInt("is_phone_num_verify", 0);
			phoneVerifyHelper = new PhoneVerifyHelper(appContext);
			weituoInfoManager = WeituoInfoManager.getInstance(getContext());
			// Called with lineIndex 0; see setLinePosition for how the offset is derived.
			setLinePosition(lineIndex);

			loginButton = (Button) findViewById(R.id.weituo_btn_login);
			loginButton.setOnClickListener(this);
			loginButton.setOnTouchListener(this);

			accReq = (EditText) findViewById(R.id.weituo_edit_account);
			accReq.setOnClickListener(this);
			accReq.setOnTouchListener(this);

			accountCheckBox = (CheckBoxView) findViewById(R.id.weituo_cb_account);
			accountCheckBox.setOnChangedListener(this);

			// 交易密码
			tradePasswordEdit = (EditText) findViewById(R.id.weituo_edit_trade_password);
			tradePasswordEdit.setOnClickListener(this);
			tradePasswordEdit.setOnTouchListener(this);

			ceMm = (EditText) findViewById(R.id.weituo_edit_com_password);
			ceMm.setOnClickListener(this);
			ceMm.setOnTouchListener(this);

			comPasswordCheckBox = (CheckBoxView) findViewById(R.id.weituo_cb_com_password);
			comPasswordCheckBox.setOnChangedListener(this);

			// 下拉选框
			passTypeEdit = (EditText) findViewById(R.id.change_pass_type_et);
			passTypeImage = (ImageView) findViewById(R.id.change_pass_type_image);
			passTypeAuthenticodeView = (TextView) findViewById(R.id.change_pass_type_authenticode);
			// Parallel resource arrays: the id at an index selects the updatePassTypeView mode and
			// the name at the same index is the text shown for it.
			passTypeIds = getContext().getResources().getIntArray(R.array.change_pass_type_id);
			passTypeNames = getContext().getResources().getStringArray(R.array.change_pass_type);

			yybLayout = (RelativeLayout) findViewById(R.id.weituo_yyb_layout);

			yybSelectLayout = (RelativeLayout) findViewById(R.id.yyb_layout);
			yybSelectLayout.setOnClickListener(this);
			yybSelectLayout.setOnTouchListener(this);
			yybView = (TextView) findViewById(R.id.yyb_view);
			yybArrow = (ImageView) findViewById(R.id.arrow_image);

			wordStyleContainer = (RelativeLayout) findViewById(R.id.weituo_wordstyle_layout);
			wordStyleLayout = (RelativeLayout) findViewById(R.id.wordstyle_layout);
			// The word-style row is optional in the layout, so it is null-checked, whereas the
			// views above are assumed present.
			if(null != wordStyleLayout){
				wordStyleLayout.setOnClickListener(this);
				wordStyleLayout.setOnTouchListener(this);
			}
			wordStyleView = (TextView) findViewById(R.id.wordstyle_view);
			wordStyleArrow = (ImageView) findViewById(R.id.arrow_image1);

			openAccountView = (TextView) findViewById(R.id.open_an_account);
			if (null != openAccountView)
				openAccountView.setOnClickListener(this);

			accountTypeLayout = (RelativeLayout) findViewById(R.id.weituo_zhlx_layout);
			accountTypeLayout.setOnTouchListener(this);

			accountTypeSelectLayout = (RelativeLayout) findViewById(R.id.zhlx_layout);
			accountTypeSelectLayout.setOnClickListener(this);
			accountTypeSelectLayout.setOnTouchListener(this);
			accountTypeArrow = (ImageView) findViewById(R.id.arrow_image2);

			accountTypeView = (TextView) findViewById(R.id.weituo_btn_account);

			dynamicPasswordEdit = (EditText) findViewById(R.id.weituo_edit_com_dynamic_password);
			dynamicPasswordEdit.setOnTouchListener(this);

			// 是否显示动态密码
			int ivDynamicPassword = AppHolder.getFeatureFlags().getInt("dynamic_token", 0);
			// Only the value 0 hides the dynamic password row. Any other value keeps the
			// visibility from the layout.
			if (ivDynamicPassword == 0) {
				hideDynamicPassLayout();
				dynamicPasswordEdit.setText("");
			}

			int ivCommunicationPass = AppHolder.getFeatureFlags().getInt("communication_pass", 0);
			// Only exactly 10000 hides the communication password row.
			if (ivCommunicationPass == 10000) {
				hideTransPasswordLayout();
			}
			int ivLoginToUserLogin = AppHolder.getFeatureFlags().getInt(
					"weituo_login_to_user_login", 0);
			if (ivLoginToUserLogin == 10000) {
				useTradeLogin = false;
			}

			authenticodeEdit = (EditText) findViewById(R.id.weituo_edit_authenticode);
			authenticodeView = (TextView) findViewById(R.id.wt_text_authenticode);
			authenticodeView.setOnClickListener(this);
			int ivShowAuthenticode = AppHolder.getFeatureFlags().getInt("show_authenticode", 0);
			// 10000 shows the code row with a new code and 0 hides it. Any other value leaves the
			// inflated visibility, and authenticodeVisible stays false.
			if (ivShowAuthenticode == 10000) {
				showAuthenticode();
			} else if (ivShowAuthenticode == 0) {
				hideAuthenticode();
			}

			// 是否使用下拉列表选择密码类型
			int ivChangePassType = AppHolder.getFeatureFlags().getInt(
					"weituo_login_command_is_selectbox_style", 0);
			// With 0, the select box is hidden and the separate rows are used. Any other value
			// hides those three rows and starts the select box at the first configured id and
			// name.
			if (ivChangePassType == 0) {
				hidePassTypeLayout();
			} else {
				resetLoginLayouts();
				if (passTypeIds.length >= 0) {
					updatePassTypeView(passTypeIds[0]);
					wordStyleView.setText(passTypeNames[0]);
				}
			}

			// 动态添加账号下拉按钮
			View weituoLayout = findViewById(R.id.weituo_layout_account);
			// The list button is inserted before the last child of the account row. It is a square
			// of moni_login_icon_width with half that width as right margin; for example, a width
			// of 48 gives 48x48 with a margin of 24.
			if (weituoLayout != null && weituoLayout instanceof ViewGroup) {
				ViewGroup parentLayout = (ViewGroup) weituoLayout;

				accountListButton = new ImageButton(getContext());
				float width = getResources().getDimension(
						R.dimen.moni_login_icon_width);

				accountListButton
						.setBackgroundResource(R.drawable.weituo_muti_accout_btn);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width,
						(int) width);
				params.rightMargin = (int) width / 2;
				accountListButton.setOnClickListener(this);
				parentLayout.addView(accountListButton, parentLayout.getChildCount() - 1,
						params);
			}

			// Registers for events so that receive is called; onRemove unregisters.
			AppHolder.getContextHolder().getEventBus().addListener(this);

			accReq.setOnEditorActionListener(this);
			tradePasswordEdit.setOnEditorActionListener(this);
			ceMm.setOnEditorActionListener(this);
			dynamicPasswordEdit.setOnEditorActionListener(this);
			// Mode 3 assumes all three password rows are visible, so the dynamic password field
			// gets the Done action.
			setEditTextIMEOption(3);
			titleInfoView = (TextView) findViewById(R.id.title_info);
			jumpAppView = (JumpAppView) findViewById(R.id.jumpapp_view);
			SharedPrefs preferences = new SharedPrefs(DataCenter.getManager()
					.getModuleD().getActivity());
			// The stored qsid decides two things here and later: "166" shows the title info view
			// and schedules a delayed verify after login.
			brokerId = preferences.getValue("qsid");
			if ("166".equals(brokerId)) {
				titleInfoView.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Both tasks are posted with a 10 ms delay, so the login runs on the view's thread after the
	 * current event finishes.
	 */
	private void postLoginRequest(boolean showDialog, String mobileNumber) {
		if (needsAccountCheck) {
			needsAccountCheck = false;
			postDelayed(new AccountCheckLoginTask(this, showDialog, mobileNumber), 10L);
		} else {
			postDelayed(new DelayedLoginTask(this, showDialog, mobileNumber), 10L);
		}
	}

	/**
	 * Sends the query_account text built below through the 2016/1002 request, tagged with this
	 * view's instance id.
	 */
	private void sendAddUserQuery(String msg) {
		String xmlstr = buildQueryAccountRequest(msg);
		AppHolder.sendRequestWithParam(2016, 1002, getInstanceid(), xmlstr);

	}

	/**
	 * Builds a two-line "host=auth" request whose account is trimmed and GB2312 URL-encoded, and
	 * it also clears queryingAccount. Its reply is handled in handleLoginResult under type 4.
	 */
	private String buildQueryAccountRequest(String us) {
		queryingAccount = false;

		try {
			us = URLEncoder.encode(us.trim(), "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();
		sb.append("host=auth\r\n");
		sb.append("url=verify?reqtype=query_account&fieldid=110&notcheck=1&account=");
		sb.append(us);

		return sb.toString();
	}

	/**
	 * Returns null when there is no user account. The user name is trimmed and encoded, but pwd is
	 * appended exactly as given.
	 */
	private String buildAddUserRequest(String pwd) {
		UserAccount session = AppHolder.getUserAccount();
		String request;
		if (session == null) {
			request = null;
		} else {
			String userName = session.getUserId();
			try {
				userName = URLEncoder.encode(userName.trim(), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			StringBuilder sb = new StringBuilder();
			sb.append("host=trade\r\n");
			sb.append("url=verify?reqtype=add_user&usrname=").append(userName);
			sb.append("&pwd=").append(pwd);
			request = sb.toString();
		}
		return request;
	}

	@Override
	public void request() {
		UserAccount session = AppHolder.getUserAccount();
		if (useTradeLogin) {
			requestCount++;
			if (!AppHolder.isSessionEmpty()) {
				String phoneNum = session.getPhone();
				if ((phoneNum == null || phoneNum.length() == 0)
						&& (!AppUtils.isMoniAccount(session.getUserId()))) {
					String userId = session.getUserId();
					// 手机号为空，先查询账号
					sendAddUserQuery(userId);
				} else {
					postLoginRequest(true, phoneNum);

				}
			} else {
				if (requestCount == 1)
					AppHolder.dispatchAction(new LoginRequest(1, 0, false));
				else {

					postLoginRequest(true, session.getPhone());
				}

			}
		} else {
			postLoginRequest(true, session.getPhone());
		}
	}

	/**
	 * Returns null for a null context. Otherwise it inflates a themed dialog with a text field and
	 * an OK button; buttons and behaviour beyond theming are left to the caller.
	 */
	private Dialog createInfoDialog(final Context context) {
		if (context == null) {
			return null;
		}
		Dialog dialog = new Dialog(context, R.style.JiaoYiDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_ylxx_info_view, null);
		view.setBackgroundColor(ThemeUtil.getThemeColor(context, R.color.global_bg));
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		dialog_title.setTextColor(ThemeUtil.getThemeColor(context, R.color.text_dark_color));
		view.findViewById(R.id.top_line).setBackgroundColor(
				ThemeUtil.getThemeColor(context, R.color.list_divide_color));
		view.findViewById(R.id.bottom_line).setBackgroundColor(
				ThemeUtil.getThemeColor(context, R.color.new_blue));
		// set hint color
		EditText edit = ((EditText) view.findViewById(R.id.ylxx_et));
		edit.setHintTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_light_color));
		Button yesBtn = (Button) view.findViewById(R.id.ok_btn);
		yesBtn.setBackgroundResource(ThemeUtil.getThemeDrawable(context,
				R.drawable.jiaoyi_dialog_btn_bg));
		yesBtn.setTextColor(ThemeUtil.getThemeColor(context, R.color.new_blue));

		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * The popup is built once, as wide as the account field plus the list button together. Each
	 * call toggles it: closing persists the account list first, and opening refreshes the adapter
	 * so it shows current data.
	 */
	public void showPopAccoutList() {
		if (accountPopup == null) {
			accountAdapter = new AccountAdapter(this);
			accountListView = new ListView(appContext);
			accountListView.setBackgroundResource(R.drawable.jiaoyi_login_pulldown_listview_bg);
			accountListView.setCacheColorHint(R.color.transparent);
			accountListView.setFooterDividersEnabled(true);
			accountPopup = new PopupWindow(accountListView, accReq.getWidth()
					+ accountListButton.getWidth(), LayoutParams.WRAP_CONTENT);
			accountListView.setAdapter(accountAdapter);
			accountPopup.setFocusable(true);
			accountPopup.setBackgroundDrawable(new BitmapDrawable());
			accountPopup.setOnDismissListener(new AccountDismissListener(this));
		}
		if (accountPopup.isShowing()) {
			weituoInfoManager.persist();
			accountPopup.dismiss();
		} else if (!accountPopup.isShowing()) {
			accountAdapter.notifyDataSetChanged();
			accountPopup.showAsDropDown(accReq);
		}
	}

	/**
	 * Built once, and its width is taken from the container at that first call. Each call toggles
	 * the popup; opening switches the arrow to point up, and WordStyleDismissListener handles
	 * closing.
	 */
	public void showPopWordStyleList() {
		if (wordStylePopup == null) {
			wordStyleAdapter = new WordStyleAdapter(this);
			wordStyleListView = new ListView(appContext);
			wordStyleListView.setBackgroundResource(R.drawable.jiaoyi_login_pulldown_listview_bg);
			wordStyleListView.setCacheColorHint(R.color.transparent);
			wordStyleListView.setFooterDividersEnabled(true);
			wordStyleListView.setAdapter(wordStyleAdapter);
			wordStyleListView.setDivider(new ColorDrawable(ThemeUtil.getThemeColor(getContext(), R.color.list_divide_color)));
			wordStyleListView.setDividerHeight(1);
			wordStyleListView.setSelector(ThemeUtil.getThemeDrawable(getContext(), R.drawable.list_item_pressed_bg));
			wordStylePopup = new PopupWindow(wordStyleListView,
					wordStyleContainer.getWidth(), LayoutParams.WRAP_CONTENT);
			wordStylePopup.setFocusable(true);
			wordStylePopup.setBackgroundDrawable(new BitmapDrawable());
			wordStylePopup.setOnDismissListener(new WordStyleDismissListener(this));
		}
		if (wordStylePopup.isShowing()) {
			wordStylePopup.dismiss();
		} else if (!wordStylePopup.isShowing()) {
			wordStyleArrow.setImageResource(ThemeUtil.getThemeDrawable(getContext(),
					R.drawable.jiaoyi_login_arrow_up));
			wordStylePopup.showAsDropDown(wordStyleContainer);
		}
	}


	/**
	 * 更新营业部列表
	 * 
	 * @param strs
	 *            营业部名称数组
	 */
	private void postYybListMessage(String[] strs, int select) {
		// A null array is ignored, but an empty array is still posted, which clearYybLists relies
		// on to empty the list.
		if (strs != null) {
			post(new YybListMessageTask(this, strs, select));
		}
	}

	/**
	 * Type 1 is a successful login, and it notifies the listener with the typed account. Type 4
	 * carries a parsed reply: for query_account, the first account's mobile number either opens a
	 * bind-mobile dialog when empty or starts the login with that number. Both types log the click
	 * with their own ids.
	 */
	private void handleLoginResult(LoginResponse response) {
		int eventId = response.getType();
		switch (eventId) {
		case 1: {
			handleLoginSuccess(response);
			// 记录日志
			Logger.logclick(2602, 1803, response.getRequestId(), 10, "COMPONENT_SHOW_ENTILY");
			String userId = accReq.getText().toString();
			if (null != loginStateListener)
				loginStateListener.onStateChanged(userId, null, 1);
		}
			break;

		case 4: {
			ResponseParser rd = new ResponseParser();
			AppUtils.parse(new ByteArrayInputStream(response.getPayload()), rd);

			if (rd.requestName != null && rd.requestName.equals("query_account")) {
				if (queryingAccount) {
					String code = rd.returnCode;
					if ("0".equals(code)) {
						addUserIfPending();
					} else if ("-1".equals(code)) {
						ToastBuilder.makeText(getContext(), rd.message, 2000, 0).show();
					} else {
						Logger.error("WeituoLogin", "unknown return code");
					}
					queryingAccount = false;
				} else {
					Vector items = rd.resultList;
					if (items != null && items.size() > 0) {

						// 只取第一个帐号
						String mobile = (String) ((HashMap) items.get(0)).get("ckmobile");

						// Stored even when null or empty, so a later request() sees the same
						// missing phone and queries again.
						AppHolder.getUserAccount().setMobile(mobile);
						if (mobile == null || mobile.length() == 0) {
							ComponentContainer userSettings = AppHolder.getUserSettings();
							// If settings say a mobile is already bound, a plain dialog is shown.
							// Otherwise the bind-mobile dialog is posted.
							if (userSettings != null && userSettings.isMobileBound()) {
								showDialog(
										getResources().getString(R.string.mobile_bind_title),
										getResources().getString(R.string.mobile_bind_content));
							} else {
								createBindMobileDialog(getContext()
										.getResources()
										.getString(
												R.string.mobile_bind_title));
							}
						} else {
							postLoginRequest(true, mobile);
						}
					}
				}
			}
			// 记录日志
			Logger.logclick(2016, 1002, response.getRequestId(), 10, "COMPONENT_SHOW_ENTILY");
		}

			break;
		default:
			break;
		}
	}

	public void showEmergyDialog(String message) {
		post(new ShowEmergyTask(this, message));
	}

	/**
	 * 展示绑定手机号码对话框
	 * 
	 * @param title
	 *            标题
	 */
	public void createBindMobileDialog(String title) {
		post(new BindMobileDialogTask(this, title));
	}

	private int getYybIndex() {
		// Saved selections live in the "weituo_login_index" preferences and default to 0 when
		// nothing has been saved yet.
		return PreferenceHelper.getInt(getContext(), "weituo_login_index", "_key_wt_yyb_index", 0);
	}

	private void saveYybIndex(int index) {
		PreferenceHelper.putInt(getContext(), "weituo_login_index", "_key_wt_yyb_index", index);
	}

	private int getAccountTypeIndex() {
		return PreferenceHelper.getInt(getContext(), "weituo_login_index", "_key_wt_account_type_index", 0);
	}

	/**
	 * Returns -1 when FrameManager cannot resolve this view. Requests sent with it still go out
	 * tagged -1.
	 */
	private int getInstanceid() {
		int instanceid = -1;
		try {
			instanceid = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	private void saveAccountTypeIndex(int index) {
		PreferenceHelper.putInt(getContext(), "weituo_login_index", "_key_wt_account_type_index", index);
	}

	/**
	 * An id starting with "mx_" is not shown itself. The phone is used instead, or the user name
	 * when the phone is empty; for example "mx_42" with phone "" and name "Li" fills "Li". The
	 * text is set through message 2 on uiMessageHandler.
	 */
	private void fillSavedAccount() {
		UserAccount session = AppHolder.getUserAccount();
		String acc = null;
		if (session != null) {
			acc = session.getUserId();
			if (acc != null && acc.indexOf("mx_") == 0) {
				acc = session.getPhone();
				if (acc == null || "".equals(acc)) {
					acc = session.getUserName();
				}
			}
		}
		if (acc != null && !"".equals(acc))
			setAccountTextView(acc);
	}

	/**
	 * Outside trade mode this is true whenever an account exists. In trade mode it is true only if
	 * trySpecialRequest sent nothing and the yyb list is non-empty, so onTouch blocks input until
	 * the list arrives.
	 */
	private boolean checkLoginReady() {
		boolean ret = false;
		UserAccount session = AppHolder.getUserAccount();
		if (session == null)
			return false;
		if (useTradeLogin) {
			if (!trySpecialRequest(session))
				ret = yybNames != null && yybNames.length > 0;
		} else
			ret = true;

		return ret;
	}

	/**
	 * Returns true when it dispatched something, and callers then stop. A null or guest session
	 * triggers a LoginRequest. An account with no phone that is not a moni account runs
	 * doSpecialRequest.
	 */
	private boolean trySpecialRequest(UserAccount session) {
		boolean sent = false;

		if (session == null || session.isGuest()) {
			AppHolder.dispatchAction(new LoginRequest(1, 0, false));
			sent = true;
		} else if ((session.getPhone() == null || session.getPhone().length() == 0)
				&& (!AppUtils.isMoniAccount(session.getUserId()))) {
			doSpecialRequest();
			sent = true;
		}

		return sent;
	}

	/**
	 * 特殊处理，由子类继承实现
	 */
	public void doSpecialRequest() {
	}

	/**
	 * When the field is GONE, the change is posted as a PassTypeViewTask. When VISIBLE, modes 0, 1
	 * and 3 clear the field, set its hint and icon, and record passTypeIndex; mode 3 also shows a
	 * fresh random code. Any other mode, or an INVISIBLE field, changes nothing.
	 */
	private void updatePassTypeView(int mode) {
		if (passTypeEdit.getVisibility() == View.GONE) {
			post(new PassTypeViewTask(this, mode));
		}
		if (passTypeEdit.getVisibility() == View.VISIBLE) {
			int iconId;
			String hint;
			if (mode == 0) {
				iconId = ThemeUtil.getThemeDrawable(getContext(), R.drawable.jiaoyi_login_icon_compwd);
				hint = getResources().getString(R.string.wt_login_tx_pass);
				passTypeIndex = 0;
			} else if (mode == 1) {
				iconId = ThemeUtil.getThemeDrawable(getContext(), R.drawable.jiaoyi_login_icon_kouling);
				hint = getResources().getString(R.string.weituo_edit_com_dynamic_password);
				passTypeIndex = 1;
			} else if (mode == 3) {
				iconId = ThemeUtil.getThemeDrawable(getContext(), R.drawable.jiaoyi_login_icon_compwd);
				hint = getResources().getString(R.string.wt_login_tx_authenticode);
				passTypeAuthenticodeView.setVisibility(View.VISIBLE);
				passTypeAuthenticodeView.setText(randomAuthenticode());
				passTypeIndex = 3;
			} else {
				hint = null;
				iconId = -1;
			}
			if (hint != null) {
				passTypeEdit.setText("");
				passTypeEdit.setHint(hint);
			}
			if (iconId != -1) {
				passTypeImage.setImageResource(iconId);
			}
		}
	}

	private void addUserIfPending() {
		if (pendingUsername != null && !"".equals(pendingUsername)) {
			buildAddUserRequest(pendingUsername);
		} else {
			Logger.error("WeituoLogin", "requestOpenMoniAccount -> msg is error");
		}
	}

	public void showGoWeituoHostDialog(CharSequence title, CharSequence message) {
		post(new ShowHostDialogTask(this, title, message));
	}

	private void postAfterLogin() {
		post(new PostAfterLoginTask(this));
	}

	/**
	 * Returns null when the application has no title bar. Otherwise it returns a settings button
	 * with id 1, handled by SettingsMenuListener, and a title made of the app name followed by
	 * "委托交易".
	 */
	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct ts = null;

		if (HexinApplication.getInstance().hasTitleBar()) {
			ts = new TitleStruct();
		} else {
			return null;
		}
		ts.setRightButton(TitleButtonFactory.createButton(getContext(), getResources()
				.getString(R.string.weituo_login_head_menu_settings), 1,
				new SettingsMenuListener(this)));

		ts.setTitleView(TitleButtonFactory.createTitleView(getContext(), getResources()
				.getString(R.string.app_name) + "委托交易"));
		return ts;
	}

	private void hidePassTypeLayout() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.weituo_layout_change_password);
		if (null != layout)
			layout.setVisibility(View.GONE);
	}

	/**
	 * Used when the select box replaces the separate communication, dynamic and code rows.
	 */
	private void resetLoginLayouts() {
		hideTransPasswordLayout();
		hideDynamicPassLayout();
		hideAuthenticode();
	}

	/**
	 * The text is cleared before hiding because performLogin reads dynamicPasswordEdit whatever
	 * its visibility. Without the clear, a hidden value would still be sent.
	 */
	private void hideDynamicPassLayout() {
		// 清空
		dynamicPasswordEdit.setText("");
		LinearLayout v = (LinearLayout) findViewById(R.id.dynamic_pass);
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
		}

		View line = findViewById(R.id.line3);
		if (line.getVisibility() == View.VISIBLE) {
			line.setVisibility(View.GONE);
		}
	}

	/**
	 * Cleared for the same reason: performLogin always reads ceMm, so a hidden row must hold no
	 * text.
	 */
	private void hideTransPasswordLayout() {
		// 清空
		ceMm.setText("");
		LinearLayout v = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
		}

		View line = findViewById(R.id.line2);
		if (line.getVisibility() == View.VISIBLE) {
			line.setVisibility(View.GONE);
		}
	}

	/**
	 * Showing a row does not restore any text cleared when it was hidden.
	 */
	private void showTransPasswordLayout() {
		LinearLayout v = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
		if (v.getVisibility() == View.GONE) {
			v.setVisibility(View.VISIBLE);
		}

		View line = findViewById(R.id.line2);
		if (line.getVisibility() == View.GONE) {
			line.setVisibility(View.VISIBLE);
		}
	}

	private void showDynamicPassLayout() {
		LinearLayout v = (LinearLayout) findViewById(R.id.dynamic_pass);
		if (v.getVisibility() == View.GONE) {
			v.setVisibility(View.VISIBLE);
		}
		View line = findViewById(R.id.line3);
		if (line.getVisibility() == View.GONE) {
			line.setVisibility(View.VISIBLE);
		}
	}

	private void hideAuthenticode() {
		LinearLayout v = (LinearLayout) findViewById(R.id.wt_authenticode_layout);
		v.setVisibility(View.GONE);
		authenticodeVisible = false;
	}

	/**
	 * Each show creates a new code and empties the typed one, so an old entry cannot match.
	 */
	private void showAuthenticode() {
		LinearLayout v = (LinearLayout) findViewById(R.id.wt_authenticode_layout);
		v.setVisibility(View.VISIBLE);
		getNewAuthentiCode();
		authenticodeVisible = true;
	}

	private void getNewAuthentiCode() {
		authenticodeView.setText(randomAuthenticode());
		authenticodeEdit.setText("");
	}

	/**
	 * nextInt(9999) gives 0 to 9998, and "%04d" pads to four digits; for example, 42 becomes
	 * "0042". "9999" is never produced.
	 */
	private String randomAuthenticode() {
		return String.format("%04d", new Random().nextInt(9999));
	}

	/**
	 * False if the text contains any of #, |, *, & or ￥. For example, "ab#1" gives false and "ab1"
	 * gives true.
	 */
	private boolean isValidInput(String content) {
		return !content.contains("#") && !content.contains("|") && !content.contains("*")
				&& !content.contains("&") && !content.contains("￥");
	}

	/**
	 * Goes through message 2 so that the account field is written from the handler rather than
	 * from the caller's context.
	 */
	private void setAccountTextView(String msg) {
		Message message = new Message();
		message.what = 2;
		message.obj = msg;
		uiMessageHandler.sendMessage(message);
	}

	/**
	 * Only String values are acted on. "1" keeps only the trade password, "2" adds the
	 * communication password, "3" adds the dynamic password instead, and any other number shows
	 * both. A non-numeric string throws NumberFormatException, which is caught and printed with no
	 * change.
	 */
	private void setCtrlVisible(Object value) {
		try {
			if (value instanceof String) {
				switch (Integer.parseInt((String) value)) {
				case 1:
					hideTransPasswordLayout();
					hideDynamicPassLayout();
					setEditTextIMEOption(1);
					break;
				case 2:
					hideDynamicPassLayout();
					showTransPasswordLayout();
					setEditTextIMEOption(2);
					break;
				case 3:
					hideTransPasswordLayout();
					showDynamicPassLayout();
					setEditTextIMEOption(3);
					break;
				default:
					showTransPasswordLayout();
					showDynamicPassLayout();
					setEditTextIMEOption(3);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置输入法按钮：5 下一项，6 完成
	private void setEditTextIMEOption(int mode) {
		// Modes match setCtrlVisible. The last visible password field gets Done with the label
		// "登陆", and the fields before it get Next. Unknown modes change nothing.
		switch (mode) {
		case 1:
			tradePasswordEdit.setImeOptions(6);
			tradePasswordEdit.setImeActionLabel("登陆", 6);
			break;
		case 2:
			tradePasswordEdit.setImeOptions(5);
			ceMm.setImeOptions(6);
			ceMm.setImeActionLabel("登陆", 6);
			break;
		case 3:
			tradePasswordEdit.setImeOptions(5);
			ceMm.setImeOptions(5);
			dynamicPasswordEdit.setImeOptions(6);
			dynamicPasswordEdit.setImeActionLabel("登陆", 6);
			break;
		default:
			break;
		}
	}

	/**
	 * Each entry's first character is its code and the rest is its name; for example, "1Cash"
	 * gives code "1" and name "Cash". Every entry must be at least one character long. A null or
	 * empty input returns null, which postPassTypeList ignores.
	 */
	private OptionList parseYybItems(String[] contents) {

		if (contents == null || contents.length <= 0)
			return null;

		OptionList options = new OptionList();
		options.names = new String[contents.length];
		options.codes = new String[contents.length];
		for (int i = 0; i < contents.length; i++) {
			String name = contents[i];
			options.names[i] = name.substring(1);
			options.codes[i] = name.substring(0, 1);
		}
		return options;
	}

	private void postPassTypeList(OptionList list, int select) {
		if (list != null) {
			post(new PassTypeListTask(this, list, select));
		}
	}

	private void postAccountTypeList(String[] strs, int select) {
		if (strs != null) {
			post(new AccountTypeListTask(this, strs, select));
		}
	}

	/**
	 * Runs when a control response reports status -1. It marks the settings logged in, sets the
	 * restore flag, and puts back the saved user name. It then dispatches 2075 for a pending
	 * "2075" function when is_guojin is 10000, and 2607 otherwise.
	 */
	private void handleLoginError() {
		HexinApplication application = (HexinApplication) getContext().getApplicationContext();
		application.setLoginAddress((String) null);
		ComponentContainer settings = DataCenter.getManager().getModuleG();
		settings.setLoggedIn(true);
		PreferenceHelper.saveBoolean(getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", true);

		settings.setUserName(settings.getSavedUserName());

		int isGuojin = AppHolder.getFeatureFlags().getInt("is_guojin", 0);

		if (pendingFunctionId != null && isGuojin == 10000
				&& pendingFunctionId.equals(String.valueOf(2075))) {
			RequestMessage requestMessage = new RequestMessage(0, 2075);
			requestMessage.setCallbackEnabled(false);
			AppHolder.dispatchAction(requestMessage);
			pendingFunctionId = null;
		}else {
			RequestMessage chatLoginRequest = new RequestMessage(0, 2607);
			chatLoginRequest.setCallbackEnabled(false);
			AppHolder.dispatchAction(chatLoginRequest);
		}
	}

	/**
	 * Static accessors give code outside the class access to private fields and methods. The
	 * setters return the value they assign.
	 */
	public static EditText getAccountEdit(WeituoLogin current) {
		return current.accReq;
	}

	public static EditText getTradePasswordEdit(WeituoLogin current) {
		return current.tradePasswordEdit;
	}

	public static EditText getComPasswordEdit(WeituoLogin current) {
		return current.ceMm;
	}

	public static EditText getDynamicPasswordEdit(WeituoLogin current) {
		return current.dynamicPasswordEdit;
	}

	public static TextView getAccountTypeView(WeituoLogin current) {
		return current.accountTypeView;
	}

	public static ImageView getYybArrow(WeituoLogin current) {
		return current.yybArrow;
	}

	public static TextView getYybView(WeituoLogin current) {
		return current.yybView;
	}

	public static ImageView getPassTypeImage(WeituoLogin current) {
		return current.passTypeImage;
	}

	public static EditText getPassTypeEdit(WeituoLogin current) {
		return current.passTypeEdit;
	}

	public static TextView getWordStyleView(WeituoLogin current){
		return current.wordStyleView;
	}
	
	public static ImageView getWordStyleArrow(WeituoLogin current){
		return current.wordStyleArrow;
	}
	
	public static PopupWindow getWordStylePopup(WeituoLogin current){
		return current.wordStylePopup;
	}

	public static PopupWindow getAccountPopup(WeituoLogin current) {
		return current.accountPopup;
	}

	public static String[] getYybNames(WeituoLogin current) {
		return current.yybNames;
	}

	public static String[] getPassTypeNames(WeituoLogin current) {
		return current.passTypeNames;
	}

	public static String[] getAccountTypeNames(WeituoLogin current) {
		return current.accountTypeNames;
	}

	public static String[] getAccountTypeLabels(WeituoLogin current) {
		return current.accountTypeLabels;
	}

	public static boolean isDoubleAuthentication(WeituoLogin current) {
		return current.doubleAuthentication;
	}

	public static Dialog createInfoDialogOf(WeituoLogin cur, Context va) {
		return cur.createInfoDialog(va);
	}

	public static String[] setPassTypeNames(WeituoLogin cur, String[] va) {
		cur.passTypeNames = va;
		return va;
	}

	public static Dialog setDialog(WeituoLogin cur, Dialog dialog) {
		cur.dialog = dialog;
		return dialog;
	}

	public static Dialog getDialog(WeituoLogin cur) {
		return cur.dialog;
	}

	public static int[] getPassTypeIds(WeituoLogin cur) {
		return cur.passTypeIds;
	}

	public static int getSelectedIndex(WeituoLogin cur) {
		return cur.selectedIndex;
	}

	public static int setPassTypeIndex(WeituoLogin cur, int va) {
		cur.passTypeIndex = va;
		return va;
	}

	public static int setSelectedIndex(WeituoLogin cur, int va) {
		cur.selectedIndex = va;
		return va;
	}

	public static String[] setYybNames(WeituoLogin cur, String[] va) {
		cur.yybNames = va;
		return va;
	}

	public static int setYybIndex(WeituoLogin cur, int va) {
		cur.yybIndex = va;
		return va;
	}

	public static boolean setAllowPopup(WeituoLogin cur, boolean va) {
		cur.allowPopup = va;
		return va;
	}

	public static boolean setLoginInProgress(WeituoLogin cur, boolean va) {
		cur.loginInProgress = va;
		return va;
	}

	public static int getSelectedYybIndex(WeituoLogin cur) {
		return cur.yybIndex;
	}

	public static int getAccountTypeIndexOf(WeituoLogin cur) {
		return cur.accountTypeIndex;
	}

	public static String[] setAccountTypeNames(WeituoLogin cur, String[] va) {
		cur.accountTypeNames = va;
		return va;
	}

	public static String[] setAccountTypeLabels(WeituoLogin cur, String[] va) {
		cur.accountTypeLabels = va;
		return va;
	}

	public static int setAccountTypeIndex(WeituoLogin cur, int va) {
		cur.accountTypeIndex = va;
		return va;
	}

	public static boolean setAccountCheck(WeituoLogin cur, boolean va) {
		cur.needsAccountCheck = va;
		return va;
	}

	public static int getInstanceIdOf(WeituoLogin cur) {
		return cur.getInstanceid();
	}

	public static boolean setTabBarOffset(boolean va) {
		hasTabBar = va;
		return va;
	}

	public static boolean isAllowPopup(WeituoLogin cur) {
		return cur.allowPopup;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static AccountAdapter getAccountAdapter(WeituoLogin current) {
		return current.accountAdapter;
	}

	public static WeituoInfoManager getWeituoInfoManager(WeituoLogin current) {
		return current.weituoInfoManager;
	}

	public static void setCtrlVisibleOf(WeituoLogin cur, Object value) {
		cur.setCtrlVisible(value);
	}

	public static void buildCtrlRequestOf(WeituoLogin cur, boolean canhost2, int no, int reno,
			int reqctrl, String mobile, String yybIndexs) {
		cur.buildCtrlRequest(canhost2, no, reno, reqctrl, mobile, yybIndexs);
	}

	public static void postLoginRequestOf(WeituoLogin cur, boolean showDialog, String mobileNumber) {
		cur.postLoginRequest(showDialog, mobileNumber);
	}

	public static void postYybListMessageOf(WeituoLogin cur, String[] strs, int select) {
		cur.postYybListMessage(strs, select);
	}

	public static boolean isValidInputOf(WeituoLogin cur, String content) {
		return cur.isValidInput(content);
	}

	public static void cancelLoginTimeoutOf(WeituoLogin cur) {
		cur.cancelLoginTimeout();
	}

	public static void updatePassTypeViewOf(WeituoLogin cur, int mode) {
		cur.updatePassTypeView(mode);
	}

	public static void sendVerifyRequestOf(WeituoLogin cur) {
		cur.sendVerifyRequest();
	}

	public static void resetLoginStateOf(WeituoLogin cur) {
		cur.resetLoginState();
	}

	public static void dismissDialogOf(WeituoLogin cur) {
		cur.dismissDialog();
	}

	public static void requestAccountCheckOf(WeituoLogin cur) {
		cur.requestAccountCheck();
	}

	public static void restoreSavedAccountOf(WeituoLogin cur) {
		cur.restoreSavedAccount();
	}

	/**
	 * initViews needs the child views, so it can only run once inflation has finished.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		clearAllFocus();
	}

	/**
	 * Every field here must already be assigned by initViews; only passTypeEdit is null-checked.
	 */
	private void clearAllFocus() {
		loginButton.clearFocus();
		accReq.clearFocus();
		accountCheckBox.clearFocus();
		tradePasswordEdit.clearFocus();
		ceMm.clearFocus();
		dynamicPasswordEdit.clearFocus();
		comPasswordCheckBox.clearFocus();
		yybSelectLayout.clearFocus();
		accountTypeView.clearFocus();
		authenticodeEdit.clearFocus();
		if (null != passTypeEdit) {
			passTypeEdit.clearFocus();
		}
	}

	/**
	 * Order matters. A pending account check and the saved account are queued first, then settings
	 * are reset and focus cleared. The phone-verify redirect runs only when verification is off
	 * for this helper, verifyMode is 10000 and no function id is pending. Last come the resize
	 * input mode, a new code and theme colours.
	 */
	@Override
	public void onForeground() {
		if (weituoInfoManager != null && weituoInfoManager.getAccountList() != null
				&& weituoInfoManager.getAccountList().size() > 0) {
			requestAccountCheck();
		}
		fillSavedAccount();
		resetLoginState();
		clearAllFocus();

		// 检查是否进入手机号码校验界面
		if (!phoneVerifyHelper.isVerifyEnabled() && verifyMode == 10000 && pendingFunctionId == null) {
			gotoVerifyPhoneNum();
		}

		setInputMethod(true);
		getNewAuthentiCode();
		setupColors();

		if (jumpAppView != null) {
			jumpAppView.onForeground();
		}

	}

	/**
	 * Clears the typed secrets and any pending function, stops a running phone-verify executor,
	 * and drops both pending result flags. Without this, a later login success could still
	 * dispatch 2702 or 3200.
	 */
	@Override
	public void onBackground() {
		clearAllFocus();
		clearPasswordFields();
		pendingFunctionId = null;
		if (verifyExecutor != null && !verifyExecutor.isShutdown()) {
			verifyExecutor.shutdownNow();
			verifyExecutor = null;
		}
		setInputMethod(false);
		pendingTradeResult = false;
		pendingLoginResult = false;
		removePopAccoutList();
	}

	/**
	 * The trade password and select-box text are always cleared. The communication password is
	 * kept only while its remember box is checked.
	 */
	private void clearPasswordFields() {

		if (tradePasswordEdit != null && tradePasswordEdit.getText() != null
				&& tradePasswordEdit.getText().toString().length() > 0)
			tradePasswordEdit.setText("");

		if (passTypeEdit != null && passTypeEdit.getText() != null
				&& passTypeEdit.getText().toString().length() > 0) {
			passTypeEdit.setText("");
		}

		if (ceMm != null && (!comPasswordCheckBox.isChecked()) && ceMm.getText() != null
				&& ceMm.getText().toString().length() > 0) {
			ceMm.setText("");
		}

	}

	/**
	 * loggedIn is first set false and then set to isDefaultLogin(), so the final value depends on
	 * that setting. Confirmation, remember-password and expiry flags end false and the user name
	 * ends null.
	 */
	private void resetLoginState() {
		ComponentContainer settings = AppHolder.getUserSettings();
		if (settings != null) {
			settings.setLoggedIn(false);
			settings.setLoginConfirmed(false);
			settings.setRememberPassword(false);
			settings.setLoginExpired(false);
			settings.setLoggedIn(settings.isDefaultLogin());
			settings.setUserName(null);
		}
	}

	/**
	 * The dialog reference is dropped only when it was showing; a dialog that is not showing stays
	 * referenced.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onComponentContainerForeground() {
		ThemeUtil.registerView(this);
	}

	@Override
	public void onActivity() {

	}

	/**
	 * Treats the container going to the background like a spinner dismissal, so the account-type
	 * arrow resets.
	 */
	@Override
	public void onComponentContainerBackground() {
		onDismiss();
	}

	@Override
	public void onComponentContainerRemove() {
		ThemeUtil.unregisterView(this);
	}

	/**
	 * In the foreground, ADJUST_RESIZE shrinks the window when the keyboard opens, which is what
	 * lets onLayout detect it; STATE_HIDDEN starts with the keyboard closed. In the background the
	 * mode returns to ADJUST_PAN.
	 */
	private void setInputMethod(boolean fromForegroud) {
		ComponentHost2 ho = AppHolder.getContextHolder();
		if (ho != null) {
			Activity activity = ho.getActivity();
			if (activity != null) {
				if (fromForegroud) {
					activity.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
									| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				} else {
					activity.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				}
			}
		}
	}

	/**
	 * Releases in order: checkbox state, the jump view, the frame registration, the event
	 * listener, the login timer and pending timeout, then the verify executor.
	 */
	@Override
	public void onRemove() {
		if (accountCheckBox != null) {
			accountCheckBox.clear();
		}
		if (comPasswordCheckBox != null) {
			comPasswordCheckBox.clear();
		}
		if (null != jumpAppView) {
			jumpAppView.onRemove();
		}
		FrameManager.release(this);
		ComponentHost2 ho = AppHolder.getContextHolder();
		if (ho != null) {
			ho.getEventBus().removeListener(this);
		}
		if (loginTimer != null) {
			loginTimer.cancel();
			loginTimer = null;
		}
		// 取消登陆超时
		cancelLoginTimeout();
		if (verifyExecutor != null && !verifyExecutor.isShutdown()) {
			verifyExecutor.shutdownNow();
			verifyExecutor = null;
		}
	}

	/**
	 * Cancelling only stops the task from running; the timer thread stays until loginTimer.cancel.
	 */
	private void cancelLoginTimeout() {
		if (loginTimeoutTask != null) {
			loginTimeoutTask.cancel();
			loginTimeoutTask = null;
		}
	}

	@Override
	public void onPageFinishInflate() {
		if (null != jumpAppView) {
			jumpAppView.onPageFinishInflate();
		}
	}

	/**
	 * Type 41 only stores the pending function id. Type 30 may stop early when trySpecialRequest
	 * dispatches, and values 6031 and 6032 dispatch their own requests. Type 38 marks a refresh
	 * for the next success. After that, the value's class decides: a DialogResponse with code 3000
	 * shows a toast; an Integer sets flags or shows yyb toasts; a LoginResponse cancels the
	 * timeout and is handled as a login result.
	 */
	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null) {
			int what = param.getType();
			if (what == 41) {
				pendingFunctionId = param.getValue().toString();
			} else {
				if (what == 30) {
					if (trySpecialRequest(AppHolder.getUserAccount())) {
						return;
					}
					RuntimeParamValue value = (RuntimeParamValue) param.getValue();
					int paramValue = value.getId();
					switch (paramValue) {
					case 6031:
						AppHolder.dispatchAction(new RequestMessage(1, 2012));
						return;
					case 6032:
						AppHolder.dispatchAction(new RequestMessage(1, 2015));
						return;
					default:
						break;
					}
				}
				if (what == 38) {
					needsRefresh = true;
				}
				Object v = param.getValue();
				if (v instanceof DialogResponse) {
					if (((DialogResponse) v).getCode() == 3000) {
						ToastBuilder.makeText(
								appContext,
								getContext().getResources()
										.getString(R.string.login_first), 4000, 1).show();
					}
				} else if (v instanceof Integer) {
					int flag = ((Integer) v).intValue();
					if (flag == 2702) {
						pendingTradeResult = true;
					} else if (flag == 3200) {
						pendingLoginResult = true;
					} else if (flag == 2021) {
						needsAccountCheck = true;
					} else if (flag == 2000) {
						ToastBuilder.makeText(
								appContext,
								getResources().getString(R.string.yyb_add_success), 2000, 2)
								.show();
					} else if (flag == 2001) {
						ToastBuilder.makeText(
								appContext,
								getResources().getString(R.string.yyb_add_duplicate), 2000, 4)
								.show();
					}
				} else if (v instanceof LoginResponse) {
					// 取消登陆超时
					cancelLoginTimeout();
					handleLoginResult((LoginResponse) v);
				} else if (v instanceof String) {
					String btnName = v.toString();
					String tradeTitl = getResources().getString(R.string.shipanjiaoyi_button);
				}
			}

		}
	}

	/**
	 * Message 4 goes to uiMessageHandler, so the check runs from its queue rather than inline.
	 */
	private void requestAccountCheck() {
		uiMessageHandler.sendEmptyMessage(4);
	}

	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	/**
	 * Branches compare the clicked view with the stored fields. The list and word-style buttons do
	 * nothing until the yyb list has arrived. The login button needs a user account. When phone
	 * verification is required, and is not skipped by a pending function under is_guojin, it
	 * dispatches 3060 instead of logging in. Otherwise it validates, saves the form and sends the
	 * login.
	 */
	private void handleClick(View v) {
		UserAccount currentUserAccount = AppHolder.getUserAccount();
		if (v == openAccountView) {
			ShareHelper shareHelper = ShareHelper.getInstance(WeituoLogin.this.getContext().getApplicationContext());
			ShareCallback shareCallback = new ShareCallback(this);
			shareHelper.setCallback(shareCallback);
			shareHelper.show();
		} else if (v == yybSelectLayout) {
			if (yybNames != null && yybNames.length > 0) {
				showYybSpinner();
			}
		} else if (v == accountTypeSelectLayout) {
			if (accountTypeNames != null && accountTypeNames.length > 0) {
				showAccountTypeSpinner();
			}
		} else if (v == authenticodeView) {
			getNewAuthentiCode();
		} else if (v == accountListButton) {
			if (yybNames != null && yybNames.length != 0) {
				showPopAccoutList();
			}
		} else if (v == wordStyleLayout) {
			if (yybNames != null && yybNames.length != 0) {
				showPopWordStyleList();
			}
		}
		// 登录按钮
		else if (v == loginButton && currentUserAccount != null) {
			int isGuojin = AppHolder.getFeatureFlags().getInt("is_guojin", 0);
			if (!phoneVerifyHelper.isVerifyEnabled() && verifyMode == 10000
					&& !(isGuojin == 10000 && pendingFunctionId != null)) {
				if (verifyMode == 10000) {
					AppHolder.dispatchAction(new RequestMessage(0, 3060));
				}

			} else if (useTradeLogin) {
				if (!trySpecialRequest(currentUserAccount) && validateInput()) {
					fillLoginInfo();
					performLogin();
				}
			} else if (validateInput()) {
				fillLoginInfo();
				performLogin();
				if (isGuojin == 10000) {
					getNewAuthentiCode();
				}
			}
		}

	}

	/**
	 * Returning true consumes the touch, so when the form is not ready the fields and buttons
	 * ignore the press. If account types have not loaded yet, request() is started and the touch
	 * goes through.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == accReq || v == ceMm || v == tradePasswordEdit
					|| v == dynamicPasswordEdit || v == yybSelectLayout
					|| v == accountTypeSelectLayout || v == loginButton) {
				if (accountTypeNames == null) {
					this.request();
				} else if (!checkLoginReady()) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Flag 1 is the account-type spinner and any other flag is the yyb spinner. Both clear the
	 * trade password and save the position. A yyb choice may also send a control request; with
	 * position 2 its body is
	 * "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609\r\nctrlvalue_0=2\r\nreqctrl=4483". The
	 * saved account for that yyb is then restored.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id,
			int flag) {
		spinnerPopup.dismiss();
		if (flag == 1) {
			// 账户类别
			saveAccountTypeIndex(position);
			tradePasswordEdit.setText("");
			postAccountTypeList(accountTypeNames, position);
		} else {
			tradePasswordEdit.setText("");
			saveYybIndex(position);
			if (sendYybSelection && yybNames.length > 0) {
				String param = "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609\r\nctrlvalue_0="
						+ position + "\r\nreqctrl=" + 4483;
				AppHolder.sendRequestWithParam(2602, 1803, getInstanceid(), param);
			}
			sendYybSelection = true;
			postYybListMessage(yybNames, position);
			restoreSavedAccount();
		}

	}

	/**
	 * Listens only to the account-type spinner (the yyb spinner uses YybDismissListener) and to
	 * the container going to the background. It drops the spinner view and points the account-type
	 * arrow down.
	 */
	@Override
	public void onDismiss() {

		if (spinnerView != null) {
			spinnerView.clearData();
			spinnerView = null;
		}
		accountTypeArrow.setImageResource(ThemeUtil.getThemeDrawable(getContext(),
				R.drawable.jiaoyi_login_arrow_down));
	}

	/**
	 * Moves focus to the next visible password field. When no later row is visible, the action
	 * acts as a login click and returns false. Returning true means the action was handled by
	 * moving focus.
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		LinearLayout transPasswordLayout = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
		LinearLayout dynamicPassLayout = (LinearLayout) findViewById(R.id.dynamic_pass);
		if (view == accReq) {
			tradePasswordEdit.requestFocus();
		} else if (view == tradePasswordEdit) {
			if (transPasswordLayout.getVisibility() == View.VISIBLE) {
				ceMm.requestFocus();
			} else {
				if (dynamicPassLayout.getVisibility() != View.VISIBLE) {
					handleClick(loginButton);
					return false;
				}
				dynamicPasswordEdit.requestFocus();
			}
		} else if (view == ceMm) {
			if (dynamicPassLayout.getVisibility() != View.VISIBLE) {
				handleClick(loginButton);
				return false;
			}
			dynamicPasswordEdit.requestFocus();
		} else if (view == dynamicPasswordEdit) {
			handleClick(loginButton);
			return false;
		}
		return true;
	}

	/**
	 * The communication password can only be remembered while the account is remembered;
	 * unchecking the account unchecks and disables it.
	 */
	@Override
	public void onChanged(CheckBoxView checkBox, boolean checked) {
		if (accountCheckBox == checkBox) {
			if (checked) {
				comPasswordCheckBox.setEnabled(true);
			} else {
				comPasswordCheckBox.setChecked(false);
				comPasswordCheckBox.setEnabled(false);
			}
		}
	}

	/**
	 * A new spinner and popup are created on every open. The popup is the row width plus both side
	 * margins and is shifted left and up by those margins; for example, 600 + 2 × 12 = 624 wide,
	 * placed at x −12.
	 */
	private void showYybSpinner() {
		if (yybNames == null || yybNames.length <= 0) {
			return;
		}
		yybArrow.setImageResource(ThemeUtil.getThemeDrawable(getContext(),
				R.drawable.jiaoyi_login_arrow_up));
		spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(
				R.layout.component_weituo_login_yyb_list, null);
		spinnerView.setAdapter(appContext, yybNames, 0, this);
		spinnerPopup = new PopupWindow(yybLayout);
		float dimension = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
		float topDimension = getResources()
				.getDimension(R.dimen.weituo_login_popwindow_margin_top);
		spinnerPopup.setWidth(yybLayout.getWidth() + (int) (2.0F * dimension));
		spinnerPopup.setHeight(LayoutParams.WRAP_CONTENT);
		spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
		spinnerPopup.setOutsideTouchable(true);
		spinnerPopup.setFocusable(true);
		spinnerPopup.setContentView(spinnerView);
		spinnerPopup.showAsDropDown(yybLayout, -(int) dimension, -(int) topDimension);
		spinnerPopup.setOnDismissListener(new YybDismissListener(this));
	}

	/**
	 * Empties both lists by posting empty arrays, then sends message 1 to the handler.
	 */
	private void clearYybLists() {
		postYybListMessage(new String[] {}, 0);
		postAccountTypeList(new String[] {}, 0);
		uiMessageHandler.sendEmptyMessage(1);
	}

	/**
	 * Same sizing as showYybSpinner, but the popup uses this view as its dismiss listener, so
	 * onDismiss resets the arrow.
	 */
	private void showAccountTypeSpinner() {
		if (accountTypeNames == null || accountTypeNames.length <= 0) {
			return;
		}
		accountTypeArrow.setImageResource(ThemeUtil.getThemeDrawable(getContext(),
				R.drawable.jiaoyi_login_arrow_up));
		spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(
				R.layout.component_weituo_login_yyb_list, null);
		spinnerView.setAdapter(appContext, accountTypeNames, 1, this);

		spinnerPopup = new PopupWindow(accountTypeLayout);
		float dimension = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
		float topDimension = getResources()
				.getDimension(R.dimen.weituo_login_popwindow_margin_top);
		spinnerPopup.setWidth(accountTypeLayout.getWidth() + (int) (2.0F * dimension));
		spinnerPopup.setHeight(LayoutParams.WRAP_CONTENT);
		spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
		spinnerPopup.setOutsideTouchable(true);
		spinnerPopup.setFocusable(true);
		spinnerPopup.setContentView(spinnerView);

		spinnerPopup.showAsDropDown(accountTypeLayout, -(int) dimension, -(int) topDimension);
		spinnerPopup.setOnDismissListener(this);
	}

	/**
	 * The body is "reqctrl=<n>\r\nmobile=<m>", plus "\r\nyyblist=<list>" when a list is given; for
	 * example, reqctrl 7, mobile "139", list "0,1" gives three lines.
	 */
	private void buildCtrlRequest(boolean canhost2, int no, int reno, int reqctrl, String mobile,
			String yybIndexs) {
		StringBuilder sb = new StringBuilder();
		sb.append("reqctrl=").append(reqctrl).append("\r\n");
		sb.append("mobile=").append(mobile);

		if (yybIndexs != null && yybIndexs.length() > 0)
			sb.append("\r\nyyblist=").append(yybIndexs);
		if (canhost2) {

			AppHolder.sendRequestWithParam(no, reno, getInstanceid(), sb.toString());
		} else {
			AppHolder.sendRequestWithParam(no, reno, getInstanceid(), sb.toString());
		}

	}

	/**
	 * Restores the account, communication password and both remember boxes only when the current
	 * saved info belongs to the yyb now shown. Otherwise it empties both fields, checks
	 * remember-account and unchecks remember-password. The dynamic password is always cleared.
	 */
	private void restoreSavedAccount() {
		String yybText = null;
		String accountTypeText = null;

		if (yybView != null)
			yybText = yybView.getText().toString();

		if (accountTypeView != null)
			accountTypeText = accountTypeView.getText().toString();

		if (yybText == null || accountTypeText == null)
			return;

		LoginInfo yybInfo = WeituoInfoManager.getInstance(getContext()).getCurrentInfo();
		if (yybInfo != null && matchesYybView(yybInfo.yybDisplayName)) {

			accReq.setText(yybInfo.account);
			accountCheckBox.setChecked(yybInfo.rememberAccount);
			this.ceMm.setText(yybInfo.comPassword);
			this.comPasswordCheckBox.setChecked(yybInfo.rememberComPassword);

		} else {
			accReq.setText("");
			this.ceMm.setText("");
			this.accountCheckBox.setChecked(true);
			this.comPasswordCheckBox.setChecked(false);
		}
		dynamicPasswordEdit.setText("");

	}

	/**
	 * Compares exactly with the displayed yyb text; the argument must not be null.
	 */
	private boolean matchesYybView(String ongViwText) {
		String currentYybText = yybView.getText().toString();
		return currentYybText != null && ongViwText.equals(currentYybText);
	}

	/**
	 * Account and communication password are kept only when their remember boxes are checked,
	 * otherwise they are stored as "". yybIndex and accountTypeIndex must be valid indexes into
	 * their arrays. Nothing is saved or persisted unless remember-account is checked.
	 */
	private void fillLoginInfo() {
		LoginInfo info = new LoginInfo();
		info.rememberAccount = accountCheckBox.isChecked();
		info.rememberComPassword = comPasswordCheckBox.isChecked();
		String account;
		if (info.rememberAccount) {
			account = accReq.getText().toString();
		} else {
			account = "";
		}
		info.account = account;
		info.displayAccount = account;
		info.comPassword = info.rememberComPassword ? ceMm.getText().toString() : "";
		info.accountTypeIndex = accountTypeIndex;
		if (accountTypeNames != null) {
			info.accountTypeName = accountTypeNames[accountTypeIndex];
		}
		if (yybNames != null) {
			info.yybName = yybNames[yybIndex];
			info.yybDisplayName = yybNames[yybIndex];
		}
		if (info.rememberAccount) {
			WeituoInfoManager.getInstance(getContext()).saveLoginInfo(info, yybIndex, accountTypeIndex);
			weituoInfoManager.persist();
		}
	}

	/**
	 * Collects the form into an AccountRequest and stores it with a timestamp in AppStateManager.
	 * It encodes the request as a packet and sends it. A missing manager, current info or
	 * AppStateManager is logged; without AppStateManager nothing is sent.
	 */
	private void performLogin() {
		final StringBuilder authBuilder = new StringBuilder();
		if (weituoInfoManager == null) {
			ErrorLogger.log("2.3 loginWeiTuo error weituoInfoManager is null");
		} else {
			LoginInfo yybInfo = weituoInfoManager.getCurrentInfo();
			if (yybInfo == null) {
				ErrorLogger.log("2.3 loginWeiTuo error yybInfo is null");
			} else {
				// The four sign parts are each followed by "#"; for example, a, b, c, d gives
				// "a#b#c#d#". When there is no current info, the sign is empty.
				authBuilder.append(yybInfo.firstSignPart).append("#").append(yybInfo.secondSignPart)
						.append("#").append(yybInfo.thirdSignPart)
						.append("#").append(yybInfo.fourthSignPart)
						.append("#");
			}

			AppStateManager app = AppStateManager.getInstance(getContext());
			if (app == null) {
				ErrorLogger.log("2.3 loginWeiTuo error instance is null");
			} else {
				String ph1 = "";
				String ph2 = "";
				if (ceMm != null && ceMm.getText() != null)
					ph1 = ceMm.getText().toString();
				if (dynamicPasswordEdit != null && dynamicPasswordEdit.getText() != null)
					ph2 = dynamicPasswordEdit.getText().toString();
				// In select-box mode, the select-box text replaces either the communication value
				// (index 0) or the dynamic value (index 1). With index 3, the separate fields are
				// used as they are.
				if (10000 == AppHolder.getFeatureFlags().getInt(
						"weituo_login_command_is_selectbox_style", 0)) {
					// 下拉列表密码选择
					switch (passTypeIndex) {
					case 0:
						ph1 = passTypeEdit.getText().toString();
						break;
					case 1:
						ph2 = passTypeEdit.getText().toString();
						break;
					default:
						break;
					}
				}

				String acc = "";
				if (accReq != null && accReq.getText() != null) {
					acc = accReq.getText().toString();
				}

				String cPassword = "";
				if (tradePasswordEdit != null && tradePasswordEdit.getText() != null) {
					cPassword = tradePasswordEdit.getText().toString();
				}
				String phone = phoneVerifyHelper.getPhoneNumber();

				// 记录重要数据是否为空
				StringBuilder sb = new StringBuilder();
				if("".equals(ph1)){
					sb.append(null == ceMm ? "mEditComPassword null" : "mEditComPassword not null");
				}
				if(null == yybNames){
					sb.append('\n');
					sb.append("mStrsYYB null");
				}
				if(null == accountTypeView){
					sb.append('\n').append("mBtnAccountType null");
				}

				// A non-empty phone is sent as "PHONE=<number>"; null or empty is passed
				// unchanged.
				if(null != phone && !"".equals(phone) ) {
					phone = "PHONE=" + phone;
				}

				String enuModel = null;
				// The flag is "1" whenever a code was typed, and null otherwise.
				if(null == authenticodeEdit || "".equals(authenticodeEdit.getText().toString())) {
					enuModel = null;
				} else {
					enuModel = "1";
				}
				AccountRequest accountRequest = new AccountRequest(app, acc, cPassword, ph1
						, "" + yybIndex, "" + accountTypeIndex, ph2, authBuilder.toString(), phone
						, enuModel);
				app.setPendingRequest(accountRequest);
				app.setTimestamp(System.currentTimeMillis());
				String safeFunction = "1";
				if(AppHolder.isProxyEnabled()) {
					safeFunction = "0";
				}
				// 发送请求
				byte[] data;
				int commandId;
				// Both branches build the same packet. Only the command id differs: 70034 with
				// double authentication and 70024 without.
				if (doubleAuthentication) {
					data = app.buildPacket(accountRequest.account, accountRequest.tradePassword,
							accountRequest.comPassword, accountRequest.yybIndex, accountRequest.accountTypeIndex,
							accountRequest.dynamicPassword, accountRequest.sign, "" + getInstanceid(), safeFunction, null
							,accountRequest.phone,accountRequest.authenticodeFlag);
					commandId = 70034;
				} else {
					data = app.buildPacket(accountRequest.account, accountRequest.tradePassword,
							accountRequest.comPassword, accountRequest.yybIndex, accountRequest.accountTypeIndex,
							accountRequest.dynamicPassword, accountRequest.sign, "" + getInstanceid(), safeFunction, null
							,accountRequest.phone,accountRequest.authenticodeFlag);
					commandId = 70024;
				}
				if (loginTimer == null) {
					loginTimer = new Timer("timer_WeituoLogin");
				}

				// An earlier attempt's timeout is cancelled and a command pair (2, −1) is sent
				// before the new timeout is armed, so only one timeout is ever pending.
				if (loginTimeoutTask != null) {
					// 取消登陆超时
					cancelLoginTimeout();
					AppHolder.sendCommandPair(2, -1);
				}

				loginTimeoutTask = new LoginTimeoutTask(WeituoLogin.this);
				// 登录超时时长为20秒
				loginTimer.schedule(loginTimeoutTask, 20 * 1000);
				AppHolder.sendBytes(2602, 1803, commandId, data, 0, data.length, false, false,
						true);
			}
		}
	}

	/**
	 * The checks run in order and the first failure shows its message and returns false. The order
	 * is: account, trade password, the select-box value when qsid is "55", the local code when its
	 * row is visible, and the select-box code when index 3 is chosen. "".endsWith(text) is true
	 * only when the text is empty.
	 */
	private boolean validateInput() {
		if (accReq != null) {
			String accString = accReq.getText().toString();
			if (accString == null || "".equals(accString)) {
				showDialog(getResources().getString(R.string.revise_notice), getResources()
						.getString(R.string.wt_notice_account_empty));
				return false;
			}
		}

		if (tradePasswordEdit != null) {
			String cts = tradePasswordEdit.getText().toString();
			if (cts == null || "".endsWith(cts)) {
				showDialog(getResources().getString(R.string.revise_notice), getResources()
						.getString(R.string.wt_notice_password_empty));
				return false;

			}
		}

		SharedPrefs pd = new SharedPrefs(DataCenter.getManager().getModuleD().getActivity());
		String id = pd.getValue("qsid");
		if ("55".equals(id)) {
			String ph1 = "";
			String ph2 = "";
			switch (passTypeIndex) {
			case 0:
				ph1 = passTypeEdit.getText().toString();
				break;
			case 1:
				ph2 = passTypeEdit.getText().toString();
				break;
			default:
				break;
			}
			if ("".equals(ph2) && "".equals(ph1)) {
				showDialog(getResources().getString(R.string.revise_notice), getResources()
						.getString(R.string.all_no_str));
				return false;
			}
		}

		if (authenticodeEdit != null && authenticodeVisible) {
			String autho = authenticodeEdit.getText().toString();
			if (autho == null || "".endsWith(autho)) {
				post(new EmptyAuthenticodeTask(this));
				return false;
			} else if (!autho.equals(authenticodeView.getText().toString())) {
				post(new AuthenticodeMismatchTask(this));
				return false;
			}
		}
		if (passTypeEdit != null && passTypeIndex == 3) {
			String autho = passTypeEdit.getText().toString();
			if (autho == null || "".endsWith(autho)) {
				post(new EmptyPassTypeTask(this));
				return false;
			} else if (!autho.equals(passTypeAuthenticodeView.getText().toString())) {
				post(new PassTypeMismatchTask(this));
				return false;
			}
		}
		return true;
	}

	/**
	 * Posted so that callers on other threads can show dialogs.
	 */
	public void showDialog(CharSequence title, CharSequence text) {
		post(new ShowDialogTask(this, title, text));
	}

	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	/**
	 * Detects the keyboard from height changes. If the bottom falls below the previous pass while
	 * the layout is shown, message 0 is sent and the jump view hidden. When it comes back to the
	 * first measured height, message 1 is sent and the jump view is shown if it has children. For
	 * example, 1800 then 1000 sends 0, and 1000 then 1800 sends 1.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		if (baseLayoutHeight == 0)
			baseLayoutHeight = bottom;
		if (lastLayoutHeight != 0) {
			if (hasTabBar) {
				bottom -= AppHolder.getContextHolder().getActivity().getResources()
						.getDimensionPixelSize(R.dimen.tabbar_height);
			}
			// 键盘弹出或隐藏
			if (lastLayoutHeight > bottom && layoutShown) {
				layoutShown = false;

				uiHandler.sendEmptyMessage(0);
				if (jumpAppView != null) {
					jumpAppView.setVisibility(View.INVISIBLE);
				}
			} else if (bottom == baseLayoutHeight && !layoutShown) {
				layoutShown = true;
				uiHandler.sendEmptyMessage(1);
				if (jumpAppView != null && jumpAppView.getChildCount() > 0) {
					jumpAppView.setVisibility(View.VISIBLE);
				}

			}
		}
		lastLayoutHeight = bottom;
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public IBinder getApplicationWindowToken() {
		return super.getApplicationWindowToken();
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * The width is four times the large font size plus 10, and the slot is half the screen. The
	 * margin centres the width in slot index; for example, a font of 18 and a screen 1080 wide
	 * give width 82 and, for index 0, margin (540 − 82) / 2 = 229. The bar is 5 dp tall.
	 */
	private void setLinePosition(int index) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float dimension = getResources().getDimension(R.dimen.weituo_font_size_large);
		int pix_5 = (int) (dimension * 4.0F) + 10;
		int pix_30 = dm.widthPixels / 2;
		RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(pix_5,
				(int) (dm.density * 5.0F));
		textparams.leftMargin = index * pix_30 + (pix_30 - pix_5) / 2;
		textparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	/**
	 * Any event cancels the pending login timeout first, then the event is routed by its runtime
	 * class. Event types other than these three are ignored.
	 */
	@Override
	public void receive(ComponentEvent2 event) {
		cancelLoginTimeout();
		if (event instanceof DialogResponse) {
			handleTextResult((DialogResponse) event);
		} else if (event instanceof LoginResponse) {
			handleLoginResult((LoginResponse) event);
		} else if (event instanceof CtrlStruct) {
			handleAccountInfo((CtrlStruct) event);
		}
	}

	/**
	 * A missing payload counts as failure: it shows a notice, sends command pair (4, −1) and
	 * clears the stored request and timestamp. On success, the first pending item wins: a 2702
	 * result, then a 3200 result. Otherwise, a refresh prepares 2250, which a "2075" function or
	 * the default 2607 then replaces. A pending 3053 keeps 2250 and runs postAfterLogin unless a
	 * login is in progress.
	 */
	private void handleLoginSuccess(LoginResponse response) {
		if (response == null || response.getPayload() == null) {
			showDialog(
					getContext().getResources().getString(R.string.system_info),
					getContext().getResources().getString(R.string.weituo_notice));

			AppHolder.sendCommandPair(4, -1);
			AppStateManager.getInstance(getContext()).setPendingRequest((AccountRequest) null);
			AppStateManager.getInstance(getContext()).setTimestamp(0L);

		} else {

			if ("166".equals(brokerId)) {
				scheduleDelayedVerify(1000L);
			}

			HexinApplication application = (HexinApplication) getContext().getApplicationContext();
			application.setLoginAddress((String) null);
			ComponentContainer settings = AppHolder.getUserSettings();
			if (settings != null) {
				settings.setLoggedIn(true);
				// 保存用户名称
				settings.setUserName(accReq.getText().toString());

				if (pendingTradeResult) {
					pendingTradeResult = false;
					RequestMessage loginStateChangedRequest = new RequestMessage(0, 2702);
					loginStateChangedRequest.setCallbackEnabled(false);
					loginStateChangedRequest.setFlag(0);
					AppHolder.dispatchAction(loginStateChangedRequest);
				} else if (pendingLoginResult) {
					pendingLoginResult = false;
					RequestMessage loginStateChangedRequest = new RequestMessage(0, 3200);
					loginStateChangedRequest.setCallbackEnabled(false);
					AppHolder.dispatchAction(loginStateChangedRequest);
				} else {
					RequestMessage request = null;
					if (needsRefresh) {
						TradeDataManager manager = TradeDataManager.getInstance();
						manager.skipSync = true;
						manager.reloadOnStart = false;
						needsRefresh = false;
						request = new RequestMessage(1, 2250);
						request.setFlag(0);
						settings.setForceLogin(false);
						settings.setNeedRefresh(true);

					}
					int isGuojin = AppHolder.getFeatureFlags().getInt("is_guojin", 0);
					if (pendingFunctionId != null && isGuojin == 10000
							&& pendingFunctionId.equals(String.valueOf(2075))) {
						settings.setUserName(accReq.getText().toString());
						request = new RequestMessage(0, 2075);
						pendingFunctionId = null;
					} else if (pendingLogin) {
						pendingLogin = false;
						if (!loginInProgress)
							postAfterLogin();

					} else {
						request = new RequestMessage(0, 2607);
					}
					if (request != null) {
						request.setCallbackEnabled(false);
						AppHolder.dispatchAction(request);
					}
				}
			}
		}
	}

	/**
	 * Runs VerifyTimerTask once after the delay on the shared static timer.
	 */
	private void scheduleDelayedVerify(long delay) {
		netTimer.schedule(new VerifyTimerTask(WeituoLogin.this), delay);
	}

	/**
	 * Shuts down any earlier executor so that at most one VerifyPhoneTask is scheduled, then
	 * schedules a new one after verifyDelay.
	 */
	public void gotoVerifyPhoneNum() {

		if (verifyExecutor != null) {
			try {
				verifyExecutor.shutdownNow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		verifyExecutor = Executors.newSingleThreadScheduledExecutor();
		verifyExecutor.schedule(new VerifyPhoneTask(this), verifyDelay, verifyDelayUnit);
	}

	/**
	 * Persists the account list before closing, as the toggle in showPopAccoutList does.
	 */
	public void removePopAccoutList() {
		if ((accountPopup != null) && accountPopup.isShowing()) {
			weituoInfoManager.persist();
			accountPopup.dismiss();
		}
	}

	/**
	 * Status −1 goes to handleLoginError and nothing else is read. Field 36609 holds the yyb names
	 * one per line, and the low byte of its number is the selection; for example, 0x0103 gives 3.
	 * A selection that differs from the saved one sends message 5 with the saved index. When
	 * yybNames is null, that test uses errorcode instead, so it passes only for a positive status.
	 */
	private void handleAccountInfo(CtrlStruct response) {
		int errorcode = response.getStatus();
		if (errorcode == -1) {
			handleLoginError();
			return;
		}

		String yybText = response.getString(36609);
		Logger.debug("DEV", "content=" + yybText);

		int selectedYyb = response.getInt(36609) & 0xFF;

		if (yybText != null) {
			String[] borns = yybText.split("\n");

			if (yybText != null) {
				postYybListMessage(borns, selectedYyb);
			}
		}

		int prevYybIndex = getYybIndex();
		if (selectedYyb != prevYybIndex && (yybNames != null ? yybNames.length : errorcode) > 0) {
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = prevYybIndex;
			uiMessageHandler.sendMessage(msg);
		}

		String accountTypeText = response.getString(36610);
		if (accountTypeText != null) {
			String[] multiborns = accountTypeText.split("\n");

			OptionList options = parseYybItems(multiborns);
			int newAccountTypeIndex = response.getInt(36610) & 0xFF;

			// Choosing the account-type index: a non-zero server index that differs from the saved
			// one is kept and recorded. Otherwise the last account index is used when it is not
			// −1, and the saved preference otherwise. For example, server 0, saved 2 and last −1
			// gives 2.
			int prevAccountTypeIndex = getAccountTypeIndex();
			int lastAccountIndex = weituoInfoManager.getLastAccountIndex();
			if (newAccountTypeIndex != prevAccountTypeIndex && newAccountTypeIndex != 0) {
				weituoInfoManager.saveAccountIndex(newAccountTypeIndex);
			} else if (lastAccountIndex != -1) {
				newAccountTypeIndex = lastAccountIndex;
			} else {
				newAccountTypeIndex = prevAccountTypeIndex;
			}

			postPassTypeList(options, newAccountTypeIndex);
		}

		// Reset before parsing, so a missing or non-numeric 36642 leaves double authentication
		// off. Only a first line of exactly "1" turns it on.
		doubleAuthentication = false;
		String ss = response.getString(36642);
		if (ss != null) {
			String[] sb = ss.split("\n");
			if (sb != null && sb.length > 0) {
				try {
					int n = Integer.parseInt(sb[0]);
					if (n == 1)
						doubleAuthentication = true;
				} catch (Exception e) {
				}
			}
		}
		int ivDoubleAuthentication = AppHolder.getFeatureFlags().getInt(
				"double_authentication", 0);
		// Only when double_authentication is 0 does the first line of a non-empty 36635 text go to
		// the handler as message 0.
		if (ivDoubleAuthentication == 0) {
			String status = response.getString(36635);
			boolean hasErr = status != null && status.length() > 0;
			
			if (hasErr) {
				String[] sb = status.split("\n");
				if(sb.length >= 1){
					Message msg = new Message();
					msg.what = 0;
					msg.obj = sb[0];
					uiMessageHandler.sendMessage(msg);	
				}
			}
		}

	}

	/**
	 * 处理交易界面文本显示部分.
	 * 
	 * @param response
	 *            交易登录返回文本信息结构.
	 */
	private void handleTextResult(DialogResponse response) {
		int errorCode = response.getCode();
		String info = "提示";
		if (response.getTitle() != null && !"".equals(response.getTitle())) {
			info = response.getTitle();
		}
		String text = response.getContent();
		Logger.info("WeituoLogin", "handleTextStruct##" + text);
		if (response.getEventId() == 2012 || response.getEventId() == 2616
				|| response.getEventId() == 2602 || 
				response.getEventId() == 1803 || response.getEventId() == 1818 || response.getEventId() == 1817) {

			if (errorCode == 3026 || (response.getCode() == 1026) || response.getCode() == 1013) {
				UserAccount currentUserAccount = AppHolder.getUserAccount();
				if (currentUserAccount.isGuest()) {
					AppHolder.dispatchAction(new LoginRequest(1, 0, false));
				} else if ((AppUtils.isMoniAccount(currentUserAccount.getUserId()))
						|| (currentUserAccount.getPhone() != null && currentUserAccount
								.getPhone().length() != 0)) {
					if (errorCode == 3026) {
						clearYybLists();
					}
				}
			}
			if (errorCode == 3045) {
				post(new LoginNoticeTask(this));

			} else if (errorCode == 3046) {
				if (text != null)
					showEmergyDialog(text);
			} else if (errorCode == 3053) {
				// With double authentication, 3053 finishes the login now. Without it, the login
				// is deferred to the next success through pendingLogin.
				if (doubleAuthentication) {
					if (!loginInProgress) {
						postAfterLogin();
					}
				} else {
					pendingLogin = true;
				}

			} else if (info != null && text != null) {
				showDialog(info, text);
			}
		} else if (errorCode == 3044) {
			if ("166".equals(brokerId)) {
				scheduleDelayedVerify(1000L);
			}
			String userId = accReq.getText().toString();
			ComponentContainer settings = AppHolder.getUserSettings();
			// settings is not null-checked here, unlike in handleLoginSuccess, so user settings
			// must exist when 3044 arrives.
			settings.setRememberPassword(true);
			settings.setLoggedIn(true);
			settings.setForceLogin(false);

			RequestMessage now = new RequestMessage(0, 2647);
			RuntimeParam param = new RuntimeParam(0, "xyyyb");
			now.setCallbackEnabled(false);
			now.setParam(param);
			AppHolder.dispatchAction(now);
			if (text != null)
				showEmergyDialog(text);
			if (null != loginStateListener)
				loginStateListener.onStateChanged(userId, null, 1);

		}
	 else if (errorCode == 3052 || errorCode == 3051) {
			// 登录错误提示
			showDialog(info, text);
		}else if(errorCode == 3088) {
			showGoWeituoHostDialog(info, text);
		}else if (info != null && text != null) {
			showDialog(info, text);
		}

		// Every text reply is logged with its own event, sub and sequence ids, whatever branch
		// ran.
		Logger.logclick(response.getEventId(), response.getSubId(), response.getSeq(), 10, "COMPONENT_SHOW_ENTILY");
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	/**
	 * Only the two checkboxes re-theme here; the other colours are applied by setupColors in
	 * onForeground.
	 */
	@Override
	public void notifyThemeChanged() {
		accountCheckBox.initTheme();
		comPasswordCheckBox.initTheme();
	}

	/**
	 * Re-reads every colour from the current theme each time the screen returns to the foreground,
	 * and resets both arrows to point down.
	 */
	private void setupColors() {

		setBackgroundColor(ThemeUtil.getThemeColor(getContext(), R.color.global_bg));
		accReq.setHintTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_light_color));
		accReq.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
		tradePasswordEdit.setHintTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_light_color));
		tradePasswordEdit.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
		ceMm.setHintTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_light_color));
		ceMm.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));

		accountCheckBox.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
		comPasswordCheckBox.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));

		dynamicPasswordEdit.setHintTextColor(ThemeUtil.getThemeColor(getContext(),
				R.color.text_light_color));
		dynamicPasswordEdit.setTextColor(ThemeUtil.getThemeColor(getContext(),
				R.color.text_dark_color));

		yybView.setHintTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_light_color));
		yybView.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
		this.yybArrow.setImageResource(ThemeUtil.getThemeDrawable(getContext(),
				R.drawable.jiaoyi_login_arrow_down));
		accountTypeView.setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
		accountTypeView.setHintTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_light_color));
		this.accountTypeArrow.setImageResource(ThemeUtil.getThemeDrawable(getContext(),
				R.drawable.jiaoyi_login_arrow_down));
		LinearLayout accountRelativeLayout = (LinearLayout) findViewById(R.id.edit_layout);
		if (accountRelativeLayout != null) {
			accountRelativeLayout.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
					R.drawable.jiaoyi_login_round_rectangle_normal));
		}
	}

	public LoginStateListener getOnXNLoginStateChangedListener() {
		return loginStateListener;
	}

	/**
	 * The listener is told about a login from a type 1 result and from a 3044 reply, both times
	 * with the account text and state 1.
	 */
	public void setOnXNLoginStateChangedListener(LoginStateListener paramLoginStateListener) {
		loginStateListener = paramLoginStateListener;
	}
}
