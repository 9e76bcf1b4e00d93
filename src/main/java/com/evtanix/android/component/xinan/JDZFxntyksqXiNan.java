/*
 * Runs an application form where the user picks a branch at three levels, enters a name and phone,
 * requests an SMS code and a level, then submits. After inflation, initViews wires the listeners,
 * seeds each spinner list with the "请选择" placeholder, builds one SAX parser and starts the
 * first-level branch load on the thread pool. Picking in spinner 1 resets level 2 and starts
 * FxntyksqLevel2DataTask, and spinner 2 does the same for level 3. A code request goes out through
 * AppHolder, comes back through receive, is queued on the handler, and returns via
 * dispatchResponse to handleResponse. The static accessors expose the private state to the helper
 * classes in com.evtanix.optimize.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.evtanix.optimize.FxntyksqHandler;
import com.evtanix.optimize.FxntyksqRefreshRunnable;
import com.evtanix.optimize.FxntyksqDetailClickListener;
import com.evtanix.optimize.FxntyksqCloseClickListener;
import com.evtanix.optimize.FxntyksqCountDownTimer;
import com.evtanix.optimize.FxntyksqLevel3DataTask;
import com.evtanix.optimize.FxntyksqLevel2DataTask;
import com.evtanix.optimize.FxntyksqDataTask;
import com.evtanix.optimize.FxntyksqSubmitTask;
import com.evtanix.optimize.FxntyksqXmlHandler;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ResourceResponse;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 申请界面
 */
public class JDZFxntyksqXiNan extends LinearLayout implements View.OnClickListener,
		ComponentLifecycle2, ComponentContainerListener, ComponentHost,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		RadioGroup.OnCheckedChangeListener {

	public static final int FRAMEID = 2020;
	public static final int PAGEID = 1101;
	/**
	 * Static, so every instance shares it; null until the code button is first pressed, then
	 * replaced by a new six-digit string on each press, and validateSubmit compares the typed code
	 * with it.
	 */
	private static String verifyCode = null;

	/**
	 * Holds the checked radio button's tag parsed as an int; it is set by onCheckedChanged and
	 * again just before submitApply, and read through getSelectedLevel.
	 */
	private static int selectedLevel;

	private Spinner branchSpinner1;
	private Spinner branchSpinner2;
	private Spinner branchSpinner3;

	/**
	 * Each adapter wraps its spinnerItems list directly, so the contents of those lists are what
	 * the spinners display.
	 */
	private ArrayAdapter branchAdapter1, branchAdapter2, branchAdapter3;

	private EditText nameEdit;

	// 手机
	private EditText phoneEdit;

	// 验证码输入框
	private EditText codeEdit;

	// 获取验证码按钮
	private Button codeButton;

	/**
	 * String.format fills the two %s in order with the phone and the code; for example 13812345678
	 * and 042317 give a Url line ending in phone=13812345678&code=042317, and the Host and Url
	 * lines are separated by a newline.
	 */
	public final static String GAIN_AUTH_CODE_REQ_STR = "Host=wt_sms\n"
			+ "Url=verify?reqtype=wt_confirm_code&phone=%s&code=%s";

	/**
	 * 30000 ms; with the 1000 ms tick passed in onClick, the timer ticks about 30 times before it
	 * finishes.
	 */
	public final static int countDownTime = 1000 * 30;

	private RadioGroup levelGroup;

	private RadioButton checkedLevelButton;

	private Button submitButton;

	private FxntyksqCountDownTimer countDownTimer;

	/**
	 * Display lists for the three spinners; index 0 is always the placeholder, so position 0 means
	 * nothing has been chosen.
	 */
	private List spinnerItems1, spinnerItems2, spinnerItems3;
	private List serverItems1, serverItems2, serverItems3;

	private String phoneNumber = null;
	public static String hintText = "";

	/**
	 * -1 means nothing is pending; handleResponse treats 0 as a successful code request and resets
	 * it to -1, and any other value takes the failure branch; the value is set through
	 * setPendingRequest.
	 */
	private int pendingRequest = -1;

	private Boolean codeSent = false;

	private String lastError = null;

	/**
	 * Text for the response dialog; if it is still null or empty when a response is not a success,
	 * a default failure message replaces it.
	 */
	private String dialogMessage;

	/**
	 * receive wraps responses as messages to this handler instead of handling them inline.
	 */
	private Handler handler = new FxntyksqHandler(this);

	/**
	 * Only data type 4 is handled. The bytes are decoded to a String with the default charset and
	 * re-encoded the same way before SAX parsing. Parse errors are only printed, and the dialog
	 * logic below runs either way.
	 */
	private void handleResponse(ResourceResponse response) {
		switch (response.getDataType()) {
		case 4:
			String result = new String(response.getData());
			InputStream stream = new ByteArrayInputStream(result.getBytes());
			try {
				saxParser.parse(stream, xmlHandler);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (pendingRequest == 0) {
				pendingRequest = -1;
				dialogMessage = "请求成功，请校验短信中验证码";
				codeSent = true;
				showMsgDialog(dialogMessage, false);
			} else {
				if (dialogMessage == null || "".equals(dialogMessage)) {
					dialogMessage = "验证码获取失败，请重试";
				}
				showMsgDialog(dialogMessage, false);
			}

			break;

		default:
			break;
		}
	}

	private SAXParser saxParser;
	private FxntyksqXmlHandler xmlHandler;

	public JDZFxntyksqXiNan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JDZFxntyksqXiNan(Context context) {
		super(context);
	}

	/**
	 * The pattern is anchored and needs 11 digits in all: a 13, 15 or 18 prefix, one more
	 * character from that prefix's class, then eight digits. For example, "13812345678" matches,
	 * while "12345678901" fails on its prefix.
	 */
	private boolean isValidPhone(String phone) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,//D])|(18[0,1-9]))\\d{8}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		return false;
	}

	@Override
	public boolean getBottomVisiable() {

		return true;
	}

	@Override
	public void request() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	/**
	 * initViews needs the child views, which exist only once inflation has finished.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	public int OnNotifyProcess(String text) {
		return 0;
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The listeners are attached before the adapters are set, so the initial selection of
		// position 0 may reach onItemSelected, which ignores position 0.
		branchSpinner1 = (Spinner) findViewById(R.id.jdz_sp_yyb1);
		branchSpinner2 = (Spinner) findViewById(R.id.jdz_sp_yyb2);
		branchSpinner3 = (Spinner) findViewById(R.id.jdz_sp_yyb3);
		branchSpinner1.setOnItemSelectedListener(this);
		branchSpinner2.setOnItemSelectedListener(this);
		branchSpinner3.setOnItemSelectedListener(this);

		nameEdit = (EditText) findViewById(R.id.jdz_edt_name);
		phoneEdit = (EditText) findViewById(R.id.jdz_edt_telephone);
		codeEdit = (EditText) findViewById(R.id.jdz_edt_yzm);
		codeButton = (Button) findViewById(R.id.jdz_btn_yzm);
		codeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.jdz_btn_tysq_submit);
		submitButton.setOnClickListener(this);

		levelGroup = (RadioGroup) findViewById(R.id.jdz_tysq_radiogroup);
		levelGroup.setOnCheckedChangeListener(this);
		// This is null when no button is checked in the layout, and validateSubmit relies on that
		// null check.
		checkedLevelButton = (RadioButton) findViewById(levelGroup
				.getCheckedRadioButtonId());

		spinnerItems1 = new ArrayList();
		spinnerItems1.add("请选择");
		branchAdapter1 = new ArrayAdapter(getContext(),
				R.layout.simple_spinner_item, spinnerItems1);
		branchAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		branchSpinner1.setAdapter(branchAdapter1);

		spinnerItems2 = new ArrayList();
		spinnerItems2.add("请选择");
		branchAdapter2 = new ArrayAdapter(getContext(),
				R.layout.simple_spinner_item, spinnerItems2);
		branchAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		branchSpinner2.setAdapter(branchAdapter2);

		spinnerItems3 = new ArrayList();
		spinnerItems3.add("请选择");
		branchAdapter3 = new ArrayAdapter(getContext(),
				R.layout.simple_spinner_item, spinnerItems3);
		branchAdapter3
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		branchSpinner3.setAdapter(branchAdapter3);

		// One parser is built here and reused for every response; if creating it fails, saxParser
		// stays null.
		try {
			saxParser = SAXParserFactory.newInstance().newSAXParser();
			disableExternalEntities(saxParser);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		xmlHandler = new FxntyksqXmlHandler(this);

		// The load starts last, after the lists, adapters, parser and XML handler exist.
		getDatas();
	}

	/**
	 * 关闭外部实体解析，解析器不支持时保持原设置
	 */
	private static void disableExternalEntities(SAXParser parser) {
		// Turns off external general and parameter entities on the parser's reader; if the reader
		// rejects a feature, the exception is printed and the parser keeps the settings it already
		// has.
		try {
			XMLReader reader = parser.getXMLReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证信息
	 */
	private boolean validateBasicInfo() {
		// Checks run in order and stop at the first failure with a toast. The name is trimmed, but
		// the phone is not, so "1381234567 " with a trailing space fails the pattern and the field
		// is cleared.
		if (nameEdit != null) {
			String name = nameEdit.getText().toString().trim();
			if (name == null || "".equals(name)) {
				showMsgToast("请输入用户姓名");
				return false;
			}
		}
		if (phoneEdit != null) {
			// 验证手机号输入
			String phone = phoneEdit.getText().toString();
			if (phone == null || "".equals(phone)) {
				showMsgToast("请输入手机号");
				return false;
			} else {
				if (!isValidPhone(phone)) {
					showMsgToast("手机号格式不正确，请重新输入！");
					phoneEdit.setText("");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 提交信息验证
	 */
	private boolean validateSubmit() {
		// Builds on the name and phone checks. The code must equal the static verifyCode exactly,
		// each of the three spinners must be past the placeholder, and a level button must be
		// checked.
		if (validateBasicInfo()) {
			if (codeEdit != null) {
				String code = codeEdit.getText().toString();
				if (code == null || "".equals(code)) {
					showMsgToast("请输入验证码");
					return false;
				} else {
					if (!code.equals(verifyCode)) {
						showMsgToast("验证码错误");
						return false;
					}
				}
			}
			if (branchSpinner1 != null) {
				String branch = branchSpinner1.getSelectedItem().toString();
				if (branch == null || "请选择".equals(branch)) {
					showMsgToast("请选择营业部");
					return false;
				}
			}
			if (branchSpinner2 != null) {
				String branch = branchSpinner2.getSelectedItem().toString();
				if (branch == null || "请选择".equals(branch)) {
					showMsgToast("请选择营业部");
					return false;
				}
			}
			if (branchSpinner3 != null) {
				String branch = branchSpinner3.getSelectedItem().toString();
				if (branch == null || "请选择".equals(branch)) {
					showMsgToast("请选择营业部");
					return false;
				}
			}
			if (levelGroup != null) {
				if (checkedLevelButton == null) {
					showMsgToast("请选择要申请的级别");
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 提交申请
	 */
	private void submitApply() {
		// Runs the submission on the thread pool, wrapped by AccountManager; onClick sets
		// selectedLevel just before calling this.
		ThreadPool.getInstance().execute(
				AccountManager.getInstance().wrapTask(
						new FxntyksqSubmitTask(this, null)));
	}

	/**
	 * 获取数据
	 */
	private void getDatas() {
		// Starts the first-level branch load on the thread pool; it is called once, from
		// initViews.
		ThreadPool.getInstance().execute(
				new FxntyksqDataTask(
						this, null));
	}

	/**
	 * Returns -1 when FrameManager throws, and that value is still passed on to the request.
	 */
	private int getInstanceid() {
		int instance = -1;
		try {
			instance = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		return instance;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jdz_btn_yzm:
			// Each nextInt(10) appends one digit as text, so leading zeros are kept: draws
			// 0,4,2,3,1,7 give "042317". A new press replaces the earlier code, so the earlier one
			// no longer passes validateSubmit.
			if (validateBasicInfo()) {
				phoneNumber = phoneEdit.getText().toString();
				verifyCode = "";
				Random random = new SecureRandom();
				for (int i = 0; i < 6; i++) {
					verifyCode += random.nextInt(10);
				}
				String request = String.format(GAIN_AUTH_CODE_REQ_STR,
						phoneNumber, verifyCode);
				AppHolder.sendRequestWithParam(FRAMEID, PAGEID,
						getInstanceid(), request);
				// The timer is created only once and reused; each press calls start on the same
				// instance.
				if (countDownTimer == null) {
					countDownTimer = new FxntyksqCountDownTimer(this,
							countDownTime, 1000);
				}
				countDownTimer.start();
			}
			break;
		case R.id.jdz_btn_tysq_submit:
			if (validateSubmit()) {
				// The checked button is read again at submit time. Its tag must be a String
				// holding an integer, or the cast or parseInt throws.
				checkedLevelButton = (RadioButton) findViewById(levelGroup
						.getCheckedRadioButtonId());
				selectedLevel = Integer.parseInt((String) checkedLevelButton
						.getTag());
				submitApply();
			}
			break;
		}
	}

	/**
	 * 显示提示框
	 * 
	 * @param msg
	 */
	public void showMsgDialog(String msg, boolean isGoodC) {
		// The positive button is added only when isGoodC is true, and the close button is always
		// added; show() on the builder builds and shows the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog
				.setTitle(getResources().getString(R.string.notice));
		alertDialog.setMessage(msg);
		if (isGoodC) {
			alertDialog.setPositiveButton("财富管理产品详情",
					new FxntyksqDetailClickListener(this));
		}
		alertDialog.setNegativeButton("关闭", new FxntyksqCloseClickListener(this))
				.create();
		alertDialog.show();
	}

	public void showMsgToast(String msg) {
		ToastBuilder.makeText(getContext(), msg, 4000, 4).show();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Spinner 1 clears list 2, resets spinners 2 and 3 to the placeholder and loads level 2;
		// spinner 2 clears list 3, resets spinner 3 and loads level 3. Position 0 starts no load.
		switch (adapterView.getId()) {
		case R.id.jdz_sp_yyb1:
			// This is recorded even for position 0, while branchIndex3 changes only for a real
			// choice; for example, choosing item 2 in spinner 3 and then the placeholder leaves
			// branchIndex3 at 2.
			branchIndex1 = position;
			if (position != 0) {
				spinnerItems2.clear();
				spinnerItems2.add("请选择");
				if (branchSpinner2 != null) {
					// This reset can itself fire onItemSelected with position 0, which starts no
					// load.
					branchSpinner2.setSelection(0, true);
				}
				if (branchSpinner3 != null) {
					branchSpinner3.setSelection(0, true);
				}
				ThreadPool.getInstance().execute(
						new FxntyksqLevel2DataTask(this, null));
			}
			break;
		case R.id.jdz_sp_yyb2:
			branchIndex2 = position;
			if (position != 0) {
				spinnerItems3.clear();
				spinnerItems3.add("请选择");
				if (branchSpinner3 != null) {
					branchSpinner3.setSelection(0, true);
				}
				ThreadPool.getInstance().execute(
						new FxntyksqLevel3DataTask(this, null));
			}
			break;
		case R.id.jdz_sp_yyb3:
			if (position != 0) {
				branchIndex3 = position;
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	private int branchIndex1 = 0;
	private int branchIndex2 = 0;
	private int branchIndex3 = 0;

	/**
	 * Static accessors pass this instance's private state to the helper classes that load data,
	 * handle messages and refresh the view.
	 */
	public static int getBranchIndex1(JDZFxntyksqXiNan view) {
		return view.branchIndex1;
	}

	public static int getBranchIndex2(JDZFxntyksqXiNan view) {
		return view.branchIndex2;
	}

	public static int getBranchIndex3(JDZFxntyksqXiNan view) {
		return view.branchIndex3;
	}

	public static List getSpinnerItems1(JDZFxntyksqXiNan view) {
		return view.spinnerItems1;
	}

	public static List getSpinnerItems2(JDZFxntyksqXiNan view) {
		return view.spinnerItems2;
	}

	public static List getSpinnerItems3(JDZFxntyksqXiNan view) {
		return view.spinnerItems3;
	}

	public static ArrayAdapter getBranchAdapter1(JDZFxntyksqXiNan view) {
		return view.branchAdapter1;
	}

	public static ArrayAdapter getBranchAdapter2(JDZFxntyksqXiNan view) {
		return view.branchAdapter2;
	}

	public static ArrayAdapter getBranchAdapter3(JDZFxntyksqXiNan view) {
		return view.branchAdapter3;
	}

	public static List getServerItems1(JDZFxntyksqXiNan view) {
		return view.serverItems1;
	}

	public static List getServerItems2(JDZFxntyksqXiNan view) {
		return view.serverItems2;
	}

	public static List getServerItems3(JDZFxntyksqXiNan view) {
		return view.serverItems3;
	}

	public static List setServerItems1(JDZFxntyksqXiNan view,
			List items) {
		return view.serverItems1 = items;
	}

	public static List setServerItems2(JDZFxntyksqXiNan view,
			List items) {
		return view.serverItems2 = items;
	}

	public static List setServerItems3(JDZFxntyksqXiNan view,
			List items) {
		return view.serverItems3 = items;
	}

	public static EditText getNameEdit(JDZFxntyksqXiNan view) {
		return view.nameEdit;
	}

	public static EditText getPhoneEdit(JDZFxntyksqXiNan view) {
		return view.phoneEdit;
	}

	// 获取验证码按钮
	public static Button getCodeButton(JDZFxntyksqXiNan view) {
		return view.codeButton;
	}

	/**
	 * Called from outside to mark which request handleResponse should treat as successful.
	 */
	public static int setPendingRequest(JDZFxntyksqXiNan view, int flag) {
		return view.pendingRequest = flag;
	}

	public static Handler getHandler(JDZFxntyksqXiNan view) {
		return view.handler;
	}

	public static int getSelectedLevel() {
		return selectedLevel;
	}

	/**
	 * Entry point used to run handleResponse for a queued response.
	 */
	public static void dispatchResponse(JDZFxntyksqXiNan view,
			ResourceResponse response) {
		view.handleResponse(response);
	}

	@Override
	public void receive(ComponentEvent2 curve2) {
		// A null event, or any event other than a ResourceResponse, is ignored; a response is
		// queued as message 2.
		if (curve2 != null) {
			Message message = new Message();
			if (curve2 instanceof ResourceResponse) {
				message.what = 2;
				message.obj = curve2;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Same tag parsing as in onClick, so every radio button's tag must be a numeric String.
		checkedLevelButton = (RadioButton) findViewById(group
				.getCheckedRadioButtonId());
		selectedLevel = Integer.parseInt((String) checkedLevelButton.getTag());
	}

	public void refreshView() {
		// Uses View.post, so the refresh runs on the UI thread whatever thread calls refreshView.
		post(new FxntyksqRefreshRunnable(this));
	}

}
