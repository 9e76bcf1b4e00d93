/*
 * Shows a grid of recommended apps and a button leading to a fuller list. Once the view is
 * inflated, initViews finds the table and button and sets up a RecommendLoader with a
 * RecommendLoadCallback. Attaching to a window calls requestData until a list has been shown once.
 * The list is stored through applyItems and drawn by populateItems, so applyItems must run first;
 * the static accessors give other classes access to these private members. Tapping an app starts a
 * download of its APK and reports the click, while the button dispatches a request with id 2033.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ApkDownloadInfo;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.RecommendHandler;
import com.evtanix.optimize.RecommendLoadCallback;
import com.evtanix.optimize.RecommendItem;
import com.evtanix.optimize.RecommendLoader;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HXRecommendApp extends RelativeLayout implements View.OnClickListener
{

    public static final int REQUEST_STATUS_REQUEST_FINISH = 2;
    private TableLayout table;
    private TextView moreButton;
    /**
     * App list set by applyItems; populateItems and onClick index it by position, so it must be
     * non-null before either runs.
     */
    List items;
    private RecommendHandler adapter;
    private RecommendLoadCallback adapterCallback;
    private RecommendLoader imageLoader;
    /**
     * Item views of the current grid, cleared and refilled by populateItems.
     */
    private Vector itemViews;
    private View divider;
    /**
     * Set when populateItems finishes; while false, each attach to a window requests the list
     * again.
     */
    private boolean dataLoaded;

    public HXRecommendApp(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        itemViews = new Vector();
        dataLoaded = false;
    }

    public static RecommendHandler getAdapter(HXRecommendApp hxrecommendapp)
    {
        return hxrecommendapp.adapter;
    }

    /**
     * This must run after inflation because it looks up child views. A system_avaible_hotCommond
     * flag of 0 hides the button, while a missing config or key keeps it visible. The divider is
     * found before changeBackage, which colours it.
     */
    private void initViews()
    {
        table = (TableLayout)findViewById(R.id.table);
        moreButton = (TextView)findViewById(R.id.more_hot_recommend);
        moreButton.setTextColor(ThemeUtil.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
        ConfigReader configreader = AppHolder.getFeatureFlags();
        if (configreader != null && configreader.getInt("system_avaible_hotCommond", 1) == 0)
            moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(this);
        moreButton.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.system_config_background));
        adapter = new RecommendHandler(this);
        imageLoader = new RecommendLoader(getContext());
        adapterCallback = new RecommendLoadCallback(this, null);
        imageLoader.setCallback(adapterCallback);
        divider = findViewById(R.id.hot_division);
        changeBackage();
    }

    public static void populateItems(HXRecommendApp hxrecommendapp)
    {
        hxrecommendapp.populateItems();
    }

    /**
     * With 6 items, items 0 to 3 go into the row created at k 0 and items 4 and 5 into the row
     * created at k 4, each row found by k / 4. A missing icon leaves the inflated image in place.
     * A null item ends the method early and leaves dataLoaded false, so the list is requested
     * again on the next attach. The divider is shown only while the button is visible and is never
     * hidden here.
     */
    private void populateItems()
    {
        table.removeAllViews();
        itemViews.clear();
        ArrayList arraylist = new ArrayList();
        // At most eight items, four per table row.
        int count = Math.min(8, items.size());
        for (int k = 0; k < count; k++)
        {
            RelativeLayout itemlayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_hx_recommend_item, null);
            ImageView imageview = (ImageView)itemlayout.findViewById(R.id.hx_recommend_item_image);
            TextView textview = (TextView)itemlayout.findViewById(R.id.hx_recommend_item_content);
            RecommendItem recommenditem = (RecommendItem)items.get(k);
            if (recommenditem == null)
                return;
            String s = recommenditem.getName();
            Bitmap bitmap = imageLoader.getIcon(recommenditem);
            if (bitmap != null)
                imageview.setImageBitmap(bitmap);
            textview.setText(s);
            // View ids are offset by 100 so onClick can map them back to item positions.
            itemlayout.setId(100 + k);
            itemlayout.setOnClickListener(this);
            if (k == 0 || k == 4)
            {
                TableRow tablerow = new TableRow(getContext());
                arraylist.add(tablerow);
                table.addView(tablerow);
            }
            ((TableRow)arraylist.get(k / 4)).addView(itemlayout);
            itemViews.add(itemlayout);
        }

        if (moreButton.getVisibility() == View.VISIBLE)
            divider.setVisibility(View.VISIBLE);
        dataLoaded = true;
        invalidate();
    }

    private void setData(List list)
    {
        items = list;
    }

    public static void applyItems(HXRecommendApp hxrecommendapp, List list)
    {
        hxrecommendapp.setData(list);
    }

    /**
     * Reapplies the theme colour to the divider, so initViews must already have found it.
     */
    public void changeBackage()
    {
        divider.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
    }

    public void clearListener()
    {
        imageLoader.clearCallback();
    }

    public boolean isSetData()
    {
        return dataLoaded;
    }

    /**
     * Other views map back to positions by id, so id 105 is item 5, and an id outside the list is
     * only logged. An item without a download URL returns before any report. The APK file is named
     * after the current time in milliseconds and is downloaded directly when AppUtils allows it,
     * otherwise through the host if one exists. Exceptions are printed and the click is still
     * reported, with a null id if the failure came before the id was built.
     */
    public void onClick(View view)
    {
        if (view == moreButton)
        {
            AppHolder.dispatchAction(new RequestMessage(1, 2033));
        } else
        {
            int j = view.getId() - 100;
            int size = items.size();
            if (j >= 0 && j < size)
            {
                CbasReporter cbasreporter = AppHolder.getCbasReporter();
                String cbasid = null;
                try
                {
                    RecommendItem recommenditem = (RecommendItem)items.get(j);
                    String url = recommenditem.getDownloadUrl();
                    String s = recommenditem.getName();
                    String s1 = recommenditem.getPackageName();
                    if (url == null)
                        return;
                    cbasid = "HXRecommendApp.Id_" + recommenditem.getId();
                    ApkDownloadInfo apkdownloadinfo = AppUtils.createDownloadInfo(url, System.currentTimeMillis() + ".apk", s, s1);
                    if (AppUtils.canDownloadDirectly(getContext()))
                    {
                        AppUtils.startDownload(getContext(), apkdownloadinfo);
                    } else
                    {
                        ComponentHost2 componenthost2 = AppHolder.getContextHolder();
                        if (componenthost2 != null)
                            componenthost2.startDownload(apkdownloadinfo);
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                if (cbasreporter != null)
                    cbasreporter.report(cbasid, 1, CbasReporter.getCurrentPage());
            } else
            {
                Logger.log("AM_SETTING", "click position is wrongful position =" + j, false);
            }
        }
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Shown on its page (2033) or inside the settings page: the list is asked for until it has been loaded once.
     */
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!dataLoaded)
            requestData();
    }

    /**
     * The loader's callback is set in initViews, which must therefore have run.
     */
    public void requestData()
    {
        imageLoader.request();
    }

}
