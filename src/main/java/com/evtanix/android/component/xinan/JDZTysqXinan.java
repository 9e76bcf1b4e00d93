/*
 * Shows an application form for joining a chosen level. On inflation it binds its child views,
 * copies the current account from AccountManager into read-only text fields, and tracks the level
 * picked in a radio group. Submitting checks the level and the typed applicant name, then runs
 * JDZTysqSubmitTask on the shared ThreadPool, wrapped by AccountManager. Errors are reported by
 * setting the static statusMessage and sending a message to the JDZTysqHandler built with this
 * view; the static accessors give such outside helpers access to private state. When brought to
 * the foreground without a login, it dispatches a request to open the login page instead.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.optimize.JDZTysqHandler;
import com.evtanix.optimize.JDZTysqPositiveListener;
import com.evtanix.optimize.JDZTysqCloseListener;
import com.evtanix.optimize.JDZTysqRefreshTask;
import com.evtanix.optimize.JDZTysqSubmitTask;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.JdzLevel;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JDZTysqXinan extends LinearLayout implements View.OnClickListener,
        ComponentLifecycle2, AdapterView.OnItemClickListener, ComponentContainerListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set by loadUserInfo; a null value there means loading failed and the error path was taken.
     */
    private AccountInfo2 userInfo;// 用户信息
    /**
     * Account whose name, fund account, ID, branch and phones fill the text fields; validateInput
     * compares the typed applicant with its customer name.
     */
    private AccountInfo2 sponsorInfo;

    private TextView customerText;// 开户人信息
    private TextView fundsText;
    private TextView accountText;
    private TextView mobileText;
    private TextView shareholderText;
    private TextView branchText;
    private EditText applicantEdit;
    private Button submitButton;
    private RadioGroup levelGroup;
    private RadioButton jjRadio;
    private RadioButton jdRadio;
    private RadioButton jzRadio;
    private RadioButton jzunRadio;
    private RadioButton selectedRadio;
    /**
     * Level number parsed from the checked radio button's String tag; only onCheckedChanged and
     * the submit branch of onClick update it, and outside code reads it through getSelectedLevel.
     */
    private int selectedLevel;
    /**
     * Static, so one message is shared by every instance; it is written before a handler message
     * is sent so the handler can read it through getStatusMessage.
     */
    private static String statusMessage = "";

    /**
     * Login-state holder fetched from DataCenter in bindViews; onForeground calls isLogin on it,
     * so onFinishInflate must have run first.
     */
    private ComponentContainer account;

    /**
     * Level numbers that may not be chosen, matched by substring in disableUnavailableLevels; null
     * or empty leaves the buttons as they are.
     */
    private String disabledLevels;// 不可选择的级别

    /**
     * Created with this view so that messages sent from loadUserInfo or from background tasks are
     * handled against it.
     */
    private Handler handler = new JDZTysqHandler(this);

    /**
     * Static accessors let code holding a reference to this view reach its handler, state and
     * private helpers.
     */
    public static Handler getHandler(JDZTysqXinan t) {
        return t.handler;
    }

    public static void refreshLevelButtons(JDZTysqXinan t) {
        t.disableUnavailableLevels();
    }

    public static AccountInfo2 getUserInfo(JDZTysqXinan t) {
        return t.userInfo;
    }

    /**
     * Returns the value just stored, so a caller can set and use the message in one expression.
     */
    public static String setStatusMessage(String s) {
        return JDZTysqXinan.statusMessage = s;
    }

    public static String getStatusMessage() {
        return JDZTysqXinan.statusMessage;
    }

    public static int getSelectedLevel(JDZTysqXinan t) {
        return t.selectedLevel;
    }

    public static String formatDateFor(JDZTysqXinan t, String s) {
        return t.formatDate(s);
    }

    public JDZTysqXinan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JDZTysqXinan(Context context) {
        super(context);
    }

    /**
     * 按给定的格式返回当前日期字符串
     */
    private String formatDate(String f) {
        // 系统时间
        Date d = new Date();
        // f is a SimpleDateFormat pattern applied to the current system time; an invalid pattern
        // makes the constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(f);
        return sdf.format(d);
    }

    /**
     * Fills the text fields, so bindViews must have found every field first; when no account is
     * available it sets statusMessage and sends a what=0 message to the handler instead.
     */
    private void loadUserInfo() {
        userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo != null) {
            sponsorInfo = AccountManager.getInstance().getUserInfo();// 开户人的信息
            customerText.setText(sponsorInfo.getCustomerName());
            fundsText.setText(sponsorInfo.getFundAccount());
            accountText.setText(sponsorInfo.getIdNumber());
            branchText.setText(sponsorInfo.getBranchName());
            mobileText.setText(sponsorInfo.getMobile());
            shareholderText.setText(sponsorInfo.getPhone());
        } else {
            // 无数据则提示出错
            Message m = new Message();
            m.what = 0;
            statusMessage = "获取用户信息出错！";
            handler.sendMessage(m);
        }
    }

    /**
     * 将不可选的级别置灰
     */
    private void disableUnavailableLevels() {
        // Null or empty means no restriction, so all four buttons keep their current enabled
        // state.
        if (disabledLevels == null || "".equals(disabledLevels)) {
            return;
        }
        // 处理不可选级别
        if (disabledLevels.contains("" + JdzLevel.jinjiu.level)) {
            jjRadio.setEnabled(false);
        }
        if (disabledLevels.contains("" + JdzLevel.jinding.level)) {
            jdRadio.setEnabled(false);
        }
        if (disabledLevels.contains("" + JdzLevel.jinzuan.level)) {
            jzRadio.setEnabled(false);
        }
        if (disabledLevels.contains("" + JdzLevel.jinzun.level)) {
            jzunRadio.setEnabled(false);
        }
    }

    /**
     * Must run after inflation because it looks up children by id; it attaches the listeners,
     * fetches the account holder once and then loads the account into the fields.
     */
    private void bindViews() {
        customerText = (TextView) findViewById(R.id.jdz_text_kehu);
        fundsText = (TextView) findViewById(R.id.jdz_text_zijin);
        accountText = (TextView) findViewById(R.id.jdz_text_zhjian);
        mobileText = (TextView) findViewById(R.id.jdz_text_shouji);
        shareholderText = (TextView) findViewById(R.id.jdz_text_gddh);
        branchText = (TextView) findViewById(R.id.jdz_text_yyb);
        applicantEdit = (EditText) findViewById(R.id.jdz_edt_shengqing);
        jjRadio = (RadioButton) findViewById(R.id.jdz_tysq_jj);
        jdRadio = (RadioButton) findViewById(R.id.jdz_tysq_jd);
        jzRadio = (RadioButton) findViewById(R.id.jdz_tysq_jz);
        jzunRadio = (RadioButton) findViewById(R.id.jdz_tysq_jzun);
        levelGroup = (RadioGroup) findViewById(R.id.jdz_tysq_radiogroup);
        levelGroup.setOnCheckedChangeListener(this);
        submitButton = (Button) findViewById(R.id.jdz_btn_tysq_submit);
        submitButton.setOnClickListener(this);
        // Captures the button checked in the layout; with none checked the id is -1 and this is
        // null. selectedLevel is not derived here.
        selectedRadio = (RadioButton) findViewById(levelGroup.getCheckedRadioButtonId());

        if (account == null) {
            account = DataCenter.getManager().getModuleG();// 获取账户信息
        }
        // 加载信息
        loadUserInfo();
    }

    /**
     * 输入信息验证
     */
    private boolean validateInput() {
        // Checks run in order and the first failure shows a toast and returns false: a level
        // outside the jinjiu to jinzun range, an empty applicant, then an applicant that differs
        // from the sponsor's customer name.
        boolean result = false;
        if (selectedLevel < JdzLevel.jinjiu.level || selectedLevel > JdzLevel.jinzun.level) {
            showMsgToast("请选择要加入的级别！");
            return result;
        }
        // 如果有申请人输入框
        if (applicantEdit != null) {
            // 验证申请人
            String applicant = applicantEdit.getText().toString();
            if (applicant == null || "".equals(applicant)) {
                showMsgToast("请输入申请人！");
                return result;
            }
            if (TextUtils.isEmpty(applicant)) {
                showMsgToast(getResources().getString(R.string.jdz_dzhy_sq));
                return result;
            }
            // String.equals is used, so case, spacing and full-width characters must match the
            // stored name exactly; a missing sponsor also fails.
            if (sponsorInfo == null || !sponsorInfo.getCustomerName().equals(applicant)) {
                showMsgToast(getResources().getString(R.string.jdz_dzhy_sq_name_error));
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 通过不同的提示信息弹出框
     *
     * @param s
     * @param state1 true为ok和back，false为ok
     */
    public void showMsgDialog(String s, boolean state1) {
        String result = s;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.notice));
        builder.setMessage(result);
        // 我的金点子
        if (state1) {
            builder.setPositiveButton("我的金点子", new JDZTysqPositiveListener(this));
        }
        builder.setNegativeButton("关闭", new JDZTysqCloseListener(this)).create();
        builder.show();
    }

    /**
     * 显示提示信息
     *
     * @param s
     */
    public void showMsgToast(String s) {
        ToastBuilder.makeText(getContext(), s, 4000, 4).show();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation finishes, so binding and the first account load
        // happen here.
        bindViews();
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public void onForeground() {
        // When not logged in, a login request with a RuntimeParam is dispatched without pushing
        // onto the stack; when logged in, nothing is reloaded.
        if (!account.isLogin()) {
            // 打开登录页面，登录后回到本页
            RequestMessage message = new RequestMessage(0, 2602);
            message.setParam(new RuntimeParam(5, Integer.valueOf(5027)));
            message.setPushToStack(false);
            AppHolder.dispatchAction(message);
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    /**
     * 增加点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backBtn:
                // 界面跳转
                AppHolder.dispatchAction(new PageEvent(1));
                break;
            case R.id.jdz_btn_tysq_submit: {
                // 输入信息验证
                boolean validate = validateInput();
                if (!validate) {
                    return;
                }
                selectedRadio = (RadioButton) findViewById(levelGroup
                        .getCheckedRadioButtonId());
                // Every radio button's tag must be a String holding an integer, else the cast or
                // parseInt throws.
                selectedLevel = Integer.parseInt((String) selectedRadio.getTag());
                // 提交信息
                ThreadPool.getInstance().execute(
                        AccountManager.getInstance().wrapTask(
                                new JDZTysqSubmitTask(this, null)));
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {
    }

    public void refreshView() {
        // View.post queues the refresh task on the UI thread, so this may be called from a
        // background thread.
        post(new JDZTysqRefreshTask(this));
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Fires on every selection change; if the group is cleared the id is -1, findViewById
        // returns null and reading the tag throws, so the group is expected to keep a selection.
        selectedRadio = (RadioButton) findViewById(group
                .getCheckedRadioButtonId());
        selectedLevel = Integer.parseInt((String) selectedRadio.getTag());
    }
}
