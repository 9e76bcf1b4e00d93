/*
 * Lays tabs out as equal-width cells in a horizontal row. addSubtab appends a TextView with an
 * optional top icon and keeps its text resource id in the tag. A tap selects the tab through
 * requestTabFocus and then reports the tab's position and the stored id to the listener.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.TabClickListener;

/**
 * 底部Tab栏：每个Tab是一个上图下字的按钮，点击时回调 onTabSelected(序号, 文字资源id)
 */
public class TabWidget extends LinearLayout implements View.OnClickListener {

    private TabClickListener tabClickListener;

    /**
     * -1 until a tab has been selected.
     */
    private int selectedIndex = -1;

    public TabWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setHXTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    public void addSubtab(String text, Drawable imageDrawable) {
        addSubtab(text, imageDrawable, 0);
    }

    /**
     * @param textResourceId 标签文字的字符串资源id，点击时原样交给监听者
     */
    public void addSubtab(String text, Drawable imageDrawable, int textResourceId) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        if (imageDrawable != null) {
            tab.setCompoundDrawablesWithIntrinsicBounds(null, imageDrawable, null, null);
        }
        // Unboxed again in onClick; the two-argument addSubtab stores 0.
        tab.setTag(Integer.valueOf(textResourceId));
        tab.setClickable(true);
        tab.setOnClickListener(this);
        // Weight 1 with zero width gives every tab the same share of the row.
        addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public int getTabCount() {
        return getChildCount();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 只改变选中的显示状态，不回调监听者
     */
    public void requestTabFocus(int index) {
        // An out-of-range index changes neither selectedIndex nor the selected state.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // A view that is not a child gives -1 and is ignored.
        int index = indexOfChild(v);
        if (index < 0) {
            return;
        }
        // Tapping the tab already selected still calls the listener again.
        requestTabFocus(index);
        if (tabClickListener != null) {
            tabClickListener.onTabSelected(index, ((Integer) v.getTag()).intValue());
        }
    }
}
