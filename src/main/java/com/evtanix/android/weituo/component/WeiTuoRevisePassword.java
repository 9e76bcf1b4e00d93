/*
 * Collects the old password, a new password and its repeat. It checks them locally, then sends a
 * change request whose codes depend on flag and on the "weituo_rzmode" feature flag. Inflation
 * wires the child views and fetches the frame instance id. The confirm button and the editor
 * action on the repeat field both go through submitPassword, which either shows one notice dialog
 * or builds and sends the request. Replies come in through receive, which posts a dialog through
 * handler and, for frame id 2602, also sends follow-up requests. onForeground and onBackground
 * switch the theme, the soft-input mode and focus, and onRemove releases the frame registration.
 */
package com.evtanix.android.weituo.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.DismissListenerNotice;
import com.evtanix.optimize.DismissListenerTitled;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NoticeOkListener;
import com.evtanix.optimize.TitledOkListener;
import com.evtanix.optimize.ShowTitleRunnable;
import com.evtanix.optimize.ShowMessageRunnable;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class WeiTuoRevisePassword extends WeiTuoActionbarFrame implements View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener, ComponentLifecycle2, ComponentHost {

    /**
     * The inputs, button and container are looked up once in initViews and stay null until
     * onFinishInflate has run, so applyTheme and submitPassword depend on inflation having
     * finished.
     */
    private EditText formerPassword;

    private EditText newPassword;

    private EditText repeatPassword;

    private Button confirmButton;

    private LinearLayout rectLayout;

    /**
     * Possible values of flag, chosen through the style attribute read in readStyleAttributes.
     * submitPassword picks request codes by them, and the isRZRQ test looks only at FORCE_XIUGAI
     * and COMMUNICATION_XIUGAI.
     */
    public static final int JIAOYI_XIUGAI = 1;

    public static final int COMMUNICATION_XIUGAI = 2;

    public static final int FORCE_XIUGAI = 3;

    public static final int FINANCE_XIUGAI = 4;

    /**
     * Stays -1 unless a non-zero style attribute replaces it. With -1 or any value outside 1 to 4,
     * submitPassword validates the inputs but its switch falls to default and nothing is sent.
     */
    private int flag = -1;

    /**
     * Passed with every request. It stays -1 if FrameManager.getInstanceId throws on the first
     * lookup.
     */
    private int instanceId = -1;

    /**
     * Created on the constructing thread; receive posts its dialog runnables here so they run on
     * that thread's looper rather than on the caller's.
     */
    private Handler handler = new Handler();

    private EditText focusHolder = null;

    /**
     * Guards initViews so the listeners are set and focusHolder is added only once, even if
     * inflation finishes more than once.
     */
    private boolean initialized = false;

    public WeiTuoRevisePassword(Context context) {
        this(context, null, 0);
    }

    public WeiTuoRevisePassword(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the style attributes during construction, so flag is already known when the views are
     * wired after inflation.
     */
    public WeiTuoRevisePassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(attrs);
    }

    /**
     * Static access to the flag of the given instance for helper classes.
     */
    public static int flagOf(WeiTuoRevisePassword password) {
        return password.flag;
    }

    /**
     * Resolves colours and drawables through ThemeUtil each time the screen comes to the
     * foreground, so the current theme is applied on every return. The two dividers are looked up
     * by id on each call.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        rectLayout.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_round_rectangle_normal));
        ((TextView) findViewById(R.id.splt1)).setBackgroundColor(ThemeUtil.getColor(getContext(),
                R.color.list_divide_color));
        ((TextView) findViewById(R.id.splt2)).setBackgroundColor(ThemeUtil.getColor(getContext(),
                R.color.list_divide_color));
        formerPassword.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        newPassword.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        repeatPassword.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        confirmButton.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.weituo_blue_button));
    }
    
    /**
     * Shows an OK dialog only when the resolved string is non-empty. The OK button and the
     * dismissal are handled by NoticeOkListener and DismissListenerNotice, both of which receive
     * this view.
     */
    private void showNotice(int resid) {
        String okStr = getContext().getResources().getString(R.string.label_ok_key);
        String title = getContext().getResources().getString(R.string.notice);
        String message = getContext().getResources().getString(resid);
        if (message != null && !"".equals(message)) {
            Dialog dialog = DialogFactory.createOkDialog(getContext(), title, message, okStr);
            dialog.findViewById(R.id.ok_btn).setOnClickListener(new NoticeOkListener(this, dialog));
            dialog.setOnDismissListener(new DismissListenerNotice(this));
            dialog.show();
        }
    }

    /**
     * Index 0 of StyleAttrs.RevisePassword holds the mode. A value of 0, which is also the default
     * when the attribute is absent, leaves flag unchanged. recycle releases the TypedArray once it
     * has been read.
     */
    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleAttrs.RevisePassword);
        int resType = a.getInt(0, 0);
        if (resType != 0) {
            flag = resType;
        }
        a.recycle();
    }

    /**
     * 返回当前修改密码的模块
     * 
     * @return int
     */
    public int getFlag() {
        return flag;
    }

    /**
     * Ignores every view except confirmButton, so clicks from any other view do nothing.
     */
    private void submitPassword(View button) {
        if (button != null && button == confirmButton) {
            String _formerPassword = formerPassword.getText().toString();
            String _newPassword = newPassword.getText().toString();
            String _repeatPassword = repeatPassword.getText().toString();
            // True only in the FORCE_XIUGAI or COMMUNICATION_XIUGAI modes when the feature flag
            // weituo_rzmode equals 10000 (its default is 0). It switches the notice texts to
            // remind14–17 and changes the request codes. getTitleStruct repeats the same test.
            boolean isRZRQ = false;
            if ((flag == FORCE_XIUGAI || flag == COMMUNICATION_XIUGAI)
                    && 10000 == AppHolder.getFeatureFlags().getInt("weituo_rzmode", 0)) {
                isRZRQ = true;
            }
            // Checks run in order and stop at the first failure, so exactly one notice appears:
            // empty old, empty new, empty repeat, then mismatch. For example, old "a", new "b",
            // repeat "c" passes the first three checks and shows remind4, or remind17 in isRZRQ
            // mode.
            if (_formerPassword == null || "".equals(_formerPassword)) {
                if (isRZRQ) {
                    showNotice(R.string.revise_notice_remind14);
                } else {
                    showNotice(R.string.revise_notice_remind1);
                }
            } else if (_newPassword == null || "".equals(_newPassword)) {
                if (isRZRQ) {
                    showNotice(R.string.revise_notice_remind15);
                } else {
                    showNotice(R.string.revise_notice_remind2);
                }
            } else if (_repeatPassword == null || "".equals(_repeatPassword)) {
                if (isRZRQ) {
                    showNotice(R.string.revise_notice_remind16);
                } else {
                    showNotice(R.string.revise_notice_remind3);
                }
            } else if (!_newPassword.equals(_repeatPassword)) {
                if (isRZRQ) {
                    showNotice(R.string.revise_notice_remind17);
                } else {
                    showNotice(R.string.revise_notice_remind4);
                }
            } else {
                // Every mode builds the same body: a ctrlcount line, then three id/value pairs
                // numbered from 0, each line ending in CRLF, then a reqctrl line without a
                // trailing CRLF. Only the reqctrl value and the two codes passed to
                // sendRequestWithParam differ between modes.
                String message = "";
                switch (flag) {
                    case JIAOYI_XIUGAI:
                        message += "ctrlcount=3\r\n";
                        message += "ctrlid_0=36630\r\n";
                        message += "ctrlvalue_0=" + _formerPassword + "\r\n";
                        message += "ctrlid_1=36631\r\n";
                        message += "ctrlvalue_1=" + _newPassword + "\r\n";
                        message += "ctrlid_2=36632\r\n";
                        message += "ctrlvalue_2=" + _repeatPassword + "\r\n";
                        message += "reqctrl=4554";
                        AppHolder.sendRequestWithParam(2613, 1814, instanceId,
                                message);
                        break;
                    case COMMUNICATION_XIUGAI:
                        // In isRZRQ mode, COMMUNICATION_XIUGAI and FORCE_XIUGAI both send
                        // reqctrl=1839 and first code 2614. They differ only in the second code,
                        // 1839 here and 1838 below.
                        if (isRZRQ) {
                            message += "ctrlcount=3\r\n";
                            message += "ctrlid_0=36630\r\n";
                            message += "ctrlvalue_0=" + _formerPassword + "\r\n";
                            message += "ctrlid_1=36631\r\n";
                            message += "ctrlvalue_1=" + _newPassword + "\r\n";
                            message += "ctrlid_2=36632\r\n";
                            message += "ctrlvalue_2=" + _repeatPassword + "\r\n";
                            message += "reqctrl=1839";
                            AppHolder.sendRequestWithParam(2614, 1839,
                                    instanceId, message);
                        } else {
                            message += "ctrlcount=3\r\n";
                            message += "ctrlid_0=36630\r\n";
                            message += "ctrlvalue_0=" + _formerPassword + "\r\n";
                            message += "ctrlid_1=36631\r\n";
                            message += "ctrlvalue_1=" + _newPassword + "\r\n";
                            message += "ctrlid_2=36632\r\n";
                            message += "ctrlvalue_2=" + _repeatPassword + "\r\n";
                            message += "reqctrl=4558";
                            AppHolder.sendRequestWithParam(2614, 1815, instanceId,
                                    message);
                        }
                        break;
                    case FORCE_XIUGAI:
                        if (isRZRQ) {
                            message += "ctrlcount=3\r\n";
                            message += "ctrlid_0=36630\r\n";
                            message += "ctrlvalue_0=" + _formerPassword + "\r\n";
                            message += "ctrlid_1=36631\r\n";
                            message += "ctrlvalue_1=" + _newPassword + "\r\n";
                            message += "ctrlid_2=36632\r\n";
                            message += "ctrlvalue_2=" + _repeatPassword + "\r\n";
                            message += "reqctrl=1839";
                            AppHolder.sendRequestWithParam(2614, 1838,
                                    instanceId, message);
                        } else {
                            message += "ctrlcount=3\r\n";
                            message += "ctrlid_0=36630\r\n";
                            message += "ctrlvalue_0=" + _formerPassword + "\r\n";
                            message += "ctrlid_1=36631\r\n";
                            message += "ctrlvalue_1=" + _newPassword + "\r\n";
                            message += "ctrlid_2=36632\r\n";
                            message += "ctrlvalue_2=" + _repeatPassword + "\r\n";
                            message += "reqctrl=3810";
                            AppHolder.sendRequestWithParam(2614, 1833, instanceId,
                                    message);
                        }
                        break;
                    case FINANCE_XIUGAI:
                        message += "ctrlcount=3\r\n";
                        message += "ctrlid_0=36630\r\n";
                        message += "ctrlvalue_0=" + _formerPassword + "\r\n";
                        message += "ctrlid_1=36631\r\n";
                        message += "ctrlvalue_1=" + _newPassword + "\r\n";
                        message += "ctrlid_2=36632\r\n";
                        message += "ctrlvalue_2=" + _repeatPassword + "\r\n";
                        message += "reqctrl=";
                        AppHolder.sendRequestWithParam(2617, 20611, instanceId,
                                message);
                        break;
                    // Reached when flag is -1 or any other unknown value: validation has passed,
                    // yet no request is sent and no notice is shown.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Registered on all three inputs but takes no action.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        submitPassword(v);
    }

    /**
     * Only an editor action on the repeat field submits. It passes confirmButton so that
     * submitPassword's sender check succeeds. Returning false leaves the action unconsumed, so the
     * default editor handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == repeatPassword) {
            submitPassword(confirmButton);
        }
        return false;
    }

    /**
     * Child views exist only after inflation, so they are looked up here, followed by the instance
     * id lookup, before the superclass finishes its own handling.
     */
    @Override
    protected void onFinishInflate() {
        initViews();
        fetchInstanceId();
        super.onFinishInflate();
    }

    private void initViews() {
        if (!initialized) {
            rectLayout = (LinearLayout) findViewById(R.id.rect);
            formerPassword = (EditText) findViewById(R.id.formerpassword);
            newPassword = (EditText) findViewById(R.id.newpassword);
            repeatPassword = (EditText) findViewById(R.id.repeatpassword);
            confirmButton = (Button) findViewById(R.id.confirm);
            formerPassword.setOnFocusChangeListener(this);
            newPassword.setOnFocusChangeListener(this);
            repeatPassword.setOnFocusChangeListener(this);
            formerPassword.setOnEditorActionListener(this);
            newPassword.setOnEditorActionListener(this);
            repeatPassword.setOnEditorActionListener(this);
            if (confirmButton != null) {
                confirmButton.setOnClickListener(this);
            }
            initialized = true;
            // Invisible view that takes the focus away from the inputs when going to background
            focusHolder = new EditText(getContext());
            focusHolder.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            focusHolder.setFocusable(true);
            focusHolder.setFocusableInTouchMode(true);
            // Added as a child of this view so that onBackground can move focus onto it, away from
            // the password inputs.
            addView(focusHolder);
        }
    }

    /**
     * On InstanceIdException it prints the trace, and instanceId keeps its previous value, which
     * is -1 the first time.
     */
    private void fetchInstanceId() {
        try {
            this.instanceId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 14 and above, the keyboard starts hidden and the window resizes around it while the
     * screen is in the foreground.
     */
    @Override
    public void onForeground() {
        applyTheme();
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            setInputMethod(true);
        }
    }

    /**
     * Restores pan mode, then gives focus to focusHolder in both the normal and the touch focus
     * sense, so no password field keeps focus while the screen is in the background.
     */
    @Override
    public void onBackground() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            setInputMethod(false);
        }
        focusHolder.requestFocus();
        focusHolder.requestFocusFromTouch();
    }

    /**
     * Does nothing when there is no host or the host has no activity.
     */
    private void setInputMethod(boolean isForeGround) {
        ComponentHost2 host = AppHolder.getContextHolder();
        if (host != null) {
            Activity activity = host.getActivity();
            if (activity != null) {
                if (isForeGround) {
                    activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }
    }

    /**
     * Queries FrameManager again on each call and stores the result. If the query fails, it
     * returns the last stored id.
     */
    public int getInstanceid() {
        try {
            this.instanceId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * For frame id 2602, it clears the user setting's refresh need and sends a follow-up text
     * request. It then dispatches the event, wrapped as a locked type-3 runtime parameter from
     * frame 2602 to 1803 with callbacks disabled, and posts a titled dialog. Any other frame id
     * only posts a message dialog, whose fallback text is not_support_modify_success.
     */
    @Override
    public void receive(ComponentEvent2 observable) {
        if (observable.getFrameId() == 2602) {
            String _title = null;
            String _message = null;
            // Title and content come only from a DialogResponse. For any other event type, or a
            // null field, the text falls back to a resource string.
            if (observable instanceof DialogResponse) {
                final DialogResponse dr = (DialogResponse) observable;
                _title = dr.getTitle();
                _message = dr.getContent();
            }
            if (_title == null) {
                _title = getContext().getResources().getString(R.string.system_info);
            }
            if (_message == null) {
                _message = getContext().getResources().getString(R.string.password_modify_success);
            }
            AppHolder.getUserSettings().setNeedRefresh(false);
            AppHolder.sendRequestWithText(2602, 20307, 10000, 1310720, "");
            final RequestMessage request = new RequestMessage(0, 2602);
            RuntimeParam param = new RuntimeParam(3, observable);
            param.targetFrameId = 1803;
            param.sourceFrameId = 2602;
            // The parameter is locked only after both frame ids are set and before it is attached
            // to the request.
            param.lock();
            request.setParam(param);
            request.setCallbackEnabled(false);
            AppHolder.dispatchAction(request);
            // Posted rather than shown directly, so the dialog is built on the handler's thread
            // after the dispatch above has been issued.
            handler.post(new ShowTitleRunnable(this, _title, _message));
        } else {
            String _title = null;
            String _message = null;
            if (observable instanceof DialogResponse) {
                final DialogResponse dr = (DialogResponse) observable;
                _title = dr.getTitle();
                _message = dr.getContent();
            }
            if (_title == null) {
                _title = getContext().getResources().getString(R.string.system_info);
            }
            if (_message == null) {
                _message = getContext().getResources().getString(
                        R.string.not_support_modify_success);
            }
            handler.post(new ShowMessageRunnable(this, _title, _message));
        }
    }

    @Override
    public void request() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        // Releases this component's registration with FrameManager, the same registry that
        // getInstanceId queries.
        FrameManager.release(this);
    }

    /**
     * Acts only on type-30 data whose value has id 6812. The value is cast to RuntimeParamValue
     * without a check, so type-30 data must carry one.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam data) {
        if (data.getType() == 30) {
            RuntimeParamValue param = (RuntimeParamValue) data.getValue();
            if (param.getId() == 6812) {
                AppHolder.dispatchAction(new RequestMessage(1, 1722));
            }
        }
    }

    public int OnNotifyProcess(String msg) {
        return 0;
    }

    /**
     * Static entry point that lets the posted runnables reach the private showTitledDialog.
     */
    public static void showMessageDialog(WeiTuoRevisePassword activity, String title, String message) {
        activity.showTitledDialog(title, message);
    }

    /**
     * Appends a colon to the title. Unlike showNotice, it shows the dialog even when the message
     * is empty, and it uses the titled listener pair.
     */
    private void showTitledDialog(String titled, String message) {
        String okStr = getContext().getResources().getString(R.string.label_ok_key);
        Dialog dialog = DialogFactory.createOkDialog(getContext(), titled + ":", message, okStr);
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new TitledOkListener(this, dialog));
        dialog.setOnDismissListener(new DismissListenerTitled(this));
        dialog.show();
    }

    /**
     * Returns an empty TitleStruct unless isRZRQ holds, in which case the title is set to
     * modify_title_str.
     */
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        boolean isRZRQ = false;
        if ((flag == FORCE_XIUGAI || flag == COMMUNICATION_XIUGAI)
                && 10000 == AppHolder.getFeatureFlags().getInt("weituo_rzmode", 0)) {
            isRZRQ = true;
        }
        if (isRZRQ) {
            title.setTitle(getContext().getResources().getString(R.string.modify_title_str));
        }
        return title;
    }

}
