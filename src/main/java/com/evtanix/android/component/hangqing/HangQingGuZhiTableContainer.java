/*
 * A linear layout that hosts the HangQingGuZhiTable found by R.id.table and builds its title bar
 * from that table's current title. The title therefore follows whichever control id the table last
 * received. getTitleStruct depends on onFinishInflate having run, since the table reference is
 * only assigned there.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HangQingGuZhiTableContainer extends LinearLayout implements
        ComponentContainerListener {

    /**
     * Null until onFinishInflate has run.
     */
    private HangQingGuZhiTable table;

    public HangQingGuZhiTableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct mTitleStruct = new TitleStruct();
        mTitleStruct.setLeftButton(TitleButtonFactory.createLeftButton(getContext()));
        // The table's title is read on every call, so a changed control id shows up the next time
        // the title bar is built.
        mTitleStruct.setTitleView(TitleButtonFactory.createTitleView(getContext(), table.getTitle()));
        return mTitleStruct;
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
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        table = (HangQingGuZhiTable) this.findViewById(R.id.table);
        setBackgroundColor(ThemeUtil.getColor(getContext(),R.color.global_bg));
    }
}
