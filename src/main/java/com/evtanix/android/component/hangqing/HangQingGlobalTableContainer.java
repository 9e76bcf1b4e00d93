/*
 * A relative-layout container that tells the component framework to show the bottom bar, gives a
 * title bar with only a left button, and does nothing in its lifecycle and menu callbacks.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;

public class HangQingGlobalTableContainer extends RelativeLayout implements ComponentContainerListener {
    public HangQingGlobalTableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Builds a new TitleStruct on each call, with the left button set and no title view.
        TitleStruct mTitleStruct = new TitleStruct();
        mTitleStruct.setLeftButton(TitleButtonFactory.createLeftButton(getContext()));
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
        // Returns false, so no menu item is handled here.
        return false;
    }
}
