/*
 * Lays out an editing screen where the user types a money amount and fills in stock rows with a
 * volume and a price, then commits them to the TradeDataManager singleton. onFinishInflate caches
 * the child views and fills the amount from the stored settings. It then chooses between the
 * empty-state add logo and the table through updateVisibility. The ok button path in onClick
 * checks the amount and every row not marked for deletion, rebuilds the code list and item map,
 * may send a request for the current code, and reloads the table. The table calls back through
 * notifyDeleteButton and notifyaddlogo to swap the delete bar, add logo and ok button, and receive
 * handles the reply to an add request.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.TouchDragListener;
import com.evtanix.optimize.TouchDropListener;
import com.evtanix.optimize.TouchRemoveListener;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.LeftMoneyTextWatcher;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.NoticeDialogClickListener;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ByteDataEvent;
import com.evtanix.optimize.LeftMoneyAddedRunnable;
import com.evtanix.optimize.AddStockClickListener;
import com.evtanix.optimize.DeleteButtonListener;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.TradeDataManager;
import com.evtanix.optimize.ChicangItem;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Registered as the table's DeleteButtonListener and scroll listener, so check-box changes and
 * scrolls in the table reach this layout; most view fields are only set once onFinishInflate has
 * run, and methods that use them assume it has.
 */
public class ChicangSetLayout extends RelativeLayout implements View.OnClickListener, AbsListView.OnScrollListener, ComponentLifecycle2, ComponentContainerListener, ComponentHost, TouchDragListener, TouchDropListener, TouchRemoveListener, DeleteButtonListener {
    /**
     * Describes one to eight digits, e.g. "12345678" fits while nine digits do not; it is handed
     * out through getIntegerPattern.
     */
    private static final Pattern integerPattern = Pattern.compile("[0-9]{1,8}");
    /**
     * Describes one to eight digits, a dot, then at most two digits up to the end, so "1234.5" and
     * "1234." fit while "1234.567" does not; handed out through getDecimalPattern.
     */
    private static final Pattern decimalPattern = Pattern.compile("[0-9]{1,8}\\.[0-9]{0,2}$");
    private EditText leftMoneyEdit;
    private Button okButton;
    private ChicangSetTable chicangTable;
    private LinearLayout tableHeaderLayout;
    private LinearLayout deleteBarLayout;
    private LinearLayout addLogoLayout;
    private TextView moneyLabel;
    private LinearLayout tableHeader;
    private TextView titleView;
    private TextView countView;
    private TextView originalPriceView;
    private ImageView addLogoView;
    private ImageView deleteIconView;
    private TextView syzjView;
    private TextView orderListView;
    private TextView deleteItemView;
    /**
     * Created in both constructors with a reference to this layout, and attached to leftMoneyEdit
     * in onFinishInflate.
     */
    TextWatcher textWatcher;

    public int OnNotifyProcess(String content) {
        return 0;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void drag(int from, int to) {
    }

    public void drop(int from, int to) {
    }

    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Builds a new title on each call, with one right-hand image button whose clicks go to an
     * AddStockClickListener bound to this layout.
     */
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        View imgAddStockBtn = TitleButtonFactory.createTitleImageButton(this.getContext(), R.drawable.mytrade_add);
        imgAddStockBtn.setOnClickListener(new AddStockClickListener(this));
        titleStruct.setRightButton(imgAddStockBtn);
        return titleStruct;
    }

    public void lock() {
    }

    /**
     * The delete bar and the ok button are shown one at a time: while rows are checked for
     * deletion the bar takes the ok button's place. Nothing happens until both views have been
     * looked up.
     */
    public void notifyDeleteButton(Boolean show) {
        if (this.deleteBarLayout != null && this.okButton != null) {
            if (show) {
                this.deleteBarLayout.setVisibility(View.VISIBLE);
                this.okButton.setVisibility(View.GONE);
            } else {
                this.deleteBarLayout.setVisibility(View.GONE);
                this.okButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Showing the add logo also hides the ok button, but hiding the logo leaves the ok button as
     * it is; only addLogoLayout is null-checked, so okButton must already be set when show is
     * true.
     */
    public void notifyaddlogo(Boolean show) {
        if (this.addLogoLayout != null) {
            if (show) {
                this.addLogoLayout.setVisibility(View.VISIBLE);
                this.okButton.setVisibility(View.GONE);
            } else {
                this.addLogoLayout.setVisibility(View.GONE);
            }
        }

    }

    public void onActivity() {
    }

    /**
     * The keyboard is hidden first, then the typed amount is stored and the table saves its
     * visible rows; both saves are skipped while the table has not been looked up.
     */
    public void onBackground() {
        this.hideKeyboard();
        if (this.chicangTable != null) {
            this.saveLeftMoney();
            this.chicangTable.onBackground();
        }
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Handles three sources: the add-logo image sends a RequestMessage through AppHolder, the
     * delete bar removes the checked rows at once, and the ok button runs the commit below.
     */
    public void onClick(View view) {
        if (view.getId() != R.id.mytrade_ok_button) {
            if (view == this.addLogoView) {
                RequestMessage requestMessage = new RequestMessage(1, 2302);
                AppHolder.dispatchAction(requestMessage);
            } else if (view.getId() == R.id.mytrade_delte_bar) {
                this.chicangTable.deleteStock();
            }

        } else {
            // A blank amount stops here with a notice dialog, before anything is stored.
            String leftMoney = this.leftMoneyEdit.getText().toString();
            if (leftMoney == null || "".equals(leftMoney.trim())) {
                this.showNoticeDialog(this.getContext().getResources().getString(R.string.please_enter_money));
                return;
            }

            // A trailing dot such as "12." is refused with a toast; the string has at least one
            // character here because a blank one already returned.
            char lastChar = leftMoney.charAt(leftMoney.length() - 1);
            if ('.' == lastChar) {
                ToastBuilder.makeText(this.getContext(), this.getContext().getResources().getString(R.string.wrong_input), 2000, 0).show();
                return;
            }

            TradeDataManager tradeManager = TradeDataManager.getInstance();
            Hashtable leftMoneySettings = tradeManager.getLeftMoneySettings();
            // The amount goes into the general settings table and into the leftMoney settings
            // table, which is cleared first so it keeps only this key; a missing table is created
            // and handed to the manager.
            tradeManager.getSettings().put(TradeDataManager.keys[1], leftMoney);
            if (leftMoneySettings != null) {
                leftMoneySettings.clear();
                leftMoneySettings.put(TradeDataManager.keys[1], leftMoney);
            } else {
                Hashtable newSettings = new Hashtable();
                newSettings.put(TradeDataManager.keys[1], leftMoney);
                tradeManager.setLeftMoneySettings(newSettings);
            }

            // Visible row edits are copied into the items before the adapter is read, so the
            // checks below see what is on screen.
            ArrayList deleteList = this.chicangTable.getmDeleteStockList();
            this.chicangTable.saveChicangSetData();
            ArrayList codeList = null;
            HashMap itemMap = null;
            boolean hasDeleted = false;
            int count = this.chicangTable.getAdapter().getCount();

            // Rows whose trimmed code is in the delete list are skipped; every other row needs a
            // volume and a price that neither ends in a dot nor parses to zero, e.g. "0.00" parses
            // to 0.0 and is refused. Any failure returns before setStockList, so nothing collected
            // in this loop is stored.
            for (int index = 0; index < count; ++index) {
                ChicangItem item = (ChicangItem) this.chicangTable.getAdapter().getItem(index);
                String stockCode = item.stockCode.trim();
                if (deleteList != null && deleteList.contains(stockCode)) {
                    if (codeList == null) {
                        hasDeleted = true;
                    }
                } else {
                    String volume = item.volume;
                    if (volume == null || "".equals(volume)) {
                        this.showNoticeDialog(this.getContext().getResources().getString(R.string.please_enter_chicang));
                        return;
                    }

                    String price = item.price;
                    if (price == null || "".equals(price)) {
                        this.showNoticeDialog(this.getContext().getResources().getString(R.string.please_enter_price));
                        return;
                    }

                    if (price != null && price.length() >= 1) {
                        char lastPriceChar = price.charAt(price.length() - 1);
                        if ('.' == lastPriceChar) {
                            ToastBuilder.makeText(this.getContext(), this.getContext().getResources().getString(R.string.wrong_input), 2000, 0).show();
                            return;
                        }

                        double priceValue = Double.parseDouble(price);
                        if (priceValue == 0.0D) {
                            ToastBuilder.makeText(this.getContext(), this.getContext().getResources().getString(R.string.zero_input), 2000, 0).show();
                            return;
                        }
                    }

                    // The list and map are created lazily, so when every row is deleted or the
                    // table is empty, both stay null and null is passed to setStockList and
                    // setStockMap.
                    if (codeList == null) {
                        codeList = new ArrayList();
                        itemMap = new HashMap();
                    }

                    codeList.add(stockCode);
                    itemMap.put(stockCode, item);
                }
            }

            tradeManager.setStockList(codeList);
            tradeManager.setStockMap(itemMap);
            // The request for the current code goes out only when a current code and a non-blank
            // temp code exist; with a temp code ending in "=", it also needs hasDeleted.
            // instanceId stays 0 when FrameManager cannot resolve this view.
            String currentCode = TradeDataManager.getInstance().getCurrentCode();
            if (currentCode != null) {
                int instanceId = 0;

                try {
                    instanceId = FrameManager.getInstanceId(this);
                } catch (InstanceIdException e) {
                    e.printStackTrace();
                }

                String tempCode = tradeManager.getTempCode();
                if (tempCode != null && !"".equals(tempCode.trim())) {
                    if (tempCode.endsWith("=")) {
                        if (hasDeleted) {
                            AppHolder.sendRequestWithParam(2254, 1310, instanceId, currentCode);
                        }
                    } else {
                        AppHolder.sendRequestWithParam(2254, 1310, instanceId, currentCode);
                    }
                }
            }

            // Deleted codes are removed from the manager after the new list is set; the table then
            // reloads from the manager, which also empties its delete list, and clearChoices drops
            // the check marks.
            if (deleteList != null) {
                for (String deleteCode : (ArrayList<String>) deleteList) {
                    tradeManager.removeStockCode(deleteCode);
                }
            }

            this.chicangTable.init();
            this.chicangTable.getAdapter().notifyDataSetChanged();
            this.chicangTable.clearChoices();
        }
    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerForeground() {
    }

    public void onComponentContainerRemove() {
    }

    /**
     * initViews must run before the watcher is attached, and okButton, chicangTable and
     * tableHeaderLayout must be looked up before updateVisibility, which uses all of them.
     * tableHeaderLayout is found by the same id as tableHeader. A missing stored amount leaves the
     * field empty.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
        this.leftMoneyEdit.addTextChangedListener(this.textWatcher);
        this.okButton = (Button) this.findViewById(R.id.mytrade_ok_button);
        this.okButton.setOnClickListener(this);
        this.chicangTable = (ChicangSetTable) this.findViewById(R.id.chicanglistview);
        this.chicangTable.setDeleteButtonListener(this);
        this.tableHeaderLayout = (LinearLayout) this.findViewById(R.id.tablehead);
        Hashtable settings = TradeDataManager.getInstance().getSettings();
        this.updateVisibility();
        String money = null;
        if (settings != null) {
            money = (String) settings.get(TradeDataManager.keys[1]);
        }

        if (money != null) {
            this.leftMoneyEdit.setText(money);
        } else {
            this.leftMoneyEdit.setText("");
        }

        this.chicangTable.getAdapter().notifyDataSetChanged();
        this.chicangTable.setOnScrollListener(this);
    }

    public void onForeground() {
        if (this.chicangTable != null) {
            this.chicangTable.onForeground();
        }

    }

    public void onPageFinishInflate() {
    }

    public void onRemove() {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Value 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL: the visible rows' edits are saved as a
     * touch scroll starts, before their views are reused for other positions.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 1) {
            this.chicangTable.saveChicangSetData();
        }

    }

    /**
     * param must be non-null here. The table adds a row when the param carries a StockInfo2, then
     * visibility is recomputed from the manager's code list, so the add logo gives way to the
     * table once a code exists.
     */
    public void parseRuntimeParam(RuntimeParam param) {
        if (param.getType() == 30 && ((RuntimeParamValue) param.getValue()).getId() == 6093) {
        }

        if (this.chicangTable != null) {
            this.chicangTable.parseRuntimeParam(param);
        }

        this.updateVisibility();
    }

    /**
     * A ByteDataEvent whose bytes decode, in the default charset, to exactly "1" counts as
     * success: the manager's login and session state is reset, the temp code becomes the selected
     * code, data is saved, and LeftMoneyAddedRunnable is posted to the UI thread to run after this
     * call returns. Any other payload shows the failure toast with the decoded code appended, and
     * other event types show it without a code.
     */
    public void receive(ComponentEvent2 event) {
        Logger.printLog("sendlog", "ChicangSetLayout receive data");
        if (event instanceof ByteDataEvent) {
            ByteDataEvent paramEvent = (ByteDataEvent) event;
            byte[] data = paramEvent.getData();
            String code = new String(data);
            if ("1".equals(code)) {
                TradeDataManager tradeMgr = TradeDataManager.getInstance();
                tradeMgr.setLoginState("-1");
                tradeMgr.clearStockData();
                tradeMgr.setLoggedIn(this.getContext(), true);
                tradeMgr.clearSession();
                tradeMgr.getSettings();
                tradeMgr.getCodeList();
                tradeMgr.getStockMap();
                String tempCode = TradeDataManager.getInstance().getTempCode();
                TradeDataManager.getInstance().setSelectedCode(tempCode);
                TradeDataManager.getInstance().saveData();
                ToastBuilder.makeText(this.getContext(), this.getContext().getResources().getString(R.string.leftmoney_add_succ), 2000, 0).show();
                this.post(new LeftMoneyAddedRunnable(this, tempCode));
            } else {
                ToastBuilder.makeText(this.getContext(), this.getContext().getResources().getString(R.string.leftmoney_add_fail) + "code=" + code, 2000, 0).show();
            }
        } else {
            ToastBuilder.makeText(this.getContext(), this.getContext().getResources().getString(R.string.leftmoney_add_fail), 2000, 0).show();
        }

    }

    public void remove(int which) {
    }

    public void request() {
    }

    public void unlock() {
    }

    public ChicangSetLayout(Context context) {
        super(context);
        this.textWatcher = new LeftMoneyTextWatcher(this);
    }

    public ChicangSetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textWatcher = new LeftMoneyTextWatcher(this);
    }

    /**
     * Static accessor for the amount field; it is null before onFinishInflate.
     */
    public static EditText getLeftMoneyEdit(ChicangSetLayout layout) {
        return layout.leftMoneyEdit;
    }

    public static Pattern getIntegerPattern() {
        return integerPattern;
    }

    /**
     * The dialog's ok button is found by id inside the dialog and gets a NoticeDialogClickListener
     * holding this layout and the dialog.
     */
    private void showNoticeDialog(String message) {
        Dialog dialog = DialogFactory.createNoticeDialog(this.getContext(), this.getContext().getResources().getString(R.string.revise_notice), message, this.getContext().getResources().getString(R.string.label_ok_key));
        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new NoticeDialogClickListener(this, dialog));
        dialog.show();
    }

    public static Pattern getDecimalPattern() {
        return decimalPattern;
    }

    /**
     * Caches the child views, applies theme colors, and makes this layout the click listener of
     * the delete bar and the add-logo image; onClick tells them apart by id and by identity.
     */
    private void initViews() {
        this.setBackgroundColor(ThemeUtil.getColor(this.getContext(), R.color.global_bg));
        this.moneyLabel = (TextView) this.findViewById(R.id.textView2);
        this.leftMoneyEdit = (EditText) this.findViewById(R.id.leftMoney);
        this.tableHeader = (LinearLayout) this.findViewById(R.id.tablehead);
        this.titleView = (TextView) this.findViewById(R.id.chicang_set_navi_title);
        this.countView = (TextView) this.findViewById(R.id.chicnag_count);
        this.originalPriceView = (TextView) this.findViewById(R.id.original_price);
        this.addLogoLayout = (LinearLayout) this.findViewById(R.id.addchicang_logo_layout);
        this.deleteBarLayout = (LinearLayout) this.findViewById(R.id.mytrade_delte_bar);
        this.syzjView = (TextView) this.findViewById(R.id.mytrade_syzj);
        this.orderListView = (TextView) this.findViewById(R.id.order_list);
        this.deleteItemView = (TextView) this.findViewById(R.id.delete_item);
        this.addLogoView = (ImageView) this.findViewById(R.id.addchicang_logo);
        this.deleteIconView = (ImageView) this.findViewById(R.id.btn_selfcode_delete);
        this.applyTextColors();
        this.deleteBarLayout.setOnClickListener(this);
        this.addLogoView.setOnClickListener(this);
    }

    /**
     * All text views get the same theme color, and backgrounds are resolved through ThemeUtil so
     * they follow the current theme; the padding dimension is truncated to whole pixels.
     */
    private void applyTextColors() {
        int color = ThemeUtil.getColor(this.getContext(), R.color.text_dark_color);
        this.moneyLabel.setTextColor(color);
        this.leftMoneyEdit.setTextColor(color);
        this.titleView.setTextColor(color);
        this.countView.setTextColor(color);
        this.originalPriceView.setTextColor(color);
        this.syzjView.setTextColor(color);
        this.orderListView.setTextColor(color);
        this.deleteItemView.setTextColor(color);
        this.tableHeader.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.mytrade_fenleizj_bg));
        this.syzjView.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.mytrade_fenleizj_bg));
        this.syzjView.setPadding((int) this.getContext().getResources().getDimension(R.dimen.mytrade_padding), 0, 0, 0);
        this.leftMoneyEdit.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.stocksearch_background));
        this.addLogoView.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.mytrade_addchicang));
        this.deleteBarLayout.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.btn_deltbar));
        this.deleteIconView.setBackgroundResource(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.selfcode_edit_delt));
    }

    /**
     * Does nothing when there is no context holder or no focused view; the focused view can be
     * anywhere in the activity, not only inside this layout.
     */
    private void hideKeyboard() {
        ComponentHost2 host = AppHolder.getContextHolder();
        if (host != null) {
            View currentFocus = host.getActivity().getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager inputManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * A null or empty code list shows the add logo and hides the table and the ok button;
     * otherwise the reverse. The header is visible in both cases, and postInvalidate asks for a
     * redraw from any thread.
     */
    private void updateVisibility() {
        List codeList = TradeDataManager.getInstance().getCodeList();
        if (codeList == null || codeList.isEmpty()) {
            this.tableHeaderLayout.setVisibility(View.VISIBLE);
            this.addLogoLayout.setVisibility(View.VISIBLE);
            this.chicangTable.setVisibility(View.GONE);
            this.okButton.setVisibility(View.GONE);
        } else {
            this.tableHeaderLayout.setVisibility(View.VISIBLE);
            this.chicangTable.setVisibility(View.VISIBLE);
            this.addLogoLayout.setVisibility(View.GONE);
            this.okButton.setVisibility(View.VISIBLE);
        }

        this.postInvalidate();
    }

    /**
     * Unlike the ok path, this clears the whole general settings table, so afterwards it holds
     * only the amount key; empty text leaves the settings untouched, and no format check is made.
     */
    private void saveLeftMoney() {
        if (this.leftMoneyEdit != null) {
            String leftMoney = this.leftMoneyEdit.getText().toString();
            if (leftMoney != null && !"".equals(leftMoney)) {
                TradeDataManager tradeManager = TradeDataManager.getInstance();
                Hashtable settings = tradeManager.getSettings();
                if (settings != null) {
                    settings.clear();
                    settings.put(TradeDataManager.keys[1], leftMoney);
                } else {
                    settings = new Hashtable();
                    settings.put(TradeDataManager.keys[1], leftMoney);
                    tradeManager.setSettings(settings);
                }
            }
        }

    }
}
