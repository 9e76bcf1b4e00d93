/*
 * Base layout for the quote pages: it builds an expandable list with a header, a title bar with a
 * "more" button, and a popup of extra items, and it holds the theme colors the adapters read.
 * onFinishInflate calls the subclass's initData first, so the adapter and group arrays exist, and
 * then initListView wires the list and expands every group. Subclasses call applyTheme once the
 * list exists to refresh colors and redraw. Code outside the class reaches private state through
 * the static helpers that take the page as their first argument.
 */
package com.evtanix.android.component.hangqing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.GroupClickListener;
import com.evtanix.optimize.ScrollListener;
import com.evtanix.optimize.TouchListener;
import com.evtanix.optimize.GroupUpdateRunnable;
import com.evtanix.optimize.TitleLeftClickListener;
import com.evtanix.optimize.PopupItemClickListener;
import com.evtanix.optimize.OutsideClickListener;
import com.evtanix.optimize.CapitalClickListener;
import com.evtanix.optimize.CaculateClickListener;
import com.evtanix.optimize.HqConstants;
import com.evtanix.optimize.GroupInfo;
import com.evtanix.optimize.PopupItem;
import com.evtanix.optimize.PopupItemManager;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UrlIntentHandler;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

public abstract class ExpandablePage extends LinearLayout implements ComponentContainerListener {

    public static final int CONSTANTNUM = 2;
    /**
     * This is the same suffix the subclasses append to their navigation prefix when they set
     * naviTag.
     */
    public static final String STR_MORECLICK = ".navi.3";
    /**
     * Formatting pageKeyFormat with 0 or 1 yields these two keys; for example, "morepage.%s" with
     * 1 gives "morepage.1".
     */
    public static final String STR_CAPITAL = "morepage.0";
    public static final String STR_CACULATE = "morepage.1";

    // PopupWindow
    private PopupWindow popupWindow;

    // inflate
    protected View headerView;

    // headerView
    protected LinearLayout headerLayout;

    /**
     * Nearest ViewScroller ancestor, found on attach; it stays null when no ancestor is one.
     */
    public ViewScroller scroller;

    public ExpandableListView listView;

    public ImageView yellowPoint;

    public BaseExpandableListAdapter adapter;

    // 缓存Group数据
    public GroupInfo[] groups;
    // 一二级颜色值
    protected int textColor;
    public int stockCodeColor;
    public int textDarkColor;
    public int listDivideColor;
    public int moreDivideColor;
    public int gridItemBackground;
    protected int labelBackground;
    protected int hotAttentionBackground;
    protected int itemButtonBackground;
    // 导航字段
    public String naviTag;

    protected int backgroundColor;
    public int moreBackground;
    /**
     * List position restored by the subclasses' onForeground; -1 means there is nothing to
     * restore.
     */
    public int selectedIndex = -1;
    // Listview Group是否已经expand标记,与GroupInfo[]对于
    protected boolean[] groupExpanded;
    // Listview Group是否可见标记,与GroupInfo[]对于
    protected boolean[] groupVisible;
    protected int[] groupCounts;
    /**
     * The Handler is created during construction, so it posts to the looper of the thread that
     * built the view.
     */
    protected Handler handler = new Handler();

    private String pageKeyFormat = "morepage.%s";
    /**
     * Cached copy of the "is_more_showed" preference, refreshed each time getTitleStruct runs.
     */
    private boolean moreShown = false;
    // 导航类变量
    private UrlIntentHandler navigator = null;


    public ExpandablePage(Context paramContext) {
        super(paramContext);
    }

    public ExpandablePage(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ExpandablePage(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * These static helpers read and store the popup window of a given page; openPopupItem
     * dismisses it when it is showing.
     */
    public static PopupWindow getPopupWindow(ExpandablePage page) {
        return page.popupWindow;
    }

    /**
     * Returns the same window so a caller can assign and use it in one expression.
     */
    public static PopupWindow setPopupWindow(ExpandablePage page, PopupWindow popupwindow) {
        page.popupWindow = popupwindow;
        return popupwindow;
    }

    /**
     * Fills the popup's showpane container with one row per item from PopupItemManager, and adds
     * nothing when the manager is not ready, is disabled or has no list. Each row's id is its
     * index, and its listener receives both the item and that index.
     */
    private void addPopupItems(ViewGroup viewgroup) {
        LinearLayout linearlayout = (LinearLayout) viewgroup.findViewById(R.id.showpane);

        PopupItemManager popupitemmanager = PopupItemManager.getInstance();

        if (!popupitemmanager.isReady() || !popupitemmanager.isEnabled()) {
            return;
        }

        ArrayList arraylist = popupitemmanager.getItems();
        if (arraylist == null) {
            return;
        }
        for (int i = 0; i < arraylist.size(); i++) {
            RelativeLayout relativelayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.popview_show_unit, null);

            relativelayout.findViewById(R.id.divider03).setBackgroundColor(moreDivideColor);

            PopupItem popupitem = (PopupItem) arraylist.get(i);
            relativelayout.setId(i);
            relativelayout.setOnClickListener(new PopupItemClickListener(this, popupitem, i));

            TextView textview = (TextView) relativelayout.findViewById(R.id.main_text);
            textview.setText(popupitem.getTitle());
            textview.setTextColor(textDarkColor);

            TextView textview1 = (TextView) relativelayout.findViewById(R.id.sub_text);
            textview1.setText(popupitem.getSubtitle());
            // The parsed hex gets a full alpha byte, so "FF0000" becomes 0xFFFF0000; an
            // eight-digit value above 7FFFFFFF makes parseInt throw NumberFormatException, which
            // is not caught here.
            textview1.setTextColor(Integer.parseInt(popupitem.getColorHex(), 16) | 0xff000000);

            ImageView imageview = (ImageView) relativelayout.findViewById(R.id.image_show);
            Bitmap bitmap = popupitemmanager.loadBitmap(popupitem.getImageKey());

            // Falls back to the bundled analysis drawable when the manager has no bitmap for the
            // key; if that decode also fails, the image is left unset.
            if (bitmap == null)
                bitmap = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(), R.drawable.analysis);
            if (bitmap != null)
                imageview.setImageBitmap(ThemeUtil.processBitmap(bitmap));

            ImageView imageview1 = (ImageView) relativelayout.findViewById(R.id.redpic);
            imageview1.setBackgroundResource(R.drawable.analysis_redpoint);

            // The height comes from the more_item_height dimension.
            linearlayout.addView(relativelayout, new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.more_item_height)));
        }

    }

    /**
     * Walks up the parent chain recursively and stops at the first ViewScroller; if the root is
     * reached first, scroller keeps its previous value.
     */
    private void findScroller(ViewParent viewparent) {

        if (viewparent != null) {
            if ((viewparent instanceof ViewScroller)) {
                scroller = (ViewScroller) viewparent;
            } else {
                findScroller(viewparent.getParent());
            }
        }
    }

    public static void addPopupItemsFor(ExpandablePage page, ViewGroup viewgroup) {
        page.addPopupItems(viewgroup);
    }

    public static void openPopupItemFor(ExpandablePage page, PopupItem popupitem) {
        page.openPopupItem(popupitem);
    }

    /**
     * Does nothing for a null item or url. Otherwise it closes the popup if it is showing and
     * hands the url to the navigator with the hosting context cast to Activity, so the page must
     * sit in an Activity. navigator is set in initListView, so this needs onFinishInflate to have
     * run.
     */
    private void openPopupItem(PopupItem popupitem) {
        if (popupitem != null) {
            String s = popupitem.url;
            if (s != null) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                navigator.shouldOverrideUrlWithName(null, s, null, null, (Activity) getContext(), null, true, "");
            }
        }
    }

    protected abstract void initData();

    public static void bindClickListenerFor(ExpandablePage page, ViewGroup viewgroup) {
        page.setClickListener(viewgroup);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initData();
        initListView();
    }

    public static boolean getMoreShown(ExpandablePage page) {
        return page.moreShown;
    }

    public static String getPageKeyFormat(ExpandablePage expandablePage) {
        return expandablePage.pageKeyFormat;
    }

    private void initListView() {
        navigator = new UrlIntentHandler();

        // The header is inflated without a parent and added as a list header; headerLayout is kept
        // so applyTheme can recolor it.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.headbackgroud);

        listView = (ExpandableListView) this.findViewById(R.id.showcontent);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // Removing the default group indicator and zeroing its bounds leaves the expand icon to
        // bindHeader's own expand_button.
        listView.setGroupIndicator(null);

        listView.setCacheColorHint(ThemeUtil.getColor(getContext(), R.color.global_bg));
        listView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));

        listView.setIndicatorBounds(0, 0);
        listView.setClickable(true);
        listView.setOnGroupClickListener(new GroupClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
        listView.setOnTouchListener(new TouchListener(this));

        // Every group starts expanded, and both flag arrays are filled by index, so they must be
        // at least as long as groups.
        for (int i = 0; i < groups.length; i++) {
            listView.expandGroup(i);
            groupExpanded[i] = true;
            groupVisible[i] = true;
        }
    }

    /**
     * Builds the centered title text used as the title bar's middle view; the text size is given
     * in raw pixels (unit 0).
     */
    private View getDefaultMiddleView() {
        TextView textview = new TextView(getContext());
        textview.setGravity(Gravity.CENTER);
        textview.setId(R.id.title_bar_middle);
        textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textview.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.titlebar_title_size));
        textview.setTextColor(ThemeUtil.getColor(getContext(), R.color.titlebar_title_color));
        textview.setBackgroundResource(0);
        textview.setClickable(true);
        textview.setText(R.string.hangqing_title);
        return textview;
    }

    /**
     * Expects the passed layout to contain the outside, cloumn_capital and cloumn_caculate views,
     * and gives each its own listener bound to this page.
     */
    private void setClickListener(ViewGroup viewgroup) {
        viewgroup.findViewById(R.id.outside).setOnClickListener(new OutsideClickListener(this));

        RelativeLayout relativelayout = (RelativeLayout) viewgroup.findViewById(R.id.cloumn_capital);
        relativelayout.setOnClickListener(new CapitalClickListener(this));

        RelativeLayout relativelayout1 = (RelativeLayout) viewgroup.findViewById(R.id.cloumn_caculate);
        relativelayout1.setOnClickListener(new CaculateClickListener(this));
    }

    public abstract void onStateChanged(boolean datavalid, boolean togglestate);

    protected abstract boolean isRightClickEnabled();

    public abstract boolean isExpandButtonVisible();

    /**
     * Reports the string with the fixed value 1 and the current page id; when no reporter is
     * registered, the call is dropped.
     */
    public void sendRequest(String metaString) {
        CbasReporter commandSender = AppHolder.getCbasReporter();
        if (commandSender != null)
            commandSender.report(metaString, 1, CbasReporter.getPageId());
    }

    /**
     * Group updates go through the handler, so they run later on its looper rather than inside the
     * caller.
     */
    public void postGroupUpdate(GroupInfo param, int groupPosition) {
        handler.post(new GroupUpdateRunnable(this, groupPosition, param));
    }

    /**
     * 改变一级索引底色，字体颜色，展开-闭合-无，右箭头可见性
     */
    public void bindHeader(View convertView, int groupPosition, int childPosition, boolean isExpanded) {
        // The label text is LABELS[groupPosition][childPosition], so both indexes must be in range
        // of that table.
        convertView.setBackgroundResource(labelBackground);
        TextView textView = (TextView) convertView.findViewById(R.id.showtext);
        textView.setText(HqConstants.LABELS[groupPosition][childPosition]);
        textView.setTextColor(textColor);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.expand_button);
        int expandButtonRes = isExpanded ? ThemeUtil.getDrawableRes(getContext(), R.drawable.label_expand) : ThemeUtil.getDrawableRes(getContext(), R.drawable.label_close);
        // The expand icon uses GONE so it takes no space, while the right-click area below uses
        // INVISIBLE so the row keeps its width.
        if (isExpandButtonVisible()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(expandButtonRes);
        } else {
            imageView.setVisibility(View.GONE);
            imageView.setBackgroundResource(0);
        }

        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rightCklick);
        TextView textRightClick = (TextView) rl.findViewById(R.id.moretext);
        textRightClick.setTextColor(textColor);
        // The right-click area shows only on expanded groups of pages that enable it; collapsing a
        // group hides it.
        if (isRightClickEnabled() && isExpanded) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.INVISIBLE);
        }
    }

    public abstract boolean isDataReady();

    /**
     * 缓存的分组数据是否为空
     */
    protected boolean isDataMissing() {
        // For example, groups of length 2 with groups[1].count == 0 gives true; a null array also
        // counts as missing, while an empty array gives false.
        if (groups != null) {
            for (int i = 0; i < groups.length; i++) {
                if (groups[i] == null || groups[i].count == 0) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Each call inflates a fresh left button and rereads the preference, so yellowPoint refers
        // to the latest title bar built.
        TitleStruct titleStruct = new TitleStruct();

        RelativeLayout leftView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_hq_title_left, null, false);
        TextView textView = (TextView) leftView.findViewById(R.id.titlebar_leftview_text);
        textView.setText(R.string.more_txt);

        yellowPoint = (ImageView) leftView.findViewById(R.id.yellowpoint);
        moreShown = PreferenceHelper.getBoolean(getContext(), "_sp_config_hangqing_more", "is_more_showed", false);

        // The yellow dot shows until the is_more_showed preference becomes true; nothing in this
        // method sets that preference.
        if (moreShown) {
            yellowPoint.setBackgroundResource(0);
        } else {
            yellowPoint.setBackgroundResource(R.drawable.more_yellowpoint);
        }

        View leftLayout = leftView.findViewById(R.id.titlebar_left_layout);
        leftLayout.setOnClickListener(new TitleLeftClickListener(this, leftLayout));
        titleStruct.setLeftButton(leftView);

        // The right button is hidden only when the flag reads 10000, which is also the default
        // when the flag is absent; the button is still inflated and set either way.
        final int dual_auth = AppHolder.getFeatureFlags().getInt("double_authentication", 10000);
        if (dual_auth == 10000)
            titleStruct.setShowRight(false);

        titleStruct.setRightButton((LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_title_search, null, false));
        titleStruct.setTitleView(getDefaultMiddleView());
        titleStruct.setShowBottom(true);


        return titleStruct;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Searched each time the view is attached, starting from its current parent.
        findScroller(this.getParent());
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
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

    /**
     * Reads every theme color and drawable again and pushes the background to the list and header,
     * so it needs initListView to have run; notifying the adapter makes visible rows rebind with
     * the new values.
     */
    protected void applyTheme() {
        moreDivideColor = ThemeUtil.getColor(getContext(), R.color.more_divide_color);

        backgroundColor = ThemeUtil.getColor(getContext(), R.color.global_bg);
        moreBackground = ThemeUtil.getDrawableRes(getContext(), R.drawable.morebackgroud);
        labelBackground = ThemeUtil.getDrawableRes(getContext(), R.drawable.labelbackgroud);
        gridItemBackground = ThemeUtil.getDrawableRes(getContext(), R.drawable.hangqing_gride_item);
        hotAttentionBackground = ThemeUtil.getDrawableRes(getContext(), R.drawable.hotattention);
        itemButtonBackground = ThemeUtil.getDrawableRes(getContext(), R.drawable.hangqing_item_btn);

        listView.setBackgroundColor(backgroundColor);
        listView.setCacheColorHint(backgroundColor);
        headerLayout.setBackgroundColor(backgroundColor);

        listDivideColor = ThemeUtil.getColor(getContext(), R.color.list_divide_color);

        textColor = ThemeUtil.getColor(getContext(), R.color.textblack);
        stockCodeColor = ThemeUtil.getColor(getContext(), R.color.hangqing_table_stockcode_color);
        textDarkColor = ThemeUtil.getColor(getContext(), R.color.text_dark_color);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
