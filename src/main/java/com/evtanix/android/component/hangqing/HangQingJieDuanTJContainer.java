/*
 * Wraps a HangQingJieDuanTJTable with a bottom bar that shows either an entry text or a
 * four-button period selector, chosen by the current page. The day5, day10, day30 and day60
 * buttons carry period codes 10, 9, 8 and 7. The chosen code is kept in user settings, restored in
 * onFinishInflate, and on a click both saved and passed to the table through periodChanged.
 * Clicking the entry text calls the table's gotoXuanguPage instead.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HangQingJieDuanTJContainer extends LinearLayout implements View.OnClickListener, ComponentContainerListener {
    private HangQingJieDuanTJTable table;
    private RelativeLayout bottomLayout;
    private TextView rukouText;
    private LinearLayout periodLayout;
    private TextView day5;
    private TextView day10;
    private TextView day30;
    private TextView day60;
    /**
     * The button currently drawn as selected. Its colors are reset before another button takes its
     * place.
     */
    private TextView selectedPeriodView;
    private int periodTextColor;
    /**
     * -1 until the first foreground reads the current page id; later foregrounds reuse the cached
     * value.
     */
    private int currentFrame = -1;

    /**
     * The default code 10 selects the day5 button when no user settings exist.
     */
    private int period = 10;

    public HangQingJieDuanTJContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HangQingJieDuanTJContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        periodTextColor = ThemeUtil.getColor(getContext(), R.color.hangqing_xuangu_peroid_textcolor);
        // The views are looked up by id and used at once, so the layout must contain each of them.
        table = (HangQingJieDuanTJTable) this.findViewById(R.id.table);

        bottomLayout = (RelativeLayout) this.findViewById(R.id.bottom_layout);

        rukouText = (TextView) this.findViewById(R.id.xuangu_rukou_text);
        rukouText.setTextColor(ThemeUtil.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));

        periodLayout = (LinearLayout) this.findViewById(R.id.xuangu_period_layout);

        day5 = (TextView) this.findViewById(R.id.day5);
        day5.setTextColor(periodTextColor);
        day5.setOnClickListener(this);

        day10 = (TextView) this.findViewById(R.id.day10);
        day10.setTextColor(periodTextColor);
        day10.setOnClickListener(this);

        day30 = (TextView) this.findViewById(R.id.day30);
        day30.setTextColor(periodTextColor);
        day30.setOnClickListener(this);

        day60 = (TextView) this.findViewById(R.id.day60);
        day60.setTextColor(periodTextColor);
        day60.setOnClickListener(this);

        TextView split1 = (TextView) this.findViewById(R.id.split1);
        split1.setBackgroundColor(periodTextColor);

        TextView split2 = (TextView) this.findViewById(R.id.split2);
        split2.setBackgroundColor(periodTextColor);

        TextView split3 = (TextView) this.findViewById(R.id.split3);
        split3.setBackgroundColor(periodTextColor);

        // get & apply period settings
        ComponentContainer settings = AppHolder.getUserSettings();
        if (null != settings) {
            period = settings.getPeriod();
        }

        // Applying the period here also marks a button and writes the period back to the settings
        // before any click.
        selectPeriod(period);
    }

    /**
     * Saves the code to settings, restores the old button's normal colors, then swaps the text and
     * background colors on the new one. The switch handles only codes 7 to 10; any other code
     * leaves selectedPeriodView unchanged.
     */
    private void selectPeriod(int period) {
        ComponentContainer cptContainer = AppHolder.getUserSettings();
        if (null != cptContainer) {
            cptContainer.setPeriod(period);
        }

        if (selectedPeriodView != null) {
            selectedPeriodView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
            selectedPeriodView.setTextColor(periodTextColor);
        }

        switch (period) {
            case 10:
                selectedPeriodView = day5;
                break;
            case 9:
                selectedPeriodView = day10;
                break;
            case 8:
                selectedPeriodView = day30;
                break;
            case 7:
                selectedPeriodView = day60;
                break;
        }

        selectedPeriodView.setBackgroundColor(periodTextColor);
        selectedPeriodView.setTextColor(ThemeUtil.getColor(getContext(), R.color.hangqing_xuangu_peroid_select_textcolor));
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // A click on the already-selected button is ignored, so the table is not told about a
        // period it already has.
        if (v != selectedPeriodView) {
            if (v == rukouText) {
                table.gotoXuanguPage();
            } else if (v == day5) {
                selectPeriod(10);
                table.periodChanged(10);
            } else if (v == day10) {
                selectPeriod(9);
                table.periodChanged(9);
            } else if (v == day30) {
                selectPeriod(8);
                table.periodChanged(8);
            } else if (v == day60) {
                selectPeriod(7);
                table.periodChanged(7);
            }
        }
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
        // The page id is read once and cached, so later page changes do not alter the bar layout.
        if (currentFrame == -1) {
            ComponentHost2 cHost = AppHolder.getContextHolder();
            if (null != cHost && null != cHost.getCurrentPage()) {
                currentFrame = cHost.getCurrentPage().getPageId();
            }
        }

        // Pages 2315 and 2316 show the entry text, with 2316 using its own string. Pages 2317 to
        // 2320 show the period selector, and 2321 hides the bar. Any other page leaves the layout
        // as inflated.
        switch (currentFrame) {
            case 2315:
                bottomLayout.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
                rukouText.setVisibility(View.VISIBLE);
                // The entry text gets its click listener only in these two cases, so it responds
                // to clicks only on pages 2315 and 2316.
                rukouText.setOnClickListener(this);
                periodLayout.setVisibility(View.GONE);
                break;
            case 2316:
                bottomLayout.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
                rukouText.setVisibility(View.VISIBLE);
                rukouText.setOnClickListener(this);
                rukouText.setText(R.string.xuangu_rukou_kdj);
                periodLayout.setVisibility(View.GONE);
                break;
            case 2317:
            case 2318:
            case 2319:
            case 2320:
                bottomLayout.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.xuangu_peroid_bg));
                rukouText.setVisibility(View.GONE);
                periodLayout.setVisibility(View.VISIBLE);
                break;
            case 2321:
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
