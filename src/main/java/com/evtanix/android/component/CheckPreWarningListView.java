/*
 * Shows the user's price alerts in a list with two tabs, current alerts (mode 1) and alert history
 * (mode 3), and lets a row's threshold be edited, submitted or deleted through an inline panel.
 * After inflation the views and listeners are set up. request() sends a query carrying the
 * account, the user id and the current mode. receive() parses the pushed XML reply into
 * WarningItem objects and posts them to the UI thread. Every click first checks login, and tab
 * clicks swap between two adapters and request again. Selection state is kept in fields that
 * static accessors read and write from outside the class.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ItemClickListener;
import com.evtanix.optimize.ListUpdater;
import com.evtanix.optimize.AddClickListener;
import com.evtanix.optimize.ImageGetterImpl;
import com.evtanix.optimize.KeyListener;
import com.evtanix.optimize.AdapterRefresher;
import com.evtanix.optimize.HideAnimationListener;
import com.evtanix.optimize.CancelDialogListener;
import com.evtanix.optimize.LoginDialogListener;
import com.evtanix.optimize.DialogDismissListener;
import com.evtanix.optimize.ShowAnimationListener;
import com.evtanix.optimize.DeleteTask;
import com.evtanix.optimize.SubmitTask;
import com.evtanix.optimize.WarningListAdapter;
import com.evtanix.optimize.WarningItem;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.PushDataEvent;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 预警
 */
public class CheckPreWarningListView extends RelativeLayout implements
        View.OnClickListener, ComponentLifecycle2, ComponentContainerListener, ComponentHost {
    public static String APPVER;

    /**
     * Base of every query, a host line and a url line separated by CRLF; request() appends the
     * account, state and userid parameters to the end of the url line.
     */
    private static String requestTemplate = "host=alarm\r\nurl=index.php?reqtype=selectalarm&platform=gphone"
            + "&appver=G037.08.11.1.32";

    /**
     * 列表控件
     */
    private ListView warningListView = null;
    /**
     * 预警标签
     */
    private Button warningTab = null;
    /**
     * 已预警标签
     */
    private Button warnedTab = null;
    /**
     * 适配器
     */
    private WarningListAdapter warningAdapter = null;

    /**
     * Second adapter, holding history rows; switching tabs only swaps which adapter the list
     * shows, rather than refilling a single adapter.
     */
    private WarningListAdapter historyAdapter = null;

    /**
     * 当前模式: 预警中 ／历史预警
     */
    private int mode;
    /**
     * 历史预警总数
     */
    private int historyCount = 0;

    /**
     * 当前选中notice id
     */
    private String selectedId = null;

    /**
     * 当前选中行的位置
     */
    private int selectedPosition;

    /**
     * 输入的阈值
     */
    private String inputValue = null;

    /**
     * 列表项点击 listener
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Set and read only through the static accessors; nothing else in this class uses it.
     */
    private String selectedName = null;

    /**
     * 预警数据list
     */
    public ArrayList listTipsView = null;

    /**
     * Empty-list hint, shown together with the add icon only when the current-alerts tab has no
     * rows (see updateTitle).
     */
    private TextView listTipsView2;

    /**
     * Add-alert icon; in onClick, clicking it dispatches RequestMessage(1, 2820).
     */
    private ImageView addWarningView;

    /**
     * Input method service obtained in initListeners; used to hide the keyboard when editing is
     * cancelled.
     */
    private InputMethodManager im;


    /**
     * 阈值编辑界面 EditText
     */
    private EditText valueEdit;

    /**
     * valueEdit 获取响应后需要将focus判给此,
     */
    private EditText focusEdit;
    /**
     * 阈值编辑界面
     */
    private RelativeLayout editPanel;

    /**
     * The three edit-panel buttons are looked up again from the row each time showEditPanel runs,
     * so they refer to the most recently opened panel; onClick matches clicked views against them
     * by identity.
     */
    private Button cancelButton;
    private Button finishButton;
    private Button deleteButton;

    /**
     * Html 图标获取
     */
    Html.ImageGetter imageGetter = new ImageGetterImpl(this);

    /**
     * Set by showEditPanel on the first open and otherwise only through setLastPanel; when a
     * different row's panel opens, this one is hidden.
     */
    private RelativeLayout lastPanel;

    public CheckPreWarningListView(Context context) {
        super(context);
    }

    public CheckPreWarningListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckPreWarningListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static accessors give outside code read or write access to private fields and to
     * showEditPanel and updateTitle; each setter returns the value it stored.
     */
    public static int getMode(CheckPreWarningListView view) {
        return view.mode;
    }

    public static int setSelectedPosition(CheckPreWarningListView view, int position) {
        view.selectedPosition = position;
        return position;
    }

    public static RelativeLayout setLastPanel(CheckPreWarningListView view, RelativeLayout panel) {
        view.lastPanel = panel;
        return panel;
    }

    public static String setSelectedName(CheckPreWarningListView view, String name) {
        view.selectedName = name;
        return name;
    }

    public static void displayEditPanel(CheckPreWarningListView view, View itemView, String value) {
        view.showEditPanel(itemView, value);
    }

    public static WarningListAdapter getWarningAdapter(CheckPreWarningListView view) {
        return view.warningAdapter;
    }

    public static String setSelectedId(CheckPreWarningListView view, String id) {
        view.selectedId = id;
        return id;
    }

    public static void refreshTitle(CheckPreWarningListView view, int size) {
        view.updateTitle(size);
    }

    public static WarningListAdapter getHistoryAdapter(CheckPreWarningListView view) {
        return view.historyAdapter;
    }

    public static String getSelectedName(CheckPreWarningListView view) {
        return view.selectedName;
    }

    public static RelativeLayout getEditPanel(CheckPreWarningListView view) {
        return view.editPanel;
    }

    public static EditText getValueEdit(CheckPreWarningListView view) {
        return view.valueEdit;
    }

    public static Button getFinishButton(CheckPreWarningListView view) {
        return view.finishButton;
    }

    public static EditText getFocusEdit(CheckPreWarningListView view) {
        return view.focusEdit;
    }

    public static ListView getWarningListView(CheckPreWarningListView view) {
        return view.warningListView;
    }

    public static int getSelectedPosition(CheckPreWarningListView view) {
        return view.selectedPosition;
    }

    public static String getInputValue(CheckPreWarningListView view) {
        return view.inputValue;
    }

    /**
     * 请求数据
     */
    public void request() {
        // Nothing is sent when there is no account name. Otherwise the account is trimmed and
        // URL-encoded, state carries the current mode, and a missing user id becomes an empty
        // parameter. For account " ab " in mode 1 the url line ends with
        // &account=ab&state=1&userid=. Both exceptions are only printed, and nothing else happens.
        try {
            UserAccount ua = AppHolder.getUserAccount();
            if (ua != null && ua.getAccount() != null) {
                int instanceId = FrameManager.getInstanceId(this);
                StringBuilder sb = new StringBuilder();
                sb.append(requestTemplate);
                sb.append("&account=");
                sb.append(URLEncoder.encode(ua.getAccount().trim(), "UTF-8"));
                sb.append("&state=");
                sb.append(mode);
                sb.append("&userid=");
                sb.append(ua.getUserId() == null ? "" : URLEncoder.encode(ua.getUserId().trim(), "UTF-8"));
                AppHolder
                        .sendRequestWithParam(2105, 1313, instanceId, sb.toString());
            }

        } catch (InstanceIdException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-parses the pushed XML. Each <item> start creates a WarningItem, child tags fill its
     * fields, and the matching </item> appends it to the result. A <history> tag anywhere sets
     * historyCount, while other field tags outside an item are read but ignored. Non-numeric
     * state, type or history text is skipped for that field only. On a parse or IO error, items
     * completed before the error are still returned. Returns null for a null stream or when no
     * item was closed.
     */
    private ArrayList parseItems(InputStream is) {
        ArrayList list = null;
        if (is != null) {
            XmlPullParser parser;
            WarningItem item = null;
            try {
                parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Not an else-branch: an <item> tag also runs through the chain below,
                            // which matches none of the field names.
                            if ("item".equals(name)) {
                                item = new WarningItem(this);
                            }

                            if ("history".equals(name)) {
                                // nextText() reads the element's text and leaves the parser on its
                                // end tag, so the next() at the bottom of the loop moves past this
                                // element.
                                String text = parser.nextText();

                                try {
                                    if (text != null) {
                                        historyCount = Integer.parseInt(text);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if ("id".equals(name)) {
                                String text = parser.nextText();
                                if (item != null) {
                                    item.setId(text);
                                }
                            } else if ("stockinfo".equals(name)) {
                                String text = parser.nextText();
                                if (item != null) {
                                    item.setStockInfo(text);
                                }
                            } else if ("describe".equals(name)) {
                                String text = parser.nextText();
                                if (item != null) {
                                    item.setDescribe(text);
                                }
                            } else if ("datatime".equals(name)) {
                                String text = parser.nextText();
                                if (item != null) {
                                    item.setDataTime(text);
                                }
                            } else if ("template".equals(name)) {
                                String text = parser.nextText();
                                if (item != null) {
                                    item.setTemplate(text);
                                }
                            } else if ("value".equals(name)) {
                                String text = parser.nextText();
                                if (item != null) {
                                    item.setValue(text);
                                }
                            } else if ("state".equals(name)) {
                                String text = parser.nextText();
                                if (item != null && text != null) {
                                    try {
                                        item.setState(Integer.parseInt(text));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if ("type".equals(name)) {
                                String text = parser.nextText();
                                if (item != null && text != null) {
                                    try {
                                        item.setType(Integer.parseInt(text));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Closing an item commits it; resetting to null keeps stray field tags
                            // between items from being written into it.
                            if ("item".equals(name)) {
                                if (item != null) {
                                    if (list == null) {
                                        list = new ArrayList();
                                    }
                                    list.add(item);
                                    item = null;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // listTipsView is replaced only when at least one item was parsed, so an empty reply
            // keeps the previous list there.
            if (list == null || list.size() < 0) {
            } else {
                listTipsView = list;
            }
        } else {
            return null;
        }
        return list;
    }

    /**
     * Looks up the tabs, the empty-list hint, the add icon and the list, and applies theme colours
     * and drawables. It must run before initListeners, which attaches listeners to these views.
     * switchTab(0) highlights the current-alerts tab to match the mode initListeners sets.
     */
    private void initViews() {
        this.setBackgroundColor(ThemeUtil.getThemeColor(getContext(),
                R.color.global_bg));
        warningTab = (Button) findViewById(R.id.btn_warning);
        warnedTab = (Button) findViewById(R.id.btn_warned);
        switchTab(0);
        listTipsView2 = (TextView) findViewById(R.id.listtips);
        listTipsView2
                .setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.text_dark_color));
        addWarningView = (ImageView) findViewById(R.id.img_add_warning);
        addWarningView.setOnClickListener(this);
        addWarningView.setBackgroundResource(
                ThemeUtil.getThemeDrawable(getContext(), R.drawable.stock_warning_add_img));
        warningListView = (ListView) findViewById(R.id.prewarning_list);
        warningListView.setDivider(new ColorDrawable(ThemeUtil.getThemeColor(getContext(),
                R.color.list_divide_color)));
        warningListView.setDividerHeight(1);
        warningListView.setSelector(ThemeUtil.getThemeDrawable(getContext(),
                R.drawable.list_item_pressed_bg));
    }

    /**
     * Only paints the two tabs: 0 highlights the current-alerts tab and any other value the
     * history tab. Mode and adapter are left unchanged.
     */
    private void switchTab(int currentTabMode) {
        if (currentTabMode == 0) {
            warningTab.setTextColor(ThemeUtil.getThemeColor(getContext(),
                    R.color.lingzhanggu_select_textcolor));
            warningTab.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
                    R.drawable.btn_select_left_bg));
            warnedTab.setTextColor(ThemeUtil.getThemeColor(getContext(),
                    R.color.lingzhanggu_unselect_textcolor));
            warnedTab.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
                    R.drawable.btn_unselect_right_bg));
        } else {
            warningTab.setTextColor(ThemeUtil.getThemeColor(getContext(),
                    R.color.lingzhanggu_unselect_textcolor));
            warningTab.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
                    R.drawable.btn_unselect_left_bg));
            warnedTab.setTextColor(ThemeUtil.getThemeColor(getContext(),
                    R.color.lingzhanggu_select_textcolor));
            warnedTab.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
                    R.drawable.btn_select_right_bg));
        }
    }

    /**
     * 显示阈值编辑界面
     *
     * @param v     显示编辑界面的位置
     * @param value 当前的阈值
     */
    private void showEditPanel(View v, String value) {
        // Every lookup is relative to the row view v, so the fields below are rebound to this
        // row's panel and buttons each time a row is opened.
        editPanel = (RelativeLayout) v.findViewById(R.id.down1);
        TextView textView3 = (TextView) v.findViewById(R.id.option_split);
        textView3
                .setBackgroundColor(ThemeUtil.getThemeColor(getContext(), R.color.list_divide_color));

        finishButton = (Button) v.findViewById(R.id.btnFinish);
        finishButton.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
                R.drawable.stock_warning_del_btn));
        finishButton.setOnClickListener(this);
        finishButton
                .setTextColor(ThemeUtil.getThemeColor(getContext(), R.color.stock_warning_del_btn_textcolor));

        cancelButton = (Button) v.findViewById(R.id.btnCancel);
        cancelButton.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
                R.drawable.stock_warning_del_btn));
        cancelButton.setOnClickListener(this);
        cancelButton.setTextColor(ThemeUtil.getThemeColor(getContext(),
                R.color.stock_warning_del_btn_textcolor));

        deleteButton = (Button) v.findViewById(R.id.btnDelete);
        deleteButton.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
                R.drawable.stock_warning_del_btn));
        deleteButton.setOnClickListener(this);
        deleteButton.setTextColor(ThemeUtil.getThemeColor(getContext(),
                R.color.stock_warning_del_btn_textcolor));

        valueEdit = (EditText) v.findViewById(R.id.edtvalue);
        // 在编辑界面上显示当前需要编辑的价格
        this.valueEdit.setText(value);
        this.valueEdit.setTextColor(ThemeUtil.getThemeColor(getContext(),
                R.color.text_dark_color));
        // 将单行编辑框中的指针移至末尾
        this.valueEdit.setSelection(this.valueEdit.getText().length());
        valueEdit.setBackgroundResource(ThemeUtil.getThemeDrawable(getContext(),
                R.drawable.stock_warning_edit_bg));
        // Because edit-box clicks go through onClick, they also trigger the login check; once
        // logged in, the valueEdit branch does nothing.
        valueEdit.setOnClickListener(this);

        focusEdit = (EditText) v.findViewById(R.id.focus);

        // The first opened panel is remembered, and later a different remembered panel is hidden
        // so two rows are not left open. After the first time, lastPanel is not reassigned here.
        if (lastPanel == null) {
            lastPanel = (RelativeLayout) v.findViewById(R.id.down1);
        } else if (lastPanel != editPanel) {
            lastPanel.setVisibility(View.GONE);
        }

        editPanel.setVisibility(View.VISIBLE);

        // The panel is already visible before this slide-in animation starts; its listener
        // receives this view.
        final Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);

        a.setAnimationListener(new ShowAnimationListener(this));
        editPanel.startAnimation(a);
    }

    /**
     * Posted rather than run directly, so the refresh happens on the UI thread after the current
     * event, once the new adapter is attached.
     */
    private void refreshAdapter(WarningListAdapter warningAdapter2) {
        post(new AdapterRefresher(this, warningAdapter2));
    }

    @Override
    public void receive(ComponentEvent2 event) {
        if (event instanceof PushDataEvent) {
            PushDataEvent pushData = (PushDataEvent) event;

            // Parsing happens on the calling thread; only the resulting list, which may be null,
            // is posted to ListUpdater. parseItems also updates historyCount and listTipsView
            // along the way.
            ArrayList list = parseItems(new ByteArrayInputStream(pushData.getData()));

            post(new ListUpdater(this, list));
        }
    }

    /**
     * 初始化
     */
    private void initListeners() {
        // Initial mode is 1, matching the warning adapter attached below and the tab highlighted
        // in initViews.
        mode = 1;
        warningTab.setOnClickListener(this);
        warnedTab.setOnClickListener(this);

        im = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Both adapters are created once here and kept for the view's lifetime; the list starts on
        // warningAdapter.
        warningAdapter = new WarningListAdapter(this);
        historyAdapter = new WarningListAdapter(this);
        if (warningListView != null) {
            warningListView.setAdapter(warningAdapter);
            warningListView.setOnItemClickListener(itemClickListener);
        }
        // 添加back键的监听
        this.setOnKeyListener(new KeyListener(this));
    }

    /**
     * Sets the tab labels and the empty hint for the current mode. In mode 1 with size 0 and
     * historyCount 5 the labels read 预警中(0) and 历史预警(5), and the hint and add icon appear; with
     * size 3 they are hidden. In mode 3 only the history label changes, to size, and the hint and
     * icon are always hidden. Any other mode changes nothing.
     */
    private void updateTitle(int size) {
        if (mode == 1) {
            switchTab(0);
            warningTab.setText("预警中(" + size + ")");
            warnedTab.setText("历史预警(" + historyCount + ")");
            if (size == 0) {
                listTipsView2.setVisibility(View.VISIBLE);
                addWarningView.setVisibility(View.VISIBLE);
            } else {
                listTipsView2.setVisibility(View.GONE);
                addWarningView.setVisibility(View.GONE);
            }
        } else if (mode == 3) {
            switchTab(1);
            warnedTab.setText("历史预警(" + size + ")");
            listTipsView2.setVisibility(View.GONE);
            addWarningView.setVisibility(View.GONE);
        }
    }

    /**
     * Always returns 0; the command is not read.
     */
    public int OnNotifyProcess(String command) {
        return 0;
    }

    /**
     * The lifecycle callbacks with empty bodies here and below do nothing for this view.
     */
    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    /**
     * Every click first requires a logged-in account; otherwise only the login dialog appears and
     * the click is dropped. Views are compared by identity with the current fields, so edit
     * buttons match only for the panel opened most recently.
     */
    @Override
    public void onClick(View v) {
        if (!isLoggedIn()) {
            showLoginDialog();
        } else {
            if(v == finishButton) {
            	// Submits only when the box holds text and a row id is selected. Hiding starts
            	// before the task runs, and the entered text stays in inputValue, readable through
            	// getInputValue.
            	inputValue = valueEdit.getText().toString();
            	if (inputValue != null && !"".equals(inputValue) && selectedId != null) {
                      hideEditPanel();
                      new SubmitTask(this, null).execute(selectedId);
                  }
            }else if(v == valueEdit) {
            	
            }else if (v == cancelButton) {
                // Cancel hides the panel and the soft keyboard; it neither submits nor clears the
                // typed value.
                hideEditPanel();
                im.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);
            } else if (v == addWarningView) {
                RequestMessage request = new RequestMessage(1, 2820);
                if (request != null) {
                    AppHolder.dispatchAction(request);
                }
            } else if (v == deleteButton) {
                // Delete needs only a selected id; the typed value is ignored.
                if (selectedId != null) {
                    hideEditPanel();
                    new DeleteTask(this, null).execute(selectedId);
                }
            } else if (v == warningTab && mode != 1) {
                // Tab clicks act only when switching to the other mode: set the mode, attach that
                // tab's adapter, post a refresh, and request data carrying the new state. Clicking
                // the tab that is already active does nothing.
                mode = 1;
                warningListView.setAdapter(warningAdapter);
                refreshAdapter(warningAdapter);
                request();
            } else if (v == warnedTab && mode != 3) {
                mode = 3;
                warningListView.setAdapter(historyAdapter);
                refreshAdapter(historyAdapter);
                request();
            }
        }
    }


    /**
     * 返回键隐藏阈值编辑界面
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back while an edit panel is visible hides it without animation and consumes the key.
        // With no panel yet, or a hidden one, the key goes to the parent as usual.
        int keyCode = event.getKeyCode();
        Logger.debug("warnlist", "keyCode =" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editPanel != null && editPanel.getVisibility() == View.GONE) {
                // 直接返回
            } else if (editPanel != null && editPanel.getVisibility() == View.VISIBLE) {
                editPanel.setVisibility(View.GONE);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initListeners();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        // Releases this view from FrameManager; request() obtains its instance id from
        // FrameManager using the same view.
        FrameManager.release(this);
    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // A new title view with its own AddClickListener is built on every call; nothing is
        // cached.
        TitleStruct mTitleStruct = new TitleStruct();
        View addView = TitleButtonFactory.createTitleView(getContext(), R.drawable.titlebar_add_imgview_bg);
        addView.setOnClickListener(new AddClickListener(this));
        mTitleStruct.setCustomView(addView);
        return mTitleStruct;
    }

    private boolean isLoggedIn() {
        // True only when an account exists and does not report itself invalid; request() checks a
        // different condition, a non-null account name.
        boolean loggedIn = false;
        UserAccount ua = AppHolder.getUserAccount();
        if (ua != null && !ua.isInvalid()) {
            loggedIn = true;
        }
        return loggedIn;
    }

    //弹出登录对话框
    private void showLoginDialog() {
        // Dialog texts come from string resources; the positive, negative and dismiss listeners
        // each receive this view.
        String okButtonMessage = getResources().getString(
                R.string.btn_signin_str);
        String noButtonMessage = getResources().getString(
                R.string.button_cancel);
        String dialogTitleMessage = getResources().getString(
                R.string.notice);
        String dialogMessage = getResources().getString(
                R.string.price_warning_notice6);

        Dialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(dialogTitleMessage).setMessage(dialogMessage)
                .setPositiveButton(okButtonMessage, new LoginDialogListener(this))
                .setNegativeButton(noButtonMessage, new CancelDialogListener(this))
                .create();
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
    }

    private void hideEditPanel() {
        // Requires editPanel, which is set only by showEditPanel; this method only starts the
        // slide-out animation and changes no visibility itself.
        final Animation b = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
        b.setAnimationListener(new HideAnimationListener(this));
        editPanel.startAnimation(b);
    }

    /**
     * Unlike a tab click, no request is sent here, and nothing happens when the mode is already 1.
     */
    @Override
    public void onForeground() {
        // Mode is reset to 1, and the list adapter and tabs are switched back to match it.
        if (mode != 1) {
            mode = 1;
            warningListView.setAdapter(warningAdapter);
            refreshAdapter(warningAdapter);
            switchTab(0);
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam paramEntity) {

    }

    /**
     * Container callbacks have empty bodies; the view does nothing on these events.
     */
    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

}
