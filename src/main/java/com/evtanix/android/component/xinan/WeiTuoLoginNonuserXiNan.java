/*
 * A login form for experience-card accounts, with account and password fields and a four-digit
 * check code shown in a tappable text view. onFinishInflate finds every view and routes its clicks
 * to onClick, so it must run before anything reads or clears the fields. Tapping login validates
 * the three inputs and shows a dialog for the first one that fails. Only when all pass are the
 * account and password handed to the registered LoginStateChangedListener. The check code is
 * renewed each time the component comes to the foreground or the code is tapped, and the other
 * buttons dispatch RequestMessages through AppHolder.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.LoginPageComponent;
import com.evtanix.optimize.LoginStateChangedListener;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageScrollListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ShowDialogRunnable;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.Random;

public class WeiTuoLoginNonuserXiNan extends LinearLayout implements View.OnClickListener,
        ComponentLifecycle2, PageScrollListener, ComponentHost, LoginPageComponent {

    /**
     * 体验卡用户名输入框
     */
    private EditText accountEdit = null;
    /**
     * 体验卡密码输入框
     */
    private EditText passwordEdit = null;

    /**
     * 验证码输入框
     */
    private EditText authCodeEdit = null;
    /**
     * 验证码图标
     */
    private TextView authCodeText = null;
    /**
     * 账户登录按钮
     */
    private Button loginButton = null;
    /**
     * 体验卡用户名
     */
    private String account;

    /**
     * 体验卡密码
     */
    private String password;

    /**
     * 登录状态监听器
     */
    private LoginStateChangedListener loginStateListener;
    /**
     * 申请体验帐号
     */
    private Button applicationButton = null;
    /**
     * 激活卡号
     */
    private Button activatingButton = null;
    /**
     * 了解体验卡
     */
    private TextView knowCardView = null;

    /**
     * 生成四位随机验证码
     */
    private String generateAuthCode() {
        // nextInt(9999) gives 0 to 9998, and %04d pads to four digits, so 42 becomes "0042".
        Random r = new Random();
        int random = r.nextInt(9999);
        String format = String.format("%04d", random);
        return format;
    }

    public WeiTuoLoginNonuserXiNan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fields are checked in order (account, password, code), stopping at the first failure,
     * and a field whose EditText is null is skipped. The account and password read here are kept
     * in fields that onClick passes on. "".endsWith(x) is true only when x is empty, so input made
     * only of spaces passes.
     */
    private boolean validateInput() {
        if (null != accountEdit) {
            account = accountEdit.getText().toString();
            if (null == account || "".endsWith(account)) {
                showDialog(getContext().getText(R.string.revise_notice),
                        getContext().getText(R.string.wt_notice_ty_account_empty));
                return false;
            }
        }
        if (null != passwordEdit) {
            password = passwordEdit.getText().toString();
            if (null == password || "".endsWith(password)) {
                showDialog(getContext().getText(R.string.revise_notice),
                        getContext().getText(R.string.wt_notice_ty_password_empty));
                return false;
            }
        }
        if (null != authCodeEdit) {
            String authCode = authCodeEdit.getText().toString();
            if (null == authCode || "".endsWith(authCode)) {
                showDialog(getContext().getText(R.string.revise_notice),
                        getContext().getText(R.string.wt_notice_authenticode_empty));
                return false;
            } else {
                // The typed code must match the displayed text exactly, compared as strings.
                if (!authCode.equals(authCodeText.getText().toString())) {
                    showDialog(getContext().getText(R.string.revise_notice),
                            getContext().getText(R.string.wt_notice_authenticode_error));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 刷新验证码并清空验证码输入框
     */
    private void getNewAuthentiCode() {
        // Callers are onForeground, a tap on the code and renewAuthCode. It relies on
        // onFinishInflate having found both views, and it also wipes any code the user has already
        // typed.
        String authCode = generateAuthCode();
        authCodeText.setText(authCode);
        authCodeEdit.setText("");
    }

    /**
     * A static entry that lets code outside this class renew the displayed code.
     */
    public static void renewAuthCode(WeiTuoLoginNonuserXiNan viewIn) {
        viewIn.getNewAuthentiCode();
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * 清楚非用户登录页面的用户名密码
     */
    public void clearNonuserDate() {
        // The displayed code is left as it is, so the next login must match the code still on
        // screen.
        accountEdit.setText("");
        passwordEdit.setText("");
        authCodeEdit.setText("");
    }

    @Override
    public void lock() {

    }

    @Override
    public void notityPushUpdate() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onClick(View view) {

        // 编辑框的点击不做处理
        if (view == accountEdit || view == passwordEdit || view == authCodeEdit) {
            return;
        }

        if (view == authCodeText) {
            // 点击验证码更新验证码
            getNewAuthentiCode();
        } else if (view == loginButton) {

            boolean validate = validateInput();
            // validateInput already showed a dialog on failure. With no listener set, a valid
            // login does nothing.
            if (validate && null != loginStateListener) {
                // 登录
                loginStateListener.onStateChanged(account, password, 2);
            }
        } else if (view == applicationButton) {
            // 申请体验帐号
            AppHolder.dispatchAction(new RequestMessage(0, 5030));
        } else if (view == activatingButton) {
            // 激活卡号
            AppHolder.dispatchAction(new RequestMessage(0, 5032));
        } else if (view == knowCardView) {
            // 了解体验卡
            AppHolder.dispatchAction(new RequestMessage(0, 5028));
        }

    }

    @Override
    protected void onFinishInflate() {
        accountEdit = (EditText) findViewById(R.id.experience_code);
        accountEdit.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.experience_pwd);
        passwordEdit.setOnClickListener(this);
        authCodeEdit = (EditText) findViewById(R.id.weituo_edit_authenticode);
        authCodeEdit.setOnClickListener(this);
        authCodeText = (TextView) findViewById(R.id.wt_text_authenticode);
        authCodeText.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.weituo_btn_login);
        loginButton.setOnClickListener(this);
        // 申请体验帐号
        applicationButton = (Button) findViewById(R.id.application_experience_card);
        applicationButton.setOnClickListener(this);
        // 激活卡号
        activatingButton = (Button) findViewById(R.id.activating_experience_card);
        activatingButton.setOnClickListener(this);
        // 了解体验卡
        knowCardView = (TextView) findViewById(R.id.know_experience_card);
        knowCardView.setOnClickListener(this);

    }

    @Override
    public void onForeground() {
        // Returning to the foreground always shows a new code and empties the code field.
        getNewAuthentiCode();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {

    }

    @Override
    public void receive(ComponentEvent2 event) {

    }

    @Override
    public void request() {

    }

    public void setOnXNLoginStateChangedListener(LoginStateChangedListener listener) {
        this.loginStateListener = listener;
    }

    /**
     * 弹出对话框
     * 
     * @param title
     * @param content
     */
    public void showDialog(final CharSequence title, final CharSequence content) {
        // Posting puts the dialog on this view's UI thread queue instead of showing it during the
        // current call.
        post(new ShowDialogRunnable(this, title, content));
    }

    @Override
    public void unlock() {

    }

}
