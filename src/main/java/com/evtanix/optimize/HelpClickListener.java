package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.PageSelectStock;

/** The title's help button on an indicator page: the browser loads that indicator's help page. */
public class HelpClickListener implements View.OnClickListener {

    private final PageSelectStock page;

    public HelpClickListener(PageSelectStock page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PageSelectStock.loadHelpPage(page, PageSelectStock.getSelectedTech(page));
    }
}
