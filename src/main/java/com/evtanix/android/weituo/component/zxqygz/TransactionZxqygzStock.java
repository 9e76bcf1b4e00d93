/*
 * An Android order-entry panel for buying or selling. It lets the user pick a code, fill in price
 * and volume and the transfer-method details, checks the input, and sends a newline-separated
 * ctrlcount/ctrlid/ctrlvalue order request. Buy or sell is fixed by a boolean style attribute read
 * at construction. After that flag and the view-wiring in initViews, the lifecycle callbacks run
 * in order: onForeground registers adapters, keyboards and the theme; onBackground and onRemove
 * release them, and onRemove also nulls the handler. Later events are therefore guarded by null
 * checks. Incoming events from receive are queued on the handler, and the message's what code
 * selects the work. Static accessors at the end expose private state to other classes that receive
 * this panel as an argument.
 */
package com.evtanix.android.weituo.component.zxqygz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.BackActionListener;
import com.evtanix.optimize.BaseRequest;
import com.evtanix.optimize.CancelableTask;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.CtrlStruct;
import com.evtanix.optimize.DangerDialogCancelListener;
import com.evtanix.optimize.DangerDialogContinueListener;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.ErrorDialogOkListener;
import com.evtanix.optimize.FocusHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.FrameResponseRunnable;
import com.evtanix.optimize.GzInfoCancelListener;
import com.evtanix.optimize.GzInfoConfirmListener;
import com.evtanix.optimize.ImeActionListener;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.KeyboardActionHandler;
import com.evtanix.optimize.KeyboardActionListener;
import com.evtanix.optimize.KeyboardHelper;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.OrderCancelListener;
import com.evtanix.optimize.OrderConfirmDismissListener;
import com.evtanix.optimize.OrderConfirmListener;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.PriceSelectListener;
import com.evtanix.optimize.PriceWatcher;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ResponseDialogDismissListener;
import com.evtanix.optimize.ResponseDialogOkListener;
import com.evtanix.optimize.ResponseListener;
import com.evtanix.optimize.ResultDialogDismissListener;
import com.evtanix.optimize.ResultDialogOkListener;
import com.evtanix.optimize.ResultMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.SearchAdapterListener;
import com.evtanix.optimize.SearchLogAdapter;
import com.evtanix.optimize.SearchSlideOutListener;
import com.evtanix.optimize.ShiJiaDialogRunnable;
import com.evtanix.optimize.ShowSpinnerRunnable;
import com.evtanix.optimize.SpinnerDismissListener;
import com.evtanix.optimize.SpinnerItemClickListener;
import com.evtanix.optimize.StockCodeWatcher;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StockListAdapter;
import com.evtanix.optimize.StockListItem;
import com.evtanix.optimize.StockSearchAdapter;
import com.evtanix.optimize.StockSelectListener;
import com.evtanix.optimize.StockStatusRunnable;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TickTask;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.TransitionStockInfo;
import com.evtanix.optimize.VolumeWatcher;
import com.evtanix.optimize.ZxqygzHandler;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransactionZxqygzStock extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, ComponentLifecycle2,
        ComponentContainerListener, ComponentHost, BackActionListener, ImeActionListener, SpinnerItemClickListener,
        StockSelectListener, ResponseListener, SearchAdapterListener, PriceSelectListener {
    /**
     * Used by isDigital: the whole string must be a positive integer without leading zeros, so
     * "100" matches and "0", "012" and "" do not.
     */
    private static final Pattern positiveIntPattern = Pattern.compile("[1-9]\\d*");

    /**
     * Matches digits only, including the empty string; checkPriceInput rejects empty input before
     * using it.
     */
    private static final Pattern digitsPattern = Pattern.compile("[0-9]*");
    /**
     * Starts out allowing one to three decimals, but checkPriceInput replaces this shared static
     * with an any-length-decimal pattern on every call.
     */
    private static Pattern decimalPattern = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
    /**
     * Default two-decimal format that getPriceFormat returns when the price step has fewer than
     * three decimals.
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Static, so it is shared by every instance; showResultDialog overwrites it with 2682 in sell
     * mode and getFrameId reads it.
     */
    private static int frameId = 2604;

    private static int defaultFrameId = 20501;

    /**
     * Filled by parseStockConfig from the config entry keyed "1": even-position tokens of the
     * "|"-split value go to the codes vector and odd-position tokens to the names vector. The 2, 4
     * and 5 sets below follow the same rule for their keys.
     */
    private Vector codes1List = new Vector();
    private Vector codes2List = new Vector();
    private Vector names1List = new Vector();
    private Vector names2List = new Vector();
    /**
     * Array copy of names1List, built by parseStockConfig only when that list is non-empty,
     * otherwise left null.
     */
    private String[] names1Array = null;
    private String[] names2Array = null;

    private Vector codes4List = new Vector();
    private Vector codes5List = new Vector();
    private Vector names4List = new Vector();
    private Vector names5List = new Vector();
    private String[] names4Array = null;
    private String[] names5Array = null;

    private View inputContainer = null;
    private Animation slideOutAnim;

    private AutoCompleteTextView stockCodeInput;
    private TextView stockNameText;
    private EditText priceInput;
    private EditText volumeInput;
    private Button submitButton;
    private Button cxButton;

    private ListView resultList;
    private LinearLayout gzInfoLayout;
    private RelativeLayout spinLayout;
    private RelativeLayout transferLayout;
    private boolean gzInfoShown;
    /**
     * Written and read only through the static setSpinnerIndex and getSpinnerIndex accessors.
     */
    private int spinnerIndex = 0;
    private TextView priceMinusText;
    private TextView pricePlusText;
    private TextView couldBuyText;
    private TextView lowLimitTitle;
    private TextView highLimitTitle;
    private TextView lowLimitView;
    private TextView highLimitView;
    private TextView transferText;
    private TextView accountText;// 账号
    private TextView contractText;// 约定号
    private TextView seatText;// 席位号
    private StockWDMMView fiveBuySaleView;
    private int marginLeft;
    private int marginRight;

    private boolean isInited = false; // 界面初始化只执行一次
    /**
     * Stays true across later initViews runs, so the text watchers are added to the input fields
     * only once even when isInited is cleared again.
     */
    private boolean listenersAdded = false;
    private boolean isBuyMode;
    /**
     * Set when parseRuntimeParam receives a transition from frame "3304". While set, request()
     * skips re-querying the current stock and setSbValue preselects item 1; clear(..., false)
     * resets it.
     */
    private boolean isRecordMode = false;
    private boolean isBackground = false;

    public HexinSpinnerExpandViewWeiTuo spinnerView = null;
    PopupWindow popupWindow = null;
    private String extraInfo;

    private String stockName;
    private String stockStatus;
    private String downLimitPrice;
    private String interestPrice;
    private String upLimitPrice;
    private String fullPrice;
    private String availableVolume;
    private String availableUnit;
    /**
     * Code prefixes that make getCodeType return 2 (two price decimals); any other code gets 3 and
     * its prices are left unformatted.
     */
    private String[] stockCodePrefixes = null;
    /**
     * Step used by the price minus/plus buttons. setAddAndSubButtonText derives it from the server
     * price's decimal count; resetPriceStep puts it back to 0.01.
     */
    private double priceStep = 0.01;
    private StockInfo2 currentStock = null;

    private boolean inInterestMode = false; // 是否是利息模式
    /**
     * Holds one FocusHolder per input in the order code (index 0), price (1), volume (2); built by
     * initFocusHelpers and set to null by releaseFocusHelpers.
     */
    private ArrayList focusHelpers;
    private WeiTuoChicangStockListZxqygz holdingList; // 持仓类&可撤单类listView

    private ZxqygzHandler handler;
    private TickTask tickTask;

    /**
     * Feature-flag value read in applyTheme; 10000 selects the button style that shows the numeric
     * step on the price buttons.
     */
    private int priceImageMode = -1;

    private StockListAdapter stockListAdapter;
    private SearchLogAdapter searchLogAdapter;
    private StockSearchAdapter stockSearchAdapter;
    private String searchStockName;

    /**
     * Task stored through setPendingRequest; onRemove cancels it and drops the reference.
     */
    private CancelableTask pendingRequest;
    private String pendingText;
    private String pendingValue;
    /**
     * Raw map from config key to a "|"-separated code/name list. It is seeded from the account
     * info and extended by receiveData.
     */
    private HashMap configMap;
    /**
     * Listener handed to each custom keyboard when it is shown, built around this panel.
     */
    private KeyboardActionListener dataListener = new KeyboardActionHandler(this);

    /**
     * Spinner items for the current side, loaded in initViews; clear() reposts the spinner with
     * these at index 0.
     */
    private String[] transferOptions = {" "};
    /**
     * Items the spinner shows when the user taps it; replaced by setSbValue with the list for the
     * chosen transfer value.
     */
    private String[] currentTransferOptions = {" "};
    private String transferValue = "";
    private int selectedSpinnerIndex = 0;// 下拉框选中第几个item
    private String contractNo = "";
    private String oppositeSeat = "";
    private String reservedValue = "";
    private String reservedText = "";
    private String oppositeAccount = "";
    private String sourceCode = "";

    /**
     * Read once in initViews from the "wenjiaosuo" feature flag, default 10000.
     */
    private int shareMode; // 为0时按份额代码显示

    /**
     * This constructor does not call init, so isBuyMode keeps its Java default of false; views are
     * still wired in onFinishInflate.
     */
    public TransactionZxqygzStock(Context context) {
        super(context);
    }

    /**
     * Inflated with a style: init reads the buy/sell flag before onFinishInflate wires the views.
     */
    public TransactionZxqygzStock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TransactionZxqygzStock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads attribute index 0 of the Transaction style set as the buy flag, defaulting to true
     * (buy), and recycles the TypedArray as the API requires.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.Transaction);
        isBuyMode = a.getBoolean(0, true);
        a.recycle();
    }

    /**
     * Gives the title bar the cancel-order button; it must already have been found by initViews,
     * which onFinishInflate runs first.
     */
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        // A view can have only one parent, so the button is detached from the layout before the
        // title bar adopts it.
        if (cxButton.getParent() != null) {
            ((ViewGroup) cxButton.getParent()).removeView(cxButton);
        }
        title.setRightButton(cxButton);
        title.setShowLeft(true);
        title.setShowRight(true);
        cxButton.setOnClickListener(this);
        return title;
    }

    /**
     * Wires every view, adapter and helper once per isInited cycle. The cxButton click clears
     * isInited, so the next onForeground runs this again on the same view tree. It creates a fresh
     * handler, search adapters, TickTask and spinner post, while listenersAdded keeps text
     * watchers from being stacked.
     */
    private void initViews() {
        if (!isInited) { // 先初始化panel的界面
            isInited = true;
            Resources resources = getContext().getResources();
            marginLeft = (int) resources.getDimension(R.dimen.weituo_transaction_input_margin_left);
            marginRight = (int) resources.getDimension(R.dimen.weituo_transaction_input_margin_right);
            String stk_codes_str = resources.getString(R.string.stock_codes);
            // The colon-separated prefix list comes from resources; the built-in list is used only
            // if that lookup yields null.
            if (stk_codes_str == null) {
                stockCodePrefixes = new String[] {"00", "01", "02", "09", "104", "105", "106", "107", "110", "113", "12", "13", "19", "200", "203",
                        "40", "43", "3", "6"};
            } else {
                stockCodePrefixes = stk_codes_str.split(":");
            }
            handler = new ZxqygzHandler(this);
            fiveBuySaleView = (StockWDMMView) findViewById(R.id.five_buy_sale); // 5档买卖盘
            fiveBuySaleView.addStockWDMMSelectChangeListner(this);

            stockCodeInput = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
            stockCodeInput.setOnKeyListener(this);
            stockCodeInput.setOnFocusChangeListener(this);
            stockCodeInput.setOnItemClickListener(this);
            stockCodeInput.setOnClickListener(this);
            // Guarded by listenersAdded because addTextChangedListener appends, and a second
            // initViews run would otherwise attach a second watcher to the same field.
            if (!listenersAdded) stockCodeInput.addTextChangedListener(new StockCodeWatcher(this));
            stockSearchAdapter = new StockSearchAdapter(getContext(), null, true);
            stockSearchAdapter.setFilterMode(false);
            stockSearchAdapter.setListener(this);
            stockCodeInput.setAdapter(stockSearchAdapter);

            stockNameText = (TextView) findViewById(R.id.stockname);
            resultList = (ListView) findViewById(R.id.listView);
            resultList.setOnItemClickListener(this);
            resultList.setOnTouchListener(this);

            Cursor searchLogCursor = getSearchLogCursor();
            searchLogAdapter = new SearchLogAdapter(getContext(), searchLogCursor);
            // Kept once found, because getTitleStruct removes the button from this layout, after
            // which findViewById would no longer reach it.
            if (cxButton == null) { // 撤单按钮
                cxButton = (Button) findViewById(R.id.btnCx);
            }
            // Buy mode lists the stored search log; sell mode lists the account's stocks, filled
            // later by setListData.
            if (isBuyMode) { // 处理搜索记录
                resultList.setAdapter(searchLogAdapter);
                // An empty search log hides the whole stock_search panel until loadSearchLog finds
                // entries.
                if (searchLogAdapter.getCount() <= 0) {
                    LinearLayout ll = (LinearLayout) findViewById(R.id.stock_search);
                    ll.setVisibility(View.GONE);
                }

            } else { // 处理股票列表
                stockListAdapter = new StockListAdapter(getContext());
                resultList.setAdapter(stockListAdapter);
            }

            slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

            priceMinusText = (TextView) findViewById(R.id.content_price_sub);
            pricePlusText = (TextView) findViewById(R.id.content_price_add);
            priceMinusText.setOnClickListener(this);
            pricePlusText.setOnClickListener(this);

            couldBuyText = (TextView) findViewById(R.id.couldbuy);
            lowLimitTitle = (TextView) findViewById(R.id.dieting_title);
            highLimitTitle = (TextView) findViewById(R.id.zhangting_title);
            lowLimitView = (TextView) findViewById(R.id.dietingprice);
            highLimitView = (TextView) findViewById(R.id.zhangtingprice);
            // 股数
            volumeInput = (EditText) findViewById(R.id.stockvolume);
            volumeInput.setOnKeyListener(this);
            volumeInput.setOnFocusChangeListener(this);
            volumeInput.setOnClickListener(this);
            if (!listenersAdded) volumeInput.addTextChangedListener(new VolumeWatcher(this));
            submitButton = (Button) findViewById(R.id.btn_transaction);
            submitButton.setOnClickListener(this);

            // 可撤单、持仓
            holdingList = (WeiTuoChicangStockListZxqygz) findViewById(R.id.chicang_stock_list);
            holdingList.setInTransaction(true);
            holdingList.addItemClickStockSelectListner(this);
            // Reuses the stock config cached on the account info. If there is none, an empty map
            // is made so receiveData can still put entries into it.
            configMap = DataCenter.getManager().getAccountInfo().getStockConfig();
            if (configMap != null) {
                parseStockConfig();
            } else {
                configMap = new HashMap();
            }
            tickTask = new TickTask(this, 1);
            // 委托价格
            priceInput = (EditText) findViewById(R.id.stockprice);
            priceInput.setOnKeyListener(this);
            priceInput.setOnFocusChangeListener(this);
            priceInput.setOnClickListener(this);
            if (!listenersAdded) priceInput.addTextChangedListener(new PriceWatcher(this));

            // When the flag is 0 the code field is labelled as a share code and the name label
            // starts empty; clear() and setCtrlStruct also branch on this value.
            shareMode = AppHolder.getFeatureFlags().getInt("wenjiaosuo", 10000);
            if(shareMode == 0){
                stockCodeInput.setHint("份额代码");
                stockNameText.setText("");
            }


            inputContainer = findViewById(R.id.inputcontainer);

            gzInfoLayout = (LinearLayout) findViewById(R.id.layout_gzinfo);
            gzInfoLayout.setOnClickListener(this);
            gzInfoLayout.setVisibility(View.GONE);
            gzInfoShown = false;

            spinLayout = (RelativeLayout) findViewById(R.id.spin_sblx);
            spinLayout.setOnClickListener(this);
            accountText = (TextView) findViewById(R.id.tv_zhanghao);
            contractText = (TextView) findViewById(R.id.tv_yuedinghao);
            seatText = (TextView) findViewById(R.id.tv_xiwei);
            transferText = (TextView) findViewById(R.id.zrfs_value);

            // The initial spinner items depend on side; setSbValue swaps in another list later.
            if (isBuyMode) {
                transferOptions = getResources().getStringArray(R.array.zxqygz_buy_xyzr);
            } else {
                transferOptions = getResources().getStringArray(R.array.zxqygz_sale_xyzr);
            }
            // Posted rather than shown directly, so the popup is built from the UI queue after
            // this pass finishes.
            postSpinner(spinLayout, transferOptions, 0);
            transferLayout = (RelativeLayout) findViewById(R.id.zrfs_layout);
            // Recorded last, after all three text watchers have been attached.
            listenersAdded = true;

        }
    }

    /**
     * Maps a transfer value to its spinner list. It finds the value's position in
     * zxqygz_zrfs_value: position 0 selects the xyzr list for the current side, any other match
     * the zszr list. Item 1 is preselected in record mode, else item 0. A value that is not in the
     * array changes nothing.
     */
    private void setSbValue(String value) {
        String[] optionValues = getResources().getStringArray(R.array.zxqygz_zrfs_value);
        // The loop does not stop at the first match, so a value that appears twice in the array
        // posts the spinner twice.
        for (int i = 0; i < optionValues.length; i++) {
            if (value.equals(optionValues[i])) {
                if (isBuyMode) {
                    if (i == 0) {
                        currentTransferOptions = getResources().getStringArray(R.array.zxqygz_buy_xyzr);
                    } else {
                        currentTransferOptions = getResources().getStringArray(R.array.zxqygz_buy_zszr);
                    }
                } else {
                    if (i == 0) {
                        currentTransferOptions = getResources().getStringArray(R.array.zxqygz_sale_xyzr);
                    } else {
                        currentTransferOptions = getResources().getStringArray(R.array.zxqygz_sale_zszr);
                    }
                }
                if (isRecordMode) {
                    postSpinner(spinLayout, currentTransferOptions, 1);
                } else {
                    postSpinner(spinLayout, currentTransferOptions, 0);
                }
            }
        }

    }

    /**
     * Does nothing for a null list; otherwise defers the popup through a ShowSpinnerRunnable on
     * this view's queue.
     */
    private void postSpinner(RelativeLayout popview, String[] options, int choose) {
        if (options != null) {
            post(new ShowSpinnerRunnable(this, options, popview, choose));
        }
    }

    /**
     * Builds and shows the drop-down popup under the anchor for a non-empty list, with this panel
     * as the item-click listener. An empty or null list shows nothing.
     */
    private void showSpinner(View anchor, String[] stringArray, int chooseIndex) {
        if (stringArray != null && stringArray.length > 0) {
            spinnerView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_spinner_expand_list, null);
            spinnerView.setAdapter(getContext(), stringArray, chooseIndex, this);
            // Recreated on every call; onHexinSpinnerItemClick dismisses whichever popup was shown
            // last.
            popupWindow = new PopupWindow(anchor);

            float scale = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
            float popView_offsetY = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            // Widened by twice the side margin and shifted left by one margin, so it overhangs the
            // anchor equally on both sides: a 300px anchor with a 10px margin gives a 320px popup
            // starting 10px left of it.
            popupWindow.setWidth(anchor.getWidth() + (int) (2 * scale));
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that outside touches, enabled on the next line, can
            // dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(spinnerView);
            // The negative y offset pulls the popup up over the anchor's bottom edge by the
            // top-margin dimension.
            popupWindow.showAsDropDown(anchor, -(int) (scale), -(int) (popView_offsetY));
            popupWindow.setOnDismissListener(new SpinnerDismissListener(this));
        }
    }

    /**
     * Handles picks from the transfer spinner; only type 1 does anything. It copies the chosen
     * text into the spinner label and decides whether the gz info block with its account row is
     * shown.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView parent, LinearLayout itemLayout, int position, long id, int type) {
        // Closed first so the popup is gone even when the type is not handled.
        popupWindow.dismiss();
        switch (type) {
            case 1: {
                // 交易主界面同步刷新
                TextView yybText = (TextView) spinLayout.findViewById(R.id.spinner_view);
                TextView itemText = (TextView) itemLayout.findViewById(R.id.yyb_text);
                yybText.setText(itemText.getText());

                // The three resource strings drive the choice: the gz block is only considered
                // while the transfer text still equals zr_show_gzinfo, the value clear() puts
                // back.
                String pleaseChoose = getResources().getString(R.string.zr_show_gzinfo);
                String show_three = getResources().getString(R.string.zr_show_three);
                String show_two = getResources().getString(R.string.zr_show_two);

                transferValue = transferText.getText().toString();
                // If the item text contains zr_show_three, the block and its account row are
                // shown. If it contains zr_show_two, the block is shown without the account row.
                // Otherwise the block is hidden.
                if (pleaseChoose.equals(transferValue)) {
                    String str = itemText.getText().toString();
                    if (str.contains(show_three)) {
                        gzInfoLayout.setVisibility(View.VISIBLE);
                        accountText.setVisibility(View.VISIBLE);
                        gzInfoShown = true;
                    } else if(str.contains(show_two)) {
                        gzInfoLayout.setVisibility(VISIBLE);
                        accountText.setVisibility(GONE);
                        gzInfoShown = true;
                    }else {
                        gzInfoLayout.setVisibility(View.GONE);
                        gzInfoShown = false;
                    }
                } else {
                    // Only the flag is cleared here; the block's visibility is left as it was.
                    gzInfoShown = false;
                }
                // Written on every type-1 pick and reset to 0 by clear(..., false).
                selectedSpinnerIndex = position;
                break;
            }
            default:
                break;
        }
    }

    /**
     * First initViews call: the child views exist only once inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Re-entry point when the panel becomes visible. Order matters: initViews must run before
     * applyTheme and initFocusHelpers touch the views, and the focus helpers are rebuilt last
     * because onBackground released them.
     */
    @Override
    public void onForeground() {
        initViews();
        applyTheme();

        // Registered again on every foreground; onRemove unregisters them.
        AppHolder.registerSearchAdapter(searchLogAdapter);
        AppHolder.registerSearchAdapter(stockSearchAdapter);
        isBackground = false;

        // Asks the holdings list for frame 3301 or 3302 depending on side.
        refreshHoldings();

        if (stockSearchAdapter != null) {
            stockSearchAdapter.setFilterMode(false);
        }
        // Collapses any open search panel without re-requesting, then drops focus before keyboards
        // are recreated.
        showSearchLayout(false);
        clearFocus();
        initFocusHelpers();
    }

    /**
     * Returns to the trade layout, hides and releases every keyboard, closes the search-log cursor
     * (searchLogAdapter becomes null) and stops real-time quotes. isBackground makes receive drop
     * CtrlStruct events until the next onForeground.
     */
    @Override
    public void onBackground() {
        isBackground = true;
        // 重置面板
        switchToSearchPanel(false);
        releaseFocusHelpers();
        releaseAdapters(false);
        fiveBuySaleView.requestStopRealTimeData();

    }

    /**
     * Final teardown: unregisters and releases adapters, removes this panel as a listener from the
     * quote and holdings views, cancels any pending request and nulls the handler. receive checks
     * the handler for null after this point.
     */
    @Override
    public void onRemove() {
        AppHolder.unregisterSearchAdapter(searchLogAdapter);
        AppHolder.unregisterSearchAdapter(stockSearchAdapter);
        if (stockSearchAdapter != null) {
            stockSearchAdapter.setListener((SearchAdapterListener) null);
        }
        releaseFocusHelpers();
        releaseAdapters(true);
        if(fiveBuySaleView != null){
            fiveBuySaleView.onRemove();
            fiveBuySaleView.removeStockWDMMSelectChangeListner(this);
            fiveBuySaleView = null;
        }
        // FrameManager drops this instance, so getInstanceId may return -1 afterwards.
        FrameManager.release(this);
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if(holdingList != null){
            holdingList.onRemove();
            holdingList.removeItemClickStockSelectListner(this);
            holdingList = null;
        }
        stockListAdapter = null;
        currentStock = null;
        slideOutAnim = null;
        handler = null;
    }

    /**
     * The search-log cursor is always closed and its adapter dropped; the stock search adapter is
     * released only when releaseSearch is true. Passing it as null to setAdapter detaches it from
     * the code field.
     */
    private void releaseAdapters(boolean releaseSearch) {
        if (releaseSearch && stockSearchAdapter != null) {
            stockSearchAdapter.release();
            stockSearchAdapter.notifyDataSetChanged();
            stockSearchAdapter = null;
            stockCodeInput.setAdapter(stockSearchAdapter);
        }
        if (searchLogAdapter != null) {
            searchLogAdapter.closeCursor();
            searchLogAdapter.notifyDataSetChanged();
            searchLogAdapter = null;
        }
    }

    /**
     * Returns 0 whatever the input.
     */
    public int OnNotifyProcess(String n) {
        return 0;
    }

    /**
     * Handles navigation parameters. A type-30 value with id 6812 dispatches request (1, 1722); id
     * 6813 hides keyboards and refreshes holdings. A StockInfo2 or TransitionStockInfo value then
     * becomes the current stock, is loaded into the quote view and is queued to the handler as
     * what 3 with its code.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        int parseType = 0;
        if (param != null) {
            if (param.getType() == 30) {
                RuntimeParamValue paramValue = (RuntimeParamValue) param.getValue();
                parseType = paramValue.getId();
                // Other ids leave parseType set but trigger nothing.
                if (parseType == 6812) {
                    AppHolder.dispatchAction(new RequestMessage(1, 1722));
                } else if (parseType == 6813) {
                    resolveFocusIndex(null);
                    holdingList.requestByRefresh();
                }
            }
            // Checked for every parameter, not only type 30, so a type-30 param whose value is a
            // stock also loads it.
            Object value = param.getValue();
            if (value instanceof TransitionStockInfo) {
                currentStock = (StockInfo2) value;
                TransitionStockInfo transitionStock = new TransitionStockInfo((TransitionStockInfo) value);
                // This local shadows the static frameId field; the static value is left untouched.
                String frameId = transitionStock.frameId;
                // Coming from frame "3304" switches to record mode and copies the counterparty
                // seat, contract number, account and source code. showGzInfoDialog prefills its
                // fields from these.
                if ("3304".equals(frameId)) {
                    isRecordMode = true;
                    oppositeSeat = transitionStock.seat;
                    contractNo = transitionStock.contractNo;
                    oppositeAccount = transitionStock.account;
                    sourceCode = transitionStock.sourceCode;
                }
                fiveBuySaleView.setStockInfo(currentStock);
                fiveBuySaleView.request();
                Message m = new Message();
                m.what = 3;
                m.obj = currentStock.stockCode;
                handler.sendMessage(m);
            } else if (value instanceof StockInfo2) {
                currentStock = (StockInfo2) value;
                fiveBuySaleView.setStockInfo(currentStock);
                fiveBuySaleView.request();
                Message m = new Message();
                m.what = 3;
                m.obj = currentStock.stockCode;
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Recolors every view from ThemeUtil and picks buy- or sell-styled backgrounds by isBuyMode.
     * Needs initViews to have run, since it dereferences the views directly.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        int tabTextColor = ThemeUtil.getColor(getContext(), R.color.text_light_color);
        int dropDownTextColor = ThemeUtil.getColor(getContext(), R.color.text_dark_color);
        int green = ThemeUtil.getColor(getContext(), R.color.new_green);
        int red = ThemeUtil.getColor(getContext(), R.color.new_red);
        int yellow = ThemeUtil.getColor(getContext(), R.color.new_yellow);
        holdingList.initTheme();
        int leftPadding = stockCodeInput.getPaddingLeft();
        stockCodeInput.setHintTextColor(tabTextColor);
        stockCodeInput.setTextColor(dropDownTextColor);
        stockCodeInput.setDropDownBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_login_pulldown_listview_bg));
        if (isBuyMode) {
            stockCodeInput.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            stockCodeInput.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        stockCodeInput.setPadding(leftPadding, 0, 0, 0);
        stockNameText.setTextColor(dropDownTextColor);

        if (isBuyMode) {
            priceMinusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg));
        } else {
            priceMinusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg));
        }
        if (isBuyMode) {
            pricePlusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg));
        } else {
            pricePlusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg));
        }
        couldBuyText.setTextColor(yellow);
        lowLimitTitle.setTextColor(dropDownTextColor);
        highLimitTitle.setTextColor(dropDownTextColor);
        lowLimitView.setTextColor(green);
        highLimitView.setTextColor(red);

        leftPadding = stockCodeInput.getPaddingLeft();
        volumeInput.setHintTextColor(tabTextColor);
        volumeInput.setTextColor(dropDownTextColor);
        if (isBuyMode) {
            volumeInput.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            volumeInput.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        volumeInput.setPadding(leftPadding, 0, 0, 0);

        if (isBuyMode) {
            submitButton.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        } else {
            submitButton.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
        }

        priceInput.setHintTextColor(tabTextColor);
        priceInput.setTextColor(dropDownTextColor);
        if (isBuyMode) {
            priceInput.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            priceInput.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        // Read on every theme pass, so a changed flag takes effect on the next onForeground.
        priceImageMode = AppHolder.getFeatureFlags().getInt("pt_jiaoyi_price_picture_adapter", 0);

        // 10000 selects the "_adapter" backgrounds with the numeric step as button text; any other
        // value uses the plain backgrounds.
        if (priceImageMode == 10000) {
            updatePriceButtonsAdapter();
        } else {
            updatePriceButtons();
        }

        LinearLayout stockListRoot = (LinearLayout) findViewById(R.id.stock_search);
        stockListRoot.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));

        TextView label = (TextView) findViewById(R.id.tip);
        label.setTextColor(dropDownTextColor);
        label.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));

        resultList.setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(), R.color.list_divide_color)));
        resultList.setDividerHeight(1);

        int selector = ThemeUtil.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg);
        resultList.setSelector(selector);
    }

    /**
     * Restores the trade layout only when the quote view is GONE, which hideForSearch sets;
     * showsearchlist is passed through to showSearchLayout. Returns true when it restored, which
     * onKey and onBackAction use to decide whether back was consumed.
     */
    private boolean switchToSearchPanel(boolean showsearchlist) {
        // The quote view's visibility is the marker for which layout is current.
        boolean hide = fiveBuySaleView.getVisibility() == View.GONE;
        if (hide) {
            showForTrade();
            showSearchLayout(showsearchlist);
            return true;
        }
        return false;
    }

    /**
     * Shows the current priceStep as text on both buttons, e.g. "0.01" or "0.001", with
     * side-specific backgrounds.
     */
    private void updatePriceButtonsAdapter() {
        if (isBuyMode) {
            priceMinusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg_adapter));
            String str = String.valueOf(priceStep);
            priceMinusText.setText(str);
        } else {
            priceMinusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg_adapter));
            String str = String.valueOf(priceStep);
            priceMinusText.setText(str);
        }
        if (isBuyMode) {
            pricePlusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg_adapter));
            String str = String.valueOf(priceStep);
            pricePlusText.setText(str);
        } else {
            pricePlusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg_adapter));
            String str = String.valueOf(priceStep);
            pricePlusText.setText(str);
        }
    }

    /**
     * Background-only variant for the non-adapter style; the button text is not changed.
     */
    private void updatePriceButtons() {
        if (isBuyMode) {
            priceMinusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_minus_bg));
        } else {
            priceMinusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_minus_bg));
        }
        if (isBuyMode) {
            pricePlusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_buy_plus_bg));
        } else {
            pricePlusText.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.jiaoyi_sale_plus_bg));
        }
    }

    // 重设加减按钮的值
    private void resetPriceStep() {
        // Assigns 0.01 and writes it as the text of both price buttons; clear() calls this only in
        // the 10000 button style.
        if (priceStep != 0.01) {
            priceStep = 0.01;
        }
        priceMinusText.setText(String.valueOf(priceStep));
        pricePlusText.setText(String.valueOf(priceStep));
    }

    /**
     * Undoes showStockList by making the stock info and list visible again if they were INVISIBLE.
     * If the search panel is visible, slides it out, and the animation listener receives the
     * request flag.
     */
    private void showSearchLayout(boolean request) {
        RelativeLayout stockinfo = (RelativeLayout) findViewById(R.id.content_buy_stock);
        // showStockList sets exactly INVISIBLE, so GONE or VISIBLE views are left alone.
        if (stockinfo.getVisibility() == View.INVISIBLE) {
            stockinfo.setVisibility(View.VISIBLE);
            LinearLayout listview = (LinearLayout) findViewById(R.id.stock_list);
            listview.setVisibility(View.VISIBLE);
        }

        LinearLayout otherpanel = (LinearLayout) findViewById(R.id.stock_search);
        // The slide-out animation object is shared, so its listener is replaced on each call.
        if (otherpanel.getVisibility() == View.VISIBLE) {
            slideOutAnim.setAnimationListener(new SearchSlideOutListener(this, otherpanel, request));
            otherpanel.startAnimation(slideOutAnim);
        }
    }

    /**
     * Reverse of hideForSearch: shows the trade widgets, reshows the gz block only if gzInfoShown,
     * turns the search adapter's filter mode off, and sets the price row's right margin back to
     * marginRight.
     */
    private void showForTrade() {
        stockSearchAdapter.setFilterMode(false);
        fiveBuySaleView.setVisibility(View.VISIBLE);
        if (gzInfoShown) {
            gzInfoLayout.setVisibility(View.VISIBLE);
        }
        submitButton.setVisibility(View.VISIBLE);
        spinLayout.setVisibility(View.VISIBLE);
        transferLayout.setVisibility(View.VISIBLE);
        stockNameText.setVisibility(View.VISIBLE);
        RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) priceLayout.getLayoutParams();
        // The right margin is swapped between marginRight (trade) and marginLeft (search) to
        // resize the price row.
        lp.rightMargin = marginRight;
        priceLayout.setLayoutParams(lp);
    }

    /**
     * Switches to the search layout: hides the quote view and trade widgets and turns filtering on
     * in the search adapter. The gz block is hidden only if it was shown, so showForTrade can
     * restore it from the same flag.
     */
    private void hideForSearch() {
        fiveBuySaleView.setVisibility(View.GONE);
        stockNameText.setVisibility(View.GONE);
        if (gzInfoShown) {
            gzInfoLayout.setVisibility(View.GONE);
        }
        spinLayout.setVisibility(View.GONE);
        transferLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) priceLayout.getLayoutParams();
        lp.rightMargin = marginLeft;
        priceLayout.setLayoutParams(lp);
        stockSearchAdapter.setFilterMode(true);
    }

    /**
     * Hides every keyboard and returns false, so the caller continues its own handling.
     */
    @Override
    public boolean hideSoftKeyboard() {
        // 隐藏键盘
        resolveFocusIndex(null);
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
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
    public void onComponentContainerRemove() {
    }

    /**
     * Back from the search layout returns to the trade layout and releases the keyboards. Back
     * from the trade layout hides the system IME and dispatches PageEvent(1).
     */
    @Override
    public void onBackAction() {
        if (fiveBuySaleView.getVisibility() == View.GONE) {
            switchToSearchPanel(true);
            clearFocus();
            releaseFocusHelpers();
        } else {
            // Uses this panel's window token, so the system keyboard is hidden whichever field
            // held it.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(TransactionZxqygzStock.this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            AppHolder.dispatchAction(new PageEvent(1));
        }

    }

    /**
     * Routes every click registered in initViews and getTitleStruct. submit validates and sends an
     * order. The code field opens the search layout. Price and volume fields open their keyboards.
     * The minus/plus buttons step the price. The spinner row and gz block open their pickers.
     * cxButton navigates to the cancel-order frame.
     */
    @Override
    public void onClick(View view) {
        view.getId();
        // Built for every click but used only for the empty-code message below.
        ResultMessage resultDialog = new ResultMessage(this);
        Message m = new Message();
        if (view == submitButton) {
            resolveFocusIndex(null);
            String stockCode = stockCodeInput.getText().toString();
            // An empty code is reported through the handler as a what-4 result of type 0; nothing
            // is sent.
            if (stockCode == null || "".equals(stockCode)) {
                ResultMessage.setType(resultDialog, 0);
                ResultMessage.setText(resultDialog, getResources().getString(R.string.stock_input_first));
                m.what = 4;
                m.obj = resultDialog;
                handler.sendMessage(m);
            } else {
                // 记住上一次输入的股票代码
                if (isBuyMode) {
                    // The last code entered is saved for the side before the order is built, even
                    // if validation then fails.
                    ComponentContainer container = AppHolder.getUserSettings();
                    if (container != null) {
                        container.saveBuyStockCode(stockCode);
                    }
                    submitBuyOrder();
                } else {
                    ComponentContainer container = AppHolder.getUserSettings();
                    if (container != null) {
                        container.saveSellStockCode(stockCode);
                    }
                    submitSellOrder();
                }
            }
        } else if (view == stockCodeInput) {
            // Order matters: the layout switches to search before the code keyboard opens and the
            // list is loaded.
            hideForSearch();
            resolveFocusIndex(view);
            showStockList();
        } else if (view == priceInput || view == volumeInput) {
            resolveFocusIndex(view);
        } else if (view == priceMinusText) {
            // Does nothing when the price field is empty or not a number.
            String priceText = priceInput.getText().toString();
            if (priceText != null && !"".equals(priceText)) {
                priceInput.requestFocus();
                double price;
                try {
                    price = Double.parseDouble(priceText);
                } catch (NumberFormatException e) {
                    return;
                }
                // A step that would reach zero or below keeps the old price: 0.01 minus 0.01 gives
                // 0, so the field stays at 0.01.
                double newPrice = price - priceStep;
                if (!(newPrice > 0)) {
                    newPrice = price;
                }
                // The step's own decimal count picks the format: step 0.01 gives "#0.00" and 9.99;
                // step 0.001 gives "#0.000".
                priceInput.setText(getPriceFormat("" + priceStep).format(newPrice));
                // Moves the caret to the end of the new text, as the other price setters do.
                Editable ea = priceInput.getText();
                if (ea != null) {
                    String inputed = ea.toString();
                    if (inputed != null) {
                        Selection.setSelection(ea, inputed.length());
                    }
                }

            }
        } else if (view == pricePlusText) {
            String priceText = priceInput.getText().toString();
            if (priceText != null && !"".equals(priceText)) {
                priceInput.requestFocus();
                double price;
                try {
                    price = Double.parseDouble(priceText);
                } catch (NumberFormatException e) {
                    return;
                }
                // No upper bound is applied here; checkPriceInput enforces the 1000 limit at
                // submit.
                double newPrice = price + priceStep;
                priceInput.setText(getPriceFormat("" + priceStep).format(newPrice));
                Editable ea = priceInput.getText();
                if (ea != null) {
                    String inputed = ea.toString();
                    if (inputed != null) {
                        Selection.setSelection(ea, inputed.length());
                    }
                }
            }
        } else if (view == spinLayout) {
            // Opens the spinner with the list setSbValue chose, preselecting item 1.
            showSpinner(spinLayout, currentTransferOptions, 1);
        } else if (view == gzInfoLayout) {
            showGzInfoDialog();
        } else if(view == cxButton){
            // Clearing isInited makes the next initViews call, from onForeground, run in full
            // again. It builds a new handler and adapters, and re-posts the spinner.
            isInited = false;
            // Request to frame 3304, carrying 3301 or 3302 as the page id by side. 3304 is also
            // the frameId that parseRuntimeParam checks for record mode.
            RequestMessage request = new RequestMessage(0, 3304);
            String pageid =  isBuyMode? "3301":"3302";
            request.setParam(new RuntimeParam(0, pageid));
            AppHolder.dispatchAction(request);
        }
    }

    /**
     * Shows the counterparty-info dialog prefilled from contractNo, oppositeSeat and
     * oppositeAccount. The account row appears only when the spinner label contains zr_show_three.
     * The OK listener receives the three fields and that flag.
     */
    private void showGzInfoDialog() {
        boolean isThreeGz = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.JiaoYiDialog);
        builder.setTitle(getResources().getString(R.string.zr_gz_info));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_zxqyzr_gzinfo_dailog, null);
        EditText yuedinghao_et = (EditText) view.findViewById(R.id.yuedinghao_et);
        EditText duifangxiwei_et = (EditText) view.findViewById(R.id.duifangxiwei_et);
        EditText duizhangtao_et = (EditText) view.findViewById(R.id.duizhagn_account_et);
        String three_gz = getResources().getString(R.string.zr_show_three);
        TextView textView = (TextView) spinLayout.findViewById(R.id.spinner_view);
        String str = textView.getText().toString();
        // Uses the spinner label text, the same test onHexinSpinnerItemClick applies, so the
        // dialog and the gz block agree on the account row.
        boolean isshow = str.contains(three_gz)?true:false;
        LinearLayout dialog_account = (LinearLayout) view.findViewById(R.id.dialog_account);
        if (isshow) {
            dialog_account.setVisibility(View.VISIBLE);
            duizhangtao_et.setText("");
            isThreeGz = true;
        } else {
            dialog_account.setVisibility(View.GONE);
            duizhangtao_et.setText("");
        }

        // These assignments run after the blanking above, so the account field always ends up
        // holding oppositeAccount even when its row is hidden.
        yuedinghao_et.setText(contractNo);
        duifangxiwei_et.setText(oppositeSeat);
        duizhangtao_et.setText(oppositeAccount);

        builder.setView(view);
        // The three EditTexts and isThreeGz are handed to the confirm listener, which reads the
        // values when OK is tapped.
        builder.setPositiveButton(getContext().getResources().getString(R.string.button_ok), new GzInfoConfirmListener(this, yuedinghao_et, duifangxiwei_et,
                duizhangtao_et, isThreeGz));
        builder.setNegativeButton(getContext().getResources().getString(R.string.button_cancel), new GzInfoCancelListener(this));
        builder.create();
        builder.show();
    }

    /**
     * Only gaining focus matters. Any field opens its keyboard; the code field also moves its
     * caret to the end, enters the search layout and loads the list.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) { // 输入控件获得焦点
            resolveFocusIndex(view);
            if (view == stockCodeInput) { // 选中已经输入的代码
                Editable et = stockCodeInput.getText();
                if (et != null) {
                    String codeStr = et.toString();
                    if (codeStr != null) {
                        Selection.setSelection(et, codeStr.length());
                    }
                }
                hideForSearch();
                showStockList();
            }
        }
    }

    /**
     * Walks the focus holders: the holder whose view equals focusView gets its keyboard shown;
     * every other keyboard is hidden. Returns the index of the last holder whose keyboard was
     * showing before being hidden, or -1 if none was. Passing null therefore hides all keyboards.
     */
    private int resolveFocusIndex(View focusView) {
        int newFocusIndex = -1;
        if (focusHelpers != null && focusHelpers.size() > 0) {
            for (int i = 0; i < focusHelpers.size(); i++) {
                FocusHolder helper = (FocusHolder) focusHelpers.get(i);
                if (helper != null && helper.keyboard != null) {
                    // 如果焦点是可输入控件，则执行弹出键盘，否则执行隐藏键盘
                    if (helper.view == focusView) {
                        // Holders without a keyboard are skipped, so a null list or empty holders
                        // return -1.
                        showInputMethod(helper.keyboard, focusView);
                    } else {
                        if (hideSoftInput(helper.keyboard, focusView)) {
                            newFocusIndex = helper.index;
                        }
                    }
                }
            }
        }
        // Example: with the price keyboard open, resolveFocusIndex(null) hides it and returns 1.
        return newFocusIndex;
    }

    /**
     * Resolves the clicked code from the right adapter. In buy mode the result list is the search
     * log, whose pick is re-saved to history. In sell mode it is the stock list and is not saved.
     * Any other parent is the code field's search dropdown. The chosen code is then loaded as what
     * 6.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String showCode = null;
        // Each branch returns early when its adapter is null, which happens after onBackground or
        // onRemove.
        if (parent == resultList) {
            if (isBuyMode) {
                if (searchLogAdapter == null) {
                    return;
                }
                showCode = searchLogAdapter.getStockCode(position);
                saveSearchHistory(showCode);
            } else {
                if (stockListAdapter == null) {
                    return;
                }
                showCode = stockListAdapter.getStockCode(position);
            }
        } else {
            if (stockSearchAdapter == null) {
                return;
            }
            showCode = stockSearchAdapter.getStockCode(position);
            saveSearchHistory(showCode);
        }
        requestStockInfo(showCode, 6);
    }

    /**
     * Handles only key-down. Back hides keyboards and is consumed unless the switch back to the
     * trade layout fails.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Default key handling still runs first, and its result is kept for keys other than
            // back.
            ret = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) { // 关闭软键盘
                boolean isSwitchToSearch = true;
                int index = resolveFocusIndex(null);
                // When no keyboard was open (-1) or the code keyboard was (0), back tries to leave
                // the search layout. A price (1) or volume (2) keyboard being closed is enough to
                // consume the key.
                if (index == -1 || index == 0) {
                    isSwitchToSearch = switchToSearchPanel(false);
                }
                ret = isSwitchToSearch;
            }
        }
        return ret;
    }

    /**
     * Scrolling the result list hides any open keyboard; the touch is never consumed, so the list
     * still scrolls.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v == resultList) {
            if (MotionEvent.ACTION_MOVE == action) { // 滚动时收起键盘
                resolveFocusIndex(null);
            }
        }
        return false;
    }

    /**
     * Called when a stock is picked from the holdings list. It clears all inputs and the transfer
     * state, loads the stock into the quote view and queues what 3 with its code.
     */
    @Override
    public void notifySelectStock(StockInfo2 bean) {
        // clearValuation false also leaves record mode and blanks the counterparty fields.
        clear(true, false);
        currentStock = bean;
        fiveBuySaleView.setStockInfo(currentStock);
        fiveBuySaleView.request();
        clearFocus();
        Message message = new Message();
        message.what = 3;
        message.obj = bean.stockCode;
        handler.sendMessage(message);
    }

    /**
     * Resets the trade form. clearCursor also empties the code field. clearValuation false also
     * resets the transfer label and spinner, hides the gz block, blanks the counterparty values
     * and leaves record mode. The limits and the volume hint are cleared either way.
     */
    public void clear(boolean clearCursor, boolean clearValuation) {
        if(shareMode == 0){
            stockNameText.setText("");
        }else{
            stockNameText.setText("股票名称");
        }
        // Only the 10000 button style shows the step as text, so only it needs the text reset.
        if (priceImageMode == 10000) {
            resetPriceStep();
        }
        // The labels return to their long form; setCtrlStruct writes shorter or
        // interest/full-price labels.
        lowLimitTitle.setText("跌停价");
        highLimitTitle.setText("涨停价");
        lowLimitView.setText("");
        highLimitView.setText("");
        downLimitPrice = null;
        upLimitPrice = null;
        couldBuyText.setVisibility(View.INVISIBLE);

        if (clearCursor) {
            stockCodeInput.setText(null);
        }
        priceInput.setText(null);
        volumeInput.setText(null);
        // Runs when clearValuation is false; callers pass true to keep the transfer details.
        if (!clearValuation) {
            transferText.setText(getResources().getString(R.string.zr_show_gzinfo));
            // 交易点别的股票后，清空输入框
            seatText.setText(null);
            contractText.setText(null);
            accountText.setText(null);
            postSpinner(spinLayout, transferOptions, 0);
            // 约定号，席位号，账号复原，即不显示
            gzInfoLayout.setVisibility(View.GONE);
            selectedSpinnerIndex = 0;
            gzInfoShown = false;
            contractNo = "";
            oppositeSeat = "";
            oppositeAccount = "";
            isRecordMode = false;
        }
        clearFocus();
        // The stored stock on the user settings is also cleared when those settings exist.
        ComponentContainer componentContainer = AppHolder.getUserSettings();
        if (componentContainer != null) {
            componentContainer.setStockInfo((StockInfo2) null);
        }
    }

    /**
     * Fills the price from a quote-row tap. Empty, null and "--" values are ignored.
     */
    @Override
    public void notifySelectPrice(String p) {
        if (p != null && !"".equals(p) && !"--".equals(p)) {
            priceInput.setText(p);
            priceInput.requestFocus();
            Editable ea = priceInput.getText();
            if (ea != null) {
                String inputed = ea.toString();
                if (inputed != null) {
                    Selection.setSelection(ea, inputed.length());
                }
            }
        }
    }

    /**
     * Rebuilds the three focus holders and their keyboards: type 0 for code, 1 for price, 2 for
     * volume. Each field also has the system keyboard suppressed. Only the code keyboard gets the
     * IME action listener, so onImeAction fires from the code field alone.
     */
    private void initFocusHelpers() {
        if (focusHelpers == null) {
            focusHelpers = new ArrayList();
        }
        focusHelpers.clear();

        // 初始化股票代码焦点处理类
        KeyboardHelper keyboardHelper;
        FocusHolder h;
        keyboardHelper = new KeyboardHelper(getContext(), 0);
        keyboardHelper.setEditText(stockCodeInput);
        keyboardHelper.setImeActionListener(this);
        h = new FocusHolder(this, null);
        // Called before the holder is stored, so focusing the field never raises the system
        // keyboard alongside the custom one.
        disableSoftInput(stockCodeInput);
        h.view = stockCodeInput;
        h.keyboard = keyboardHelper;
        h.index = 0;
        focusHelpers.add(h);

        // 初始化价格焦点处理类
        keyboardHelper = new KeyboardHelper(getContext(), 1);
        keyboardHelper.setEditText(priceInput);
        h = new FocusHolder(this, null);
        disableSoftInput(priceInput);
        h.view = priceInput;
        h.keyboard = keyboardHelper;
        h.index = 1;
        focusHelpers.add(h);

        // 初始化数量焦点处理类
        keyboardHelper = new KeyboardHelper(getContext(), 2);
        keyboardHelper.setEditText(volumeInput);
        h = new FocusHolder(this, null);
        disableSoftInput(volumeInput);
        h.view = volumeInput;
        h.index = 2;
        h.keyboard = keyboardHelper;
        focusHelpers.add(h);
    }

    /**
     * Stops an EditText from opening the system keyboard on focus. API 15 uses
     * setSoftInputShownOnFocus by reflection. Above 15 it uses setShowSoftInputOnFocus. Below 14
     * the input type becomes TYPE_NULL. API 14 is left unchanged. Reflection failures are only
     * logged.
     */
    private void disableSoftInput(View view) {// 屏蔽系统键盘
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            try {
                Method setShowSoftInputOnFocus;
                Method setSoftInputShownOnFocus;
                int sdkInt = android.os.Build.VERSION.SDK_INT;
                if (sdkInt == 15) {
                    setSoftInputShownOnFocus = editText.getClass().getMethod("setSoftInputShownOnFocus", boolean.class);
                    setSoftInputShownOnFocus.setAccessible(true);
                    setSoftInputShownOnFocus.invoke(editText, false);
                } else if (sdkInt > 15) {
                    setShowSoftInputOnFocus = editText.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                }
                // Separate from the branch above; with TYPE_NULL the field accepts no raw input
                // type at all.
                if (sdkInt < 14) {
                    editText.setRawInputType(InputType.TYPE_NULL);
                }
            } catch (Exception e) {
                Logger.log("AM_LOG", "" + e.getMessage());
            }
        }
    }

    /**
     * Returns true only when a custom keyboard was showing and was hidden; resolveFocusIndex uses
     * this to report which one was open. For a non-custom keyboard it also asks the input method
     * service to hide.
     */
    private boolean hideSoftInput(KeyboardHelper keyboardHelper, View view) {// 设置键盘不显现
        boolean hidden = false;
        if (keyboardHelper.isShowing()) {
            // 键盘已经显示
            keyboardHelper.hide();
            hidden = true;
        }
        if (!keyboardHelper.isCustomKeyboard() && view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromInputMethod(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return hidden;
    }

    /**
     * Does nothing if the keyboard is already up. A custom keyboard is shown with dataListener;
     * otherwise the system keyboard is forced open for the view.
     */
    private void showInputMethod(KeyboardHelper keyboardHelper, View view) {
        if (!keyboardHelper.isShowing()) {
            if (keyboardHelper.isCustomKeyboard()) {
                keyboardHelper.show(true, getContext(), dataListener);
            } else if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Hides and releases every keyboard, then drops the list; initFocusHelpers must run before
     * resolveFocusIndex can show keyboards again.
     */
    private void releaseFocusHelpers() {
        if (focusHelpers != null && focusHelpers.size() > 0) {
            for (int index = 0; index < focusHelpers.size(); index++) {
                FocusHolder helper = (FocusHolder) focusHelpers.get(index);
                if (helper != null && helper.keyboard != null) {
                    KeyboardHelper keyboardHelper = helper.keyboard;
                    keyboardHelper.hide();
                    keyboardHelper.release();
                }
            }
            focusHelpers = null;
        }
    }

    /**
     * A logged-out session triggers the reset path. Otherwise the current stock is requested
     * again, unless record mode holds the form fixed.
     */
    @Override
    public void request() {
        ComponentContainer container = AppHolder.getUserSettings();
        // A null settings container is treated as logged in.
        if (container != null && !container.isLogin()) {
            sendResetMessage();
        } else {
            if (currentStock != null && !isRecordMode) {
                fiveBuySaleView.setStockInfo(currentStock);
                fiveBuySaleView.request();
                Message m = new Message();
                m.what = 3;
                m.obj = currentStock.stockCode;
                handler.sendMessage(m);
            }
        }
    }

    /**
     * While the container is in front, this panel is the page's back-on-top listener;
     * onComponentContainerBackground removes it.
     */
    @Override
    public void onComponentContainerForeground() {
        if (AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getCurrentPage() != null) {
            AppHolder.getContextHolder().getCurrentPage().setOnBackActionOnTopListener(this);
        }

    }

    @Override
    public void onComponentContainerBackground() {
        if (AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getCurrentPage() != null) {
            AppHolder.getContextHolder().getCurrentPage().removeOnBackActionOnTopListener();
        }
    }

    /**
     * Queues incoming events on the handler: CtrlStruct as what 1 (dropped while in background),
     * DialogResponse as 10, 9 or 2 by frame id, and ConnectionEvent as 7. Every send checks for a
     * null handler, since onRemove clears it.
     */
    @Override
    public void receive(ComponentEvent2 event) {
        if (event instanceof CtrlStruct) {
            if (!isBackground) {
                CtrlStruct ctrlStruct = (CtrlStruct) event;
                Message m = new Message();
                m.what = 1;
                m.obj = ctrlStruct;
                if (handler != null) {// 界面被移除后,handler有可能为null
                    handler.sendMessage(m);
                }
            }
        } else if (event instanceof DialogResponse) {
            DialogResponse response = (DialogResponse) event;
            int fid = response.getFrameId();
            Message m = new Message();
            // Frame 3005 also posts a FrameResponseRunnable after queuing what 10, even when the
            // handler is null.
            if (fid == 3005){
                m.what = 10;
                m.obj = response;
                if (handler != null) {// 界面被移除后,handler有可能为null
                    handler.sendMessage(m);
                }
                post(new FrameResponseRunnable(this));
            }else if(fid == 3047){
                m.what = 9;
                m.obj = response;
                if (handler != null) {
                    handler.sendMessage(m);
                }
            }else {
                m.what = 2;
                m.obj = response;
                if (handler != null) {
                    handler.sendMessage(m);
                }
            }
        } else if (event instanceof ConnectionEvent) {
            // The sell-mode stock list request from showStockList is answered through this branch.
            ConnectionEvent listData = (ConnectionEvent) event;
            Message m = new Message();
            m.what = 7;
            m.obj = listData;
            if (handler != null) {// 界面被移除后,handler有可能为null
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Merges stock config from a DialogResponse into configMap. The content is split on ";" and
     * each part on the literal "$1#"; only parts giving exactly two pieces are kept. For example
     * "1$1#A|x;bad" stores key "1" with "A|x" and skips "bad". The map is written back to the
     * account info and reparsed.
     */
    @Override
    public void receiveData(ComponentEvent2 response, BaseRequest request) {

        if (response != null && response instanceof DialogResponse) {
            DialogResponse dialogResponse = (DialogResponse) response;
            String data = dialogResponse.getContent();
            if (data != null && !"".equals(data)) {
                String[] stock_control = data.split(";");
                for (int j = 0; j < stock_control.length; j++) {
                    String[] controls = stock_control[j].split("\\$1#");
                    if (controls.length == 2) {
                        configMap.put(controls[0], controls[1]);
                    }
                }
                // parseStockConfig appends to the code and name vectors, so entries parsed earlier
                // stay and reappear on each call.
                DataCenter.getManager().getAccountInfo().setStockConfig(configMap);
                parseStockConfig();
            }
        }
    }

    /**
     * Queries the typed code on frame 3301; the request body comes from getRequestEdit.
     */
    private void sendBuyQuery() {
        String content = getRequestEdit();
        if (content != null) {
            AppHolder.sendRequestWithParam(3301, 21782, getInstanceId(), content);
        }
    }

    /**
     * Sell-side twin of sendBuyQuery, on frame 3302.
     */
    private void sendSaleQuery() {
        String content = getRequestEdit();
        if (content != null) {
            AppHolder.sendRequestWithParam(3302, 21781, getInstanceId(), content);
        }
    }

    // 按买卖方向请求当前输入代码的股票数据
    private void requestStockQuery(String stockCode) {
        // The stockCode argument only gates the call; the query itself reads the code field's
        // current text.
        if (stockCodeInput != null && stockCode != null) {
            if (isBuyMode) {
                sendBuyQuery();
            } else {
                sendSaleQuery();
            }
        }
    }

    /**
     * Deferred through the view's queue so the dialog is shown from the UI thread.
     */
    public void showShiJiaDialog() {
        post(new ShiJiaDialogRunnable(this));
    }

    /**
     * Sends the buy order to frame 2682 only when buildOrderRequest returned text; a failed check
     * has already queued its message.
     */
    private void submitBuyOrder() {
        String content = buildOrderRequest(true);
        if (content != null) {
            AppHolder.sendRequestWithParam(2682, 21784, getInstanceId(), content);
        }
    }

    // 校验输入并生成委托请求，校验失败时返回null并发出提示
    private String buildOrderRequest(boolean buyOrSell) {
        // Checks run in order: code length, then price, then volume, then the visible gz fields.
        // The first failure queues a what-4 result whose type marks the stage (0 code, 1 price, 2
        // volume, 3 gz) and returns null. Success returns the eight-control request and disables
        // the submit button.
        String request = null;
        String stockcode = stockCodeInput.getText().toString();
        String price = priceInput.getText().toString();
        String volume = volumeInput.getText().toString();
        String con = contractText.getText().toString();
        String seat = seatText.getText().toString();
        String account = accountText.getText().toString();
            ResultMessage resultDialog = new ResultMessage(this);
            Message m = new Message();
            m.what = 4;
            // Only length is checked here: any six characters pass, and the prefix test in
            // getCodeType sets the decimals.
            if (!isStockCode6(stockcode)) {// 6位数字的股票代码
                ResultMessage.setType(resultDialog, 0);
                ResultMessage.setText(resultDialog, getResources().getString(R.string.stock_not_exist));
                m.obj = resultDialog;
                handler.sendMessage(m);
            } else {
                int codeType = getCodeType(stockcode);
                // checkPriceInput returns 3 for a valid price; 0, 1 and 2 each pick the message
                // below.
                int priceType = checkPriceInput(price, codeType);
                if (priceType != 3) {
                    ResultMessage.setType(resultDialog, 1);
                    if (priceType == 0) {
                        if (buyOrSell) {
                            ResultMessage.setText(resultDialog, getResources().getString(R.string.buy_price_notice));
                        } else {
                            ResultMessage.setText(resultDialog, getResources().getString(R.string.sale_price_notice));
                        }
                    } else if (priceType == 1) {
                        ResultMessage.setText(resultDialog, getResources().getString(R.string.transaction_price_notice1));
                    } else if (priceType == 2) {
                        // For an out-of-format price, code type 3 and type 2 get different
                        // notices.
                        if (codeType == 3) {
                            ResultMessage.setText(resultDialog, getResources().getString(R.string.transaction_price_notice2));
                        } else {
                            ResultMessage.setText(resultDialog, getResources().getString(R.string.transaction_price_notice3));
                        }
                    }
                    m.obj = resultDialog;
                    handler.sendMessage(m);
                } else {
                    // Buy volumes are scored only 0 or 3 by volumeTypeBuy, so an invalid buy
                    // volume shows buy_volume_notice. Sell volumes over 1000000 score 1, other
                    // invalid text 0.
                    if (!isValidVolume(volume)) {
                        ResultMessage.setType(resultDialog, 2);
                        if (buyOrSell) {
                            if (volumeTypeBuy(volume) == 1) {
                                ResultMessage.setText(resultDialog, getResources().getString(R.string.transaction_volume_notice));
                            } else if (volumeTypeBuy(volume) == 2) {
                                ResultMessage.setText(resultDialog, getResources().getString(R.string.buy_volume_notice1));
                            } else if (volumeTypeBuy(volume) == 0) {
                                ResultMessage.setText(resultDialog, getResources().getString(R.string.buy_volume_notice));
                            }
                        } else {
                            if (volumeType(volume) == 1) {
                                ResultMessage.setText(resultDialog, getResources().getString(R.string.transaction_volume_notice));
                            } else if (volumeType(volume) == 0) {
                                ResultMessage.setText(resultDialog, getResources().getString(R.string.sale_volume_notice));
                            }
                        }
                        m.obj = resultDialog;
                        handler.sendMessage(m);
                    } else {
                        // Counterparty fields are required only while the gz block is visible, and
                        // each only if its own row is visible.
                        if(gzInfoLayout.getVisibility() == View.VISIBLE) {
                            // 输入框的任何一个为空时直接进行提示
                            ResultMessage.setType(resultDialog, 3);
                            if (contractText.getVisibility() == View.VISIBLE&&isEmptyString(con)) {
                                ResultMessage.setText(resultDialog, "请输入约定号");
                                m.obj = resultDialog;
                                handler.sendMessage(m);
                                this.clearFocus();
                                return null;
                            }
                            if (seatText.getVisibility() == View.VISIBLE&&isEmptyString(seat)) {
                                ResultMessage.setText(resultDialog, "请输入对方席位号");
                                m.obj = resultDialog;
                                handler.sendMessage(m);
                                this.clearFocus();
                                return null;
                            }
                            if (accountText.getVisibility() == View.VISIBLE&&isEmptyString(account)) {
                                ResultMessage.setText(resultDialog, "请输入对方账号");
                                m.obj = resultDialog;
                                handler.sendMessage(m);
                                this.clearFocus();
                                return null;
                            }
                        }
                            // The spinner's label text is sent as ctrlvalue_4, next to the
                            // transfer text as ctrlvalue_3.
                            StringBuilder builder = new StringBuilder();
                        String transferReturn = ((TextView) spinLayout.findViewById(R.id.spinner_view)).getText().toString();
                        // Builds eight id/value pairs, one per line. For code 600000, price 10.50
                        // and volume 100 the body starts
                        // "ctrlcount=8\nctrlid_0=36714\nctrlvalue_0=600000\nctrlid_1=36716\nctrlvalue_1=10.50\nctrlid_2=36719\nctrlvalue_2=100\n".
                        builder.append("ctrlcount=8").append("\n").append("ctrlid_0=36714\n").append("ctrlvalue_0=")
                                .append(stockcode).append("\n").append("ctrlid_1=36716\n").append("ctrlvalue_1=")
                                .append(price).append("\n").append("ctrlid_2=36719\n").append("ctrlvalue_2=")
                                .append(volume).append("\n").append("ctrlid_3=35330\n").append("ctrlvalue_3=")
                                .append(transferText.getText()).append("\n").append("ctrlid_4=35331\n")
                                .append("ctrlvalue_4=").append(transferReturn).append("\n").append("ctrlid_5=35332\n")
                                .append("ctrlvalue_5=").append(seat).append("\n").append("ctrlid_6=35333\n")
                                .append("ctrlvalue_6=").append(con).append("\n").append("ctrlid_7=35334\n")
                                .append("ctrlvalue_7=").append(account).append("\n");
                        request = builder.toString();
                        // Set only on success, so an order that fails validation can be
                        // resubmitted at once.
                        submitButton.setClickable(false);
                    }
                }
            }
        return request;
    }

    /**
     * Sell-side twin of submitBuyOrder, sent to frame 2604.
     */
    private void submitSellOrder() {
        String content = buildOrderRequest(false);
        if (content != null) {
            AppHolder.sendRequestWithParam(2604, 21785, getInstanceId(), content);
        }
    }

    /**
     * Queues what 5 on the handler, then dispatches frame 2602 with setPushToStack(false).
     */
    private void sendResetMessage() {
        Message m = new Message();
        m.what = 5;
        handler.sendMessage(m);
        RequestMessage request = new RequestMessage(0, 2602);
        request.setPushToStack(false);
        AppHolder.dispatchAction(request);
    }

    /**
     * Single-control request carrying the typed code as control 36714, the same id the order
     * request uses for the code.
     */
    private String getRequestEdit() {
        String stockcode = stockCodeInput.getText().toString();
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=1").append("\n").append("ctrlid_0=36714").append("\n").append("ctrlvalue_0=")
                .append(stockcode).append("\n");
        return builder.toString();
    }

    // 获取搜索记录
    public Cursor getSearchLogCursor() {
        // Cursor over the stored search log; SearchLogAdapter reads it and closeCursor in
        // releaseAdapters closes it.
        return AppHolder.queryCursor(1);
    }

    // 股票列表
    private void showStockList() {
        // Set INVISIBLE, not GONE, because showSearchLayout restores only views found exactly
        // INVISIBLE.
        RelativeLayout info = (RelativeLayout) findViewById(R.id.content_buy_stock);
        info.setVisibility(View.INVISIBLE);
        LinearLayout listview = (LinearLayout) findViewById(R.id.stock_list);
        listview.setVisibility(View.INVISIBLE);

        // Buy mode loads the search log at once; sell mode requests the stock list from frame
        // 2605, and the reply arrives in receive as a ConnectionEvent.
        if (isBuyMode) {

            loadSearchLog();
        } else {
            AppHolder.sendRequestWithParam(2605, 1808, getInstanceId(), "");
        }

    }

    /**
     * Refreshes the search log. The existing adapter gets a new cursor, or a new one is made if
     * onBackground dropped it. The stock_search panel is shown when there are entries; an empty
     * log does not hide it here.
     */
    private void loadSearchLog() {
        Cursor searchLogCursor = getSearchLogCursor();
        if (searchLogAdapter != null) {
            searchLogAdapter.updateCursor(searchLogCursor);
        } else {
            searchLogAdapter = new SearchLogAdapter(getContext(), searchLogCursor);
            searchLogAdapter.notifyDataSetChanged();
            resultList.setAdapter(searchLogAdapter);
        }
        int nums = searchLogAdapter.getCount();
        if (nums > 0) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.stock_search);
            ll.setVisibility(View.VISIBLE);
        }
    }

    // 键盘需要上移的高度
    private int getContainerMoveY() {
        // Returns four key-heights minus the space between the stock list's top and the screen
        // bottom. With a 50px key height, a 1920px screen and the list top at 1800, that is 200 -
        // 120 = 80 px.
        LinearLayout stockList = (LinearLayout) findViewById(R.id.stock_list);
        Rect rect = new Rect();
        stockList.getGlobalVisibleRect(rect);
        int bottomSpace = getResources().getDisplayMetrics().heightPixels - rect.top;
        return getResources().getDimensionPixelSize(R.dimen.key_height) * 4 - bottomSpace;
    }

    /**
     * Rebuilds the sell-mode list from a ConnectionEvent, reading columns 2103 and 2102 for each
     * row into a StockListItem.
     */
    private void setListData(ConnectionEvent listData) {
        if (stockListAdapter != null && listData != null) {
            int[] columnIds = {2103, 2102};
            ArrayList items = stockListAdapter.getItems();
            if (items != null) {
                int rowCount = listData.getRowCount();
                // Old rows are removed only when the reply has rows, so an empty reply leaves the
                // previous list showing.
                if (rowCount > 0) {
                    items.clear();
                }
                for (int row = 0; row < rowCount; row++) {
                    StockListItem item = new StockListItem(stockListAdapter);
                    for (int col = 0; col < columnIds.length; col++) {
                        String[] values = listData.getData(columnIds[col]);
                        String value = null;
                        // A missing column stores null for that key; a present one stores "" in
                        // place of a null cell.
                        if (values != null && values.length > 0) {
                            value = values[row];
                            if (value == null) {
                                value = "";
                            }
                        }
                        item.put(columnIds[col], value);
                    }
                    items.add(item);
                }
                stockListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the form from a CtrlStruct. Each value is split on newlines and its second segment
     * taken, so "x\n10.50" gives "10.50". It sets the name, lower/upper limits or interest/full
     * price, available volume, default price with its step, and stock status.
     */
    private void setCtrlStruct(CtrlStruct ctrlStruct) {
        if (ctrlStruct != null) {
            stockName = ctrlStruct.getValue(2103);
            if (stockName != null) {
                String[] stockNameArray = stockName.split("\n");
                if (stockNameArray.length > 0) {
                    stockName = stockNameArray[1];
                }
                if (stockNameText != null) {
                    stockNameText.setText(stockName);

                }
            }

            // Defaults to 3, the leave-as-is type, when the code field is missing.
            int codeType = 3;
            if (stockCodeInput != null) {
                codeType = getCodeType(stockCodeInput.getText().toString());
            }

            // 确定跌停价
            downLimitPrice = ctrlStruct.getValue(36617);
            // The low limit is written first; an interest value below replaces its label and text.
            if (downLimitPrice != null) {
                String[] downLimitPrice_array = downLimitPrice.split("\n");
                if (downLimitPrice_array.length > 0) {
                    downLimitPrice = formatPrice(downLimitPrice_array[1], codeType);
                }
                if (lowLimitView != null) {
                    inInterestMode = false;
                    lowLimitTitle.setText("跌停");
                    lowLimitView.setText(downLimitPrice);
                }
            }

            // 利息
            interestPrice = ctrlStruct.getValue(36657);
            // Interest overwrites the low-limit slot and recolors it red. inInterestMode takes the
            // last value written in the order down-limit, interest, up-limit, full price. So a
            // full price makes it true, and an up-limit without full price makes it false.
            if (interestPrice != null) {
                String[] interestPrice_array = interestPrice.split("\n");
                if (interestPrice_array.length > 0) {
                    interestPrice = interestPrice_array[1];
                }
                if (lowLimitView != null) {
                    inInterestMode = true;
                    int redColor = ThemeUtil.getColor(getContext(), R.color.new_red);
                    lowLimitView.setTextColor(redColor);
                    lowLimitTitle.setText("利息");
                    lowLimitView.setText(interestPrice);
                }
            }

            // 涨停价
            upLimitPrice = ctrlStruct.getValue(36616);
            // Setting the upper limit resets inInterestMode to false even if interest was just
            // applied.
            if (upLimitPrice != null) {
                String[] upLimitPrice_array = upLimitPrice.split("\n");
                if (upLimitPrice_array.length > 0) {
                    upLimitPrice = formatPrice(upLimitPrice_array[1], codeType);
                }
                if (highLimitView != null) {
                    inInterestMode = false;
                    highLimitTitle.setText("涨停");
                    highLimitView.setText(upLimitPrice);
                }
            }

            // 全价
            fullPrice = ctrlStruct.getValue(36656);
            // Full price overwrites the upper-limit slot and leaves inInterestMode true, which
            // lets checkPriceInput skip its price-range check.
            if (fullPrice != null) {
                String[] fullPrice_array = fullPrice.split("\n");
                if (fullPrice_array.length > 0) {
                    fullPrice = fullPrice_array[1];
                }
                if (highLimitView != null) {
                    inInterestMode = true;
                    highLimitTitle.setText("全价");
                    highLimitView.setText(fullPrice);
                }
            }

            // Sell side reads control 36620. Three or more segments give volume and unit; fewer
            // fall back to the default unit. Share mode 0 forces "份", so a value "x\n500" shows
            // "可卖500份" in that mode.
            if (!isBuyMode) {
                availableVolume = ctrlStruct.getValue(36620);
                if (availableVolume != null) {
                    String[] availableVolume_array = availableVolume.split("\n");
                    if (availableVolume_array.length > 0) {
                        if (availableVolume_array.length > 2) {
                            availableVolume = availableVolume_array[1];
                            availableUnit = availableVolume_array[2];
                        } else {
                            availableVolume = availableVolume_array[1];
                            availableUnit = "股";
                        }
                    } else {
                        availableVolume = "0";
                        availableUnit = "股";
                    }
                    if (couldBuyText != null) {
                        // 可卖
                        if (shareMode == 0) {
                            availableUnit = "份";
                        }
                        couldBuyText.setText("可卖" + availableVolume + availableUnit);
                        couldBuyText.setVisibility(View.VISIBLE);
                    }

                }
            }

            // Assigned in both modes, so in sell mode this replaces the value just shown with the
            // raw 36614 text, which may be null; only buy mode splits and displays it.
            availableVolume = ctrlStruct.getValue(36614);
            if (isBuyMode && availableVolume != null) {
                String[] availableVolume_array = availableVolume.split("\n");
                if (availableVolume_array.length > 2) {
                    availableVolume = availableVolume_array[1];
                    availableUnit = availableVolume_array[2];
                } else {
                    availableVolume = availableVolume_array[1];
                    availableUnit = "股";
                }
                if (couldBuyText != null) {
                    couldBuyText.setText("可买" + availableVolume + availableUnit);
                    couldBuyText.setVisibility(View.VISIBLE);
                }
            }

            // 委托价格
            String wtjg = ctrlStruct.getValue(2127);
            // The default price is formatted to the code type's decimals. In share mode 0 it is
            // cut to two decimals, so an unformatted "1.2345" becomes "1.23". It then sets the
            // step and, for the 10000 style, redraws the step buttons.
            if (wtjg != null) {
                String[] priceArray = wtjg.split("\n");
                if (priceArray.length > 0) {
                    wtjg = formatPrice(priceArray[1], codeType);
                    if(shareMode == 0){
                        int dot = wtjg.indexOf(".");
                        if (dot >= 0 && wtjg.length() > dot + 3) {
                            wtjg = wtjg.substring(0, dot + 3);
                        }
                    }
                    if (priceInput != null) {
                        priceInput.setText(wtjg);
                    }
                }
                // The extra info is kept only when its value has at least two segments.
                String infos = ctrlStruct.getValue(36646);
                if (infos != null) {
                    String[] priceArray_extra = infos.split("\n");
                    if (priceArray_extra != null && priceArray_extra.length > 1) {
                        extraInfo = priceArray_extra[1];
                    }
                }
                // Step follows the shown price's decimals: "10.50" gives 0.01, "1.234" gives
                // 0.001.
                setAddAndSubButtonText(wtjg);
                if (priceImageMode == 10000) {
                    updatePriceButtonsAdapter();
                }
            }

            stockStatus = ctrlStruct.getValue(35329);
            if (stockStatus != null) {
                String[] priceArray_extra = stockStatus.split("\n");
                if (priceArray_extra.length > 0) {
                    stockStatus = priceArray_extra[1];
                }
                // Posted so the status is handled from the view's queue after this parse
                // completes.
                post(new StockStatusRunnable(this));
            }
        }

    }

    /**
     * Splits the config values for keys "1", "2", "4" and "5" on "|" into paired code and name
     * vectors, then copies each non-empty names vector to its array. For example "A|x|B|y" adds A
     * and B to the codes and x and y to the names. Other keys are ignored.
     */
    private void parseStockConfig() {
        if (configMap != null) {
            Set<Map.Entry<String, String>> entryset = configMap.entrySet();
            for (Iterator iterator = entryset.iterator(); iterator.hasNext();) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                String key_controlid = entry.getKey();
                if ("1".equals(key_controlid)) {
                    String value_control = entry.getValue();
                    // An odd token count leaves one more code than name, e.g. "A|x|B" gives codes
                    // A, B and names x.
                    String[] value_control_array = value_control.split("\\|");
                    for (int i = 0; i < value_control_array.length; i++) {
                        if (i % 2 == 0) {
                            codes1List.add(value_control_array[i]);
                        } else {
                            names1List.add(value_control_array[i]);
                        }
                    }
                } else if ("2".equals(key_controlid)) {
                    String value_control = entry.getValue();
                    String[] value_control_array = value_control.split("\\|");
                    for (int i = 0; i < value_control_array.length; i++) {
                        if (i % 2 == 0) {
                            codes2List.add(value_control_array[i]);
                        } else {
                            names2List.add(value_control_array[i]);
                        }
                    }
                } else if ("4".equals(key_controlid)) {
                    String value_control = entry.getValue();
                    String[] value_control_array = value_control.split("\\|");
                    for (int i = 0; i < value_control_array.length; i++) {
                        if (i % 2 == 0) {
                            codes4List.add(value_control_array[i]);
                        } else {
                            names4List.add(value_control_array[i]);
                        }
                    }
                } else if ("5".equals(key_controlid)) {
                    String value_control = entry.getValue();
                    String[] value_control_array = value_control.split("\\|");
                    for (int i = 0; i < value_control_array.length; i++) {
                        if (i % 2 == 0) {
                            codes5List.add(value_control_array[i]);
                        } else {
                            names5List.add(value_control_array[i]);
                        }
                    }
                }

            }
            if (names1List != null && names1List.size() > 0) {
                names1Array = new String[names1List.size()];
                names1List.toArray(names1Array);
            }
            if (names2List != null && names2List.size() > 0) {
                names2Array = new String[names2List.size()];
                names2List.toArray(names2Array);
            }
            if (names4List != null && names4List.size() > 0) {
                names4Array = new String[names4List.size()];
                names4List.toArray(names4Array);
            }
            if (names5List != null && names5List.size() > 0) {
                names5Array = new String[names5List.size()];
                names5List.toArray(names5Array);
            }
        }

    }

    /**
     * Shows a single-button system-info dialog with the response text; null response or content
     * shows nothing.
     */
    private void showErrorDialog(DialogResponse response) {
        if (response != null) {
            String message = response.getContent();
            if (message != null) {
                String titleName = getResources().getString(R.string.system_info);
                String confirmName = getResources().getString(R.string.button_ok);
                Dialog dialog = DialogFactory.createAlertDialog(getContext(), titleName, message, confirmName);
                Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
                confirm.setOnClickListener(new ErrorDialogOkListener(this, dialog));
                dialog.show();
            }
        }
    }

    /**
     * Two-button danger dialog: the OK button, labelled continue_buy, gets the continue listener;
     * cancel gets the cancel listener.
     */
    private void showDangerDialog(DialogResponse response) {
        if (response != null) {
            String message = response.getContent();
            if (message != null) {
                String titleName = getResources().getString(R.string.danger_prompt);
                String buyName = getResources().getString(R.string.continue_buy);
                String strcancel = getResources().getString(R.string.button_cancel);
                Dialog dialog = DialogFactory.createConfirmDialog(getContext(), titleName, message, strcancel,buyName);
                Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
                confirm.setOnClickListener(new DangerDialogContinueListener(this,dialog));
                Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
                cancel.setOnClickListener(new DangerDialogCancelListener(this,dialog));
                dialog.show();
            }
        }
    }

    /**
     * Shows a validation or server result with an OK button. The result type goes to the OK
     * listener, so the handling can depend on the failed stage.
     */
    private void showResultDialog(ResultMessage resultDialog) {
        if (resultDialog != null) {
            int resultType = ResultMessage.getType(resultDialog);
            String message = ResultMessage.getText(resultDialog);
            String titleName = getResources().getString(R.string.system_info);
            String confirmName = getResources().getString(R.string.button_ok);
            Dialog dialog = DialogFactory.createAlertDialog(getContext(), titleName, message, confirmName);
            Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
            confirm.setOnClickListener(new ResultDialogOkListener(this, resultType, dialog));
            // Static and set only here, so after any sell-mode result every instance's getFrameId
            // returns 2682.
            if (!isBuyMode) {
                frameId = 2682;
            }
            dialog.setOnDismissListener(new ResultDialogDismissListener(this));
            dialog.show();
        }
    }

    /**
     * Writes the mShowing field declared on the dialog's superclass, then calls dismiss. Any
     * reflection failure is swallowed before dismiss is reached, so the dialog then stays open.
     */
    private void setDialogShowing(DialogInterface dialog, boolean showing) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, showing);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the server's reply for an order. Frames 3016 and 3020 get a confirm/cancel dialog
     * titled and labelled by side. Any other frame stops real-time quotes and shows a single OK
     * dialog.
     */
    private void showOrderConfirm(DialogResponse response) {
        if (response != null) {
            int fid = response.getFrameId();
            String title = response.getTitle();

            String message = response.getContent();
            message = message.trim();
            // In share mode 0 the server's "股票代码不存在！" message is reworded to refer to share codes.
            if(shareMode == 0 && message.equals("股票代码不存在！")){
                message = "份额代码不存在!";
            }
            if (title != null && message != null) {
                if (fid == 3016 || fid == 3020) {
                    String confirmName;
                    String confirmCancle;
                    confirmName = isBuyMode ? "确认买入" : "确认卖出";
                    confirmCancle = getResources().getString(R.string.button_cancel);
                    String buyTitle = getResources().getString(R.string.wt_buy_title);
                    String saleTitle = getResources().getString(R.string.wt_sale_title);
                    String trueTitle = isBuyMode ? buyTitle : saleTitle;
                    final Dialog dialog = DialogFactory.createConfirmDialog(getContext(), trueTitle, message, confirmCancle, confirmName);
                    Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
                    confirm.setOnClickListener(new OrderConfirmListener(this, dialog));
                    Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
                    cancel.setOnClickListener(new OrderCancelListener(this, dialog));
                    dialog.setOnDismissListener(new OrderConfirmDismissListener(this));
                    dialog.show();
                }else {
                    // 只有一个确定按钮的dialog
                    fiveBuySaleView.requestStopRealTimeData();
                    String confirmName = getResources().getString(R.string.button_ok);
                    final Dialog dialog = DialogFactory.createAlertDialog(getContext(), title, message, confirmName);
                    Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
                    confirm.setOnClickListener(new ResponseDialogOkListener(this, dialog));
                    dialog.setOnDismissListener(new ResponseDialogDismissListener(this));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Sell volume check: 3 for a positive integer up to 1000000, 1 above that, 0 otherwise. A
     * number too large for int fails parseInt and scores 0, so "99999999999" gives 0, not 1.
     */
    private int volumeType(String volume) {// 卖出格式判定
        if (isDigital(volume)) {
            try {
                int num = Integer.parseInt(volume);// 输入的股数
                return num > 1000000 ? 1 : 3;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Buy volume is valid (3) for any positive integer and 0 otherwise, with no upper bound.
     */
    private int volumeTypeBuy(String volume) {// 买入格式判定
        return isDigital(volume) ? 3 : 0;
    }

    /**
     * Uses positiveIntPattern, so zero and leading zeros are rejected.
     */
    public boolean isDigital(String str) {
        // 只能是正整数
        Matcher matcher = positiveIntPattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Valid means a score of 3 from the check for the current side; null is invalid.
     */
    private boolean isValidVolume(String volume) {
        if (volume != null) {
            if (isBuyMode) {
                return volumeTypeBuy(volume) == 3;
            } else {
                return volumeType(volume) == 3;
            }
        }
        return false;
    }

    /**
     * Length-only test: exactly six characters, not necessarily digits.
     */
    private boolean isStockCode6(String stockCode) {
        return stockCode != null && stockCode.length() == 6;
    }

    // 返回0为空或格式不符，1为超出范围，2为非法格式，3为合法
    private int checkPriceInput(String price, int codeType) {
        // Scores a price: 0 for empty, 1 for outside (0, 1000], 2 for bad format, 3 for valid. In
        // interest mode any well-formed number is 3 with no range check, and a malformed one
        // returns 0. Examples outside interest mode: "12.5" is 3, "0" and "1001" are 1, "1.2.3" is
        // 2.
        if (price != null && price.length() > 0) {
            // Recompiled on every call with no decimal limit, replacing the static pattern's
            // one-to-three limit for all later checks.
            decimalPattern = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(price);
            Matcher decimalMatcher = decimalPattern.matcher(price);
            if (inInterestMode) {

                if (digitsMatcher.matches() || decimalMatcher.matches()) {
                    return 3;
                }

            } else {
                if (digitsMatcher.matches() || decimalMatcher.matches()) {
                    try {
                        float p = Float.parseFloat(price);
                        if (p <= 0.0f || p > 1000.0f) {
                            return 1;
                        } else {
                            return 3;
                        }
                    } catch (Exception e) {
                        return 3;
                    }
                } else {
                    return 2;
                }
            }
        }
        return 0;

    }

    /**
     * Returns 2 when the code starts with any configured prefix, else 3; empty code or empty
     * prefix list also give 3. With the built-in list, "600000" matches "6" and returns 2.
     */
    private int getCodeType(String code) {
        int type = 3;
        if (code != null && code.length() != 0 && stockCodePrefixes != null && stockCodePrefixes.length != 0) {
            for (String stockCodePrefix : stockCodePrefixes) {
                if (code.startsWith(stockCodePrefix)) {
                    return 2;
                }
            }
            return type;
        }
        return type;
    }

    // 代码类型同时作为保留的小数位数，类型为3时不做处理
    private String formatPrice(String price, int codeType) {
        // Pads or cuts a price to codeType decimals; type 3 or null returns it unchanged.
        // "12.3456" becomes "12.34", "12.3" becomes "12.30" and "12" becomes "12.00" with type 2.
        if (price != null && codeType != 3) {
            int index = price.indexOf(".");
            StringBuffer formatPrice = new StringBuffer();
            StringBuffer strdecimal2 = new StringBuffer();
            // The decimal part keeps its dot, so type 2 needs three characters (".34"); longer
            // parts are cut and shorter ones padded with zeros.
            if (index > 0) {
                // 整数部分
                strdecimal2.append(price.substring(0, index));
                String decimal = price.substring(index);
                int len = decimal.length();
                if (len >= codeType + 1) {
                    String cut = AppUtils.safeSubstring(decimal, 0, codeType + 1);
                    if (cut != null) {
                        strdecimal2.append(cut);
                    } else {
                        Logger.logToFile("AM_TRADE", "Transaction_displayPrice: strdecimal is null", true);
                    }
                } else {
                    int d = codeType + 1 - len;
                    if (d > 0) {
                        strdecimal2.append(decimal);
                        // 补零
                        for (int i = 0; i < d; i++) {
                            strdecimal2.append("0");
                        }
                    }
                }
                formatPrice.append(strdecimal2);
            } else if (index < 0) {
                // 价格中没有小数点，补足小数位
                formatPrice.append(price).append(".");
                for (int i = 0; i < codeType; i++) {
                    formatPrice.append("0");
                }
            } else {// index=0
                // A price beginning with the dot becomes "0." plus zeros, e.g. ".5" with type 2
                // becomes "0.00".
                formatPrice.append("0.");
                for (int i = 0; i < codeType; i++) {
                    formatPrice.append("0");
                }
            }
            price = formatPrice.toString();
        }
        return price;
    }

    /**
     * Picks a format from the decimal count of a price string: under three decimals reuses the
     * shared two-decimal format, otherwise builds "#0." with that many zeros. "0.001" gives
     * "#0.000".
     */
    private DecimalFormat getPriceFormat(String price) {
        // Without a dot, indexOf gives -1 and the whole string's length is counted.
        int index = price.substring(price.indexOf(".") + 1).length();
        if (index < 3) {
            return priceFormat;
        } else {
            StringBuffer sb = new StringBuffer("#0.");
            for (int i = 0; i < index; i++) {
                sb.append("0");
            }
            DecimalFormat customPriceFormat = new DecimalFormat(sb.toString());
            return customPriceFormat;
        }
    }

    /**
     * True only for null or the empty string; whitespace counts as filled.
     */
    private boolean isEmptyString(String str) {
        return str == null || "".equals(str) ? true : false;
    }

    /**
     * Sets priceStep to one unit in the last decimal place of price: "10.125" has three decimals,
     * so 1 is divided by 10 three times to give 0.001.
     */
    private void setAddAndSubButtonText(String price) {
        int index = price.substring(price.indexOf(".") + 1).length();
        double result = 1;
        for (int i = 0; i < index; i++) {
            result = result / 10;
        }
        priceStep = result;
    }

    /**
     * Returns -1 when FrameManager has no id for this panel, e.g. after onRemove released it.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * The frame id sent to the holdings list is chosen by side: 3301 for buy, 3302 for sell.
     */
    private void refreshHoldings() {
        if (isBuyMode) {
            holdingList.requestByRefreshByFrameid(3301);
        } else {
            holdingList.requestByRefreshByFrameid(3302);
        }
    }

    /**
     * Acts only when the code field's IME action id is 7. With search results, the first one is
     * saved and loaded as what 6. Otherwise typed text that AppUtils accepts as a stock code is
     * loaded as what 8. Exceptions from the first branch are swallowed.
     */
    @Override
    public void onImeAction(int actionId) {
        if (stockCodeInput != null && stockCodeInput.getImeActionId() == 7) {
            int nums = stockSearchAdapter.getCount();
            if (nums > 0) { // 默认取搜索结果第0条数据
                try {
                    String showCode = stockSearchAdapter.getStockCode(0);
                    saveSearchHistory(showCode);
                    requestStockInfo(showCode, 6);
                } catch (Exception e) {
                }
            } else { // 输入代码
                String stockcode = stockCodeInput.getText().toString();
                if (AppUtils.isStockCode(stockcode)) {
                    requestStockInfo(stockcode, 8);
                }
            }
        }
    }


    /**
     * Deletes any stored record for the code and refreshes the log cursor, then saves the code
     * with the last searched name.
     */
    private void saveSearchHistory(String showCode) {
        if (showCode != null) {
            AppHolder.deleteRecord(showCode);
            if (searchLogAdapter != null) {
                searchLogAdapter.updateCursor(getSearchLogCursor());
            }
            AppHolder.getCbasReporter().saveRecord(showCode, searchStockName);
        }
    }

    /**
     * Hides keyboards and points the quote view at a bare StockInfo2 for the code. It then queues
     * the code on the handler under the caller's what (6 from list picks and search results, 8
     * from typed codes).
     */
    private void requestStockInfo(String stockCode, int what) {
        resolveFocusIndex(null);
        StockInfo2 stockInfo = new StockInfo2(null, stockCode);
        fiveBuySaleView.setStockInfo(stockInfo);
        fiveBuySaleView.request();
        // 通知整个界面,请求股票信息
        if (stockCode != null) {
            // The quote view is updated even for a null code, but only a non-null code reaches the
            // handler.
            Message m = new Message();
            m.what = what;
            m.obj = stockCode;
            handler.sendMessage(m);
        }
    }

    /**
     * Clears only the quote view's data; form fields are untouched.
     */
    private void clearData() {
        fiveBuySaleView.clearData();
    }

    /**
     * Static accessors that expose this panel's private state to callers holding an instance; each
     * reads a field or forwards to the private method it names.
     */
    public static int getFrameId() {
        return frameId;
    }

    public static String[] getNames1Array(TransactionZxqygzStock stock) {
        return stock.names1Array;
    }

    public static Vector getCodes1List(TransactionZxqygzStock stock) {
        return stock.codes1List;
    }

    public static String[] getNames5Array(TransactionZxqygzStock stock) {
        return stock.names5Array;
    }

    public static Vector getCodes5List(TransactionZxqygzStock stock) {
        return stock.codes5List;
    }

    public static String[] getNames4Array(TransactionZxqygzStock stock) {
        return stock.names4Array;
    }

    public static Vector getCodes4List(TransactionZxqygzStock stock) {
        return stock.codes4List;
    }

    public static String getAvailableVolume(TransactionZxqygzStock stock) {
        return stock.availableVolume;
    }

    public static int getShareMode(TransactionZxqygzStock stock) {
        return stock.shareMode;
    }

    public static String getAvailableUnit(TransactionZxqygzStock stock) {
        return stock.availableUnit;
    }

    public static View getInputContainer(TransactionZxqygzStock stock) {
        return stock.inputContainer;
    }

    public static int getContainerMoveYOf(TransactionZxqygzStock stock) {
        return stock.getContainerMoveY();
    }

    public static TickTask getTickTask(TransactionZxqygzStock stock) {
        return stock.tickTask;
    }

    public static String getOppositeAccount(TransactionZxqygzStock stock) {
        return stock.oppositeAccount;
    }

    /**
     * Setters here return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static int setSpinnerIndex(TransactionZxqygzStock stock, int index) {
        stock.spinnerIndex = index;
        return index;
    }

    public static EditText getPriceInput(TransactionZxqygzStock stock) {
        return stock.priceInput;
    }

    /**
     * Replaces the stored task without cancelling the previous one.
     */
    public static CancelableTask setPendingRequest(TransactionZxqygzStock stock, CancelableTask task) {
        stock.pendingRequest = task;
        return task;
    }

    public static StockInfo2 setCurrentStock(TransactionZxqygzStock stock, StockInfo2 stockInfo) {
        stock.currentStock = stockInfo;
        return stockInfo;
    }

    public static String setSearchStockName(TransactionZxqygzStock stock, String name) {
        stock.searchStockName = name;
        return name;
    }

    /**
     * Forwards to setDialogShowing, including its silent handling of reflection failures.
     */
    public static void doSetDialogShowing(TransactionZxqygzStock stock, DialogInterface dialog, boolean showing) {
        stock.setDialogShowing(dialog, showing);
    }

    public static void doShowResultDialog(TransactionZxqygzStock stock, ResultMessage resultDialog) {
        stock.showResultDialog(resultDialog);
    }

    public static void doSetCtrlStruct(TransactionZxqygzStock stock, CtrlStruct ctrlStruct) {
        stock.setCtrlStruct(ctrlStruct);
    }

    public static void doSetListData(TransactionZxqygzStock stock, ConnectionEvent listData) {
        stock.setListData(listData);
    }

    public static void doShowOrderConfirm(TransactionZxqygzStock stock, DialogResponse response) {
        stock.showOrderConfirm(response);
    }

    /**
     * Only the flag changes; the gz block's visibility is left to the caller.
     */
    public static boolean setGzInfoShown(TransactionZxqygzStock stock, boolean shown) {
        stock.gzInfoShown = shown;
        return shown;
    }

    public static EditText getVolumeInput(TransactionZxqygzStock stock) {
        return stock.volumeInput;
    }

    public static void doShowDangerDialog(TransactionZxqygzStock stock, DialogResponse response) {
        stock.showDangerDialog(response);
    }

    public static void doSetSbValue(TransactionZxqygzStock stock, String value) {
        stock.setSbValue(value);
    }

    public static boolean doSwitchToSearchPanel(TransactionZxqygzStock stock, boolean showsearchlist) {
        return stock.switchToSearchPanel(showsearchlist);
    }

    public static TextView getCouldBuyText(TransactionZxqygzStock stock) {
        return stock.couldBuyText;
    }

    public static void doShowErrorDialog(TransactionZxqygzStock stock, DialogResponse response) {
        stock.showErrorDialog(response);
    }

    public static void doRequestStockQuery(TransactionZxqygzStock stock, String stockCode) {
        stock.requestStockQuery(stockCode);
    }

    public static String setPendingText(TransactionZxqygzStock stock, String text) {
        stock.pendingText = text;
        return text;
    }

    public static boolean getBuyMode(TransactionZxqygzStock stock) {
        return stock.isBuyMode;
    }

    public static CancelableTask getPendingRequest(TransactionZxqygzStock stock) {
        return stock.pendingRequest;
    }

    public static String setPendingValue(TransactionZxqygzStock stock, String value) {
        stock.pendingValue = value;
        return value;
    }

    public static TextView getTransferText(TransactionZxqygzStock stock) {
        return stock.transferText;
    }

    /**
     * Overwritten again by the next setCtrlStruct, which reassigns the field from control 36614 on
     * every call.
     */
    public static String setAvailableVolume(TransactionZxqygzStock stock, String volume) {
        stock.availableVolume = volume;
        return volume;
    }

    public static String getStockStatus(TransactionZxqygzStock stock) {
        return stock.stockStatus;
    }

    public static String setAvailableUnit(TransactionZxqygzStock stock, String unit) {
        stock.availableUnit = unit;
        return unit;
    }

    /**
     * Stored values prefill the next showGzInfoDialog; clear(..., false) empties them.
     */
    public static String setContractNo(TransactionZxqygzStock stock, String value) {
        stock.contractNo = value;
        return value;
    }

    public static boolean getRecordMode(TransactionZxqygzStock stock) {
        return stock.isRecordMode;
    }

    public static AutoCompleteTextView getStockCodeInput(TransactionZxqygzStock stock) {
        return stock.stockCodeInput;
    }

    public static String setOppositeSeat(TransactionZxqygzStock stock, String value) {
        stock.oppositeSeat = value;
        return value;
    }

    public static LinearLayout getGzInfoLayout(TransactionZxqygzStock stock) {
        return stock.gzInfoLayout;
    }

    public static String setOppositeAccount(TransactionZxqygzStock stock, String value) {
        stock.oppositeAccount = value;
        return value;
    }

    public static TextView getAccountText(TransactionZxqygzStock stock) {
        return stock.accountText;
    }

    public static TextView getContractText(TransactionZxqygzStock stock) {
        return stock.contractText;
    }

    public static String getContractNo(TransactionZxqygzStock stock) {
        return stock.contractNo;
    }

    public static TextView getSeatText(TransactionZxqygzStock stock) {
        return stock.seatText;
    }

    public static String getOppositeSeat(TransactionZxqygzStock stock) {
        return stock.oppositeSeat;
    }

    public static String getSourceCode(TransactionZxqygzStock stock) {
        return stock.sourceCode;
    }

    public static StockListAdapter getStockListAdapter(TransactionZxqygzStock stock) {
        return stock.stockListAdapter;
    }

    public static Button getSubmitButton(TransactionZxqygzStock stock) {
        return stock.submitButton;
    }

    public static int getInstanceIdOf(TransactionZxqygzStock stock) {
        return stock.getInstanceId();
    }

    public static void doClearData(TransactionZxqygzStock stock) {
        stock.clearData();
    }

    /**
     * May return null once onRemove has run.
     */
    public static ZxqygzHandler getHandler(TransactionZxqygzStock stock) {
        return stock.handler;
    }

    public static void doRefreshHoldings(TransactionZxqygzStock stock) {
        stock.refreshHoldings();
    }

    public static String getExtraInfo(TransactionZxqygzStock stock) {
        return stock.extraInfo;
    }

    public static String[] getNames2Array(TransactionZxqygzStock stock) {
        return stock.names2Array;
    }

    public static int getSpinnerIndex(TransactionZxqygzStock stock) {
        return stock.spinnerIndex;
    }

    public static Vector getCodes2List(TransactionZxqygzStock stock) {
        // The same Vector instance that parseStockConfig appends to, not a copy.
        return stock.codes2List;
    }

}
