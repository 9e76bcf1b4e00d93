/*
 * Shows stock rows in a list view backed by a private item list and a ChicangSetAdapter, with drag
 * reordering, multi-choice check boxes for deletion, and rows added from runtime params. Text the
 * user types stays in the visible row views until saveChicangSetData copies it into chicangItems
 * and into TradeDataManager; drag, background and the owning layout call it. Checked codes collect
 * in deleteStockCodes. The DeleteButtonListener is told when that set turns non-empty or empty,
 * and when the list runs out of items.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.view.TouchInterceptor;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.TouchDragListener;
import com.evtanix.optimize.TouchDropListener;
import com.evtanix.optimize.TouchRemoveListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ChicangSetAdapter;
import com.evtanix.optimize.DeleteButtonListener;
import com.evtanix.optimize.TradeDataManager;
import com.evtanix.optimize.ChicangItem;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ChicangSetTable extends TouchInterceptor implements View.OnClickListener, ComponentLifecycle2, TouchDragListener, TouchDropListener, TouchRemoveListener {
    private ChicangSetAdapter adapter;
    private DeleteButtonListener listener;
    /**
     * Filled from the manager by init; saveChicangSetData treats its indices as list positions
     * when it replaces entries for visible rows.
     */
    private ArrayList chicangItems = new ArrayList();
    /**
     * Holds the code text read from each checked row's code view; init and deleteStock clear it.
     */
    private ArrayList deleteStockCodes = new ArrayList();

    public int OnNotifyProcess(String content) {
        return 0;
    }

    /**
     * Each checked code is matched against the items; a matching item is removed from the manager
     * and from the list. Afterwards the delete set and check marks are cleared, the listener swaps
     * back to the ok button, and it shows the add logo when no item is left. Does nothing when no
     * code is checked.
     */
    public void deleteStock() {
        if (this.deleteStockCodes != null && this.deleteStockCodes.size() > 0) {
            for (int i = 0; i < this.deleteStockCodes.size(); ++i) {
                for (int j = 0; j < this.chicangItems.size(); ++j) {
                    if (((ChicangItem) this.chicangItems.get(j)).stockCode.equals(this.deleteStockCodes.get(i))) {
                        TradeDataManager.getInstance().removeStockCode(((ChicangItem) this.chicangItems.get(j)).stockCode);
                        this.chicangItems.remove(j);
                    }
                }
            }

            this.deleteStockCodes.clear();
            this.clearChoices();
            this.adapter.notifyDataSetChanged();
            if (this.listener != null) {
                this.listener.notifyDeleteButton(false);
                if (this.chicangItems.size() == 0) {
                    this.listener.notifyaddlogo(true);
                }
            }
        }

    }

    /**
     * Saves the visible edits before the move, so typed values stay with their item.
     */
    public void drag(int from, int to) {
        this.saveChicangSetData();
    }

    /**
     * Checked flags are copied into a list, the flag at from is moved to to, and the list is
     * written back so the check mark follows the moved row, e.g. checked at 0 with from 0 and to 2
     * turns [t,f,f] into [f,f,t]. The adapter then moves the item itself.
     */
    public void drop(int from, int to) {
        SparseBooleanArray checkedPositions = this.getCheckedItemPositions();
        int size = this.chicangItems.size();
        if (checkedPositions.size() > 0) {
            ArrayList checkedStates = new ArrayList(size);

            for (int i = 0; i < size; ++i) {
                checkedStates.add(i, checkedPositions.get(i));
            }

            if (from < to) {
                checkedStates.add(to, checkedStates.remove(from));
            } else {
                checkedStates.add(to, checkedStates.remove(from));
            }

            for (int i = 0; i < size; ++i) {
                checkedPositions.put(i, (Boolean) checkedStates.get(i));
            }
        }

        this.adapter.moveItem(from, to);
    }

    public ChicangSetAdapter getAdapter() {
        return this.adapter;
    }

    public ArrayList getmDeleteStockList() {
        return this.deleteStockCodes;
    }

    /**
     * Rebuilds the items in the manager's code-list order by looking up each code in the stock
     * map; a code absent from the map adds null. The delete set is cleared on every call, but the
     * adapter is notified only when codes exist.
     */
    public void init() {
        TradeDataManager tradeManager = TradeDataManager.getInstance();
        List codeList = tradeManager.getCodeList();
        HashMap stockMap = tradeManager.getStockMap();
        int size;
        if (codeList != null) {
            size = codeList.size();
        } else {
            size = 0;
        }

        this.chicangItems.clear();
        this.deleteStockCodes.clear();
        if (codeList != null && size > 0) {
            for (int i = 0; i < size; ++i) {
                String code = (String) codeList.get(i);
                this.chicangItems.add(stockMap.get(code));
            }

            this.adapter.notifyDataSetChanged();
        }

    }

    public void lock() {
    }

    public void onActivity() {
    }

    public void onBackground() {
        this.hideKeyboard();
        this.saveChicangSetData();
    }

    /**
     * The check box is toggled by hand, then the code text in the same row decides which code is
     * added to or removed from the delete set. The listener shows the delete bar on a check and
     * hides it once the set is empty. The loop finds the visible child holding the clicked box and
     * mirrors its state at first visible position plus child index.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.view_touchinterceptor_removeflag) {
            if (view instanceof CheckedTextView) {
                CheckedTextView checkView = (CheckedTextView) view;
                checkView.setChecked(!checkView.isChecked());
                TextView codeView = (TextView) ((View) view.getParent()).findViewById(R.id.view_touchinterceptor_stockcode);
                if (checkView.isChecked()) {
                    this.deleteStockCodes.add(codeView.getText().toString());
                    if (this.listener != null) {
                        this.listener.notifyDeleteButton(true);
                    }
                } else {
                    this.deleteStockCodes.remove(codeView.getText().toString());
                    if (this.deleteStockCodes.size() == 0 && this.listener != null) {
                        this.listener.notifyDeleteButton(false);
                    }
                }

                for (int i = 0; i < this.getChildCount(); ++i) {
                    if (view == this.getChildAt(i).findViewById(R.id.view_touchinterceptor_removeflag)) {
                        this.setItemChecked(this.getFirstVisiblePosition() + i, checkView.isChecked());
                    }
                }
            }

        }
    }

    /**
     * The adapter is created before init so that init's notify has a target; choice mode 2 is
     * CHOICE_MODE_MULTIPLE, which the check marks used by drop and onClick need.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        this.adapter = new ChicangSetAdapter(this);
        this.setDropListener(this);
        this.setDragListener(this);
        this.setRemoveListener(this);
        this.setChoiceMode(2);
        this.init();
        this.setAdapter(this.adapter);
        this.setDivider(new ColorDrawable(ThemeUtil.getColor(this.getContext(), R.color.list_divide_color)));
        this.setDividerHeight(1);
        this.setSelector(ThemeUtil.getDrawableRes(this.getContext(), R.drawable.list_item_pressed_bg));
    }

    public void onForeground() {
    }

    public void onPageFinishInflate() {
    }

    public void onRemove() {
    }

    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    /**
     * Only a StockInfo2 value adds a row; the new item starts with empty volume and price for the
     * user to fill in, and reaches the adapter only when the manager's addStock returns true.
     */
    public void parseRuntimeParam(RuntimeParam param) {
        StockInfo2 stockInfo = null;
        if (param != null) {
            Object value = param.getValue();
            if (value instanceof StockInfo2) {
                stockInfo = (StockInfo2) value;
            }
        }

        if (stockInfo != null) {
            TradeDataManager tradeManager = TradeDataManager.getInstance();
            ChicangItem item = new ChicangItem(Objects.requireNonNull(tradeManager));
            item.stockName = stockInfo.stockName;
            item.stockCode = stockInfo.stockCode;
            item.volume = "";
            item.price = "";
            if (tradeManager.addStock(item)) {
                this.adapter.addItem(item);
            }
        }

    }

    public void remove(int which) {
    }

    /**
     * Only visible children are read, since other rows have no views. Each builds a new item from
     * the row's text and replaces the item at first visible position plus child index, e.g. first
     * visible 5 and child 2 replace index 7; the item is also passed to addStock. The result is
     * always true.
     */
    public boolean saveChicangSetData() {
        TradeDataManager tradeManager = TradeDataManager.getInstance();
        int childCount = this.getChildCount();
        int firstVisiblePosition = this.getFirstVisiblePosition();

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            EditText priceEdit = (EditText) child.findViewById(R.id.edit_stockprice);
            EditText volumeEdit = (EditText) child.findViewById(R.id.edit_stockvolume);
            TextView nameView = (TextView) child.findViewById(R.id.view_touchinterceptor_stockname);
            TextView codeView = (TextView) child.findViewById(R.id.view_touchinterceptor_stockcode);
            String price = priceEdit.getText().toString();
            String volume = volumeEdit.getText().toString();
            String code = codeView.getText().toString();
            String name = nameView.getText().toString();
            ChicangItem item = new ChicangItem(Objects.requireNonNull(tradeManager));
            item.stockName = name;
            item.stockCode = code;
            item.volume = volume;
            item.price = price;
            this.chicangItems.remove(firstVisiblePosition + i);
            this.chicangItems.add(firstVisiblePosition + i, item);
            tradeManager.addStock(item);
        }

        return true;
    }

    public void setDeleteButtonListener(DeleteButtonListener listener) {
        this.listener = listener;
    }

    public void unlock() {
    }

    public ChicangSetTable(Context context) {
        super(context);
    }

    public ChicangSetTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the table's own list, so changes made through it show up in the table.
     */
    public static ArrayList getChicangItems(ChicangSetTable table) {
        return table.chicangItems;
    }

    /**
     * Does nothing without a context holder or a focused view; the focused view may lie outside
     * this list.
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
     * Returns the table's own delete set, the same one getmDeleteStockList hands out.
     */
    public static ArrayList getDeleteStockCodes(ChicangSetTable table) {
        return table.deleteStockCodes;
    }
}
