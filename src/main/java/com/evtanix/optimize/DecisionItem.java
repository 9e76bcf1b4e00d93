/*
 * Plain holder for one decision panel entry whose public fields are filled by whoever parses the
 * entry. The icon bitmap stays null until setIcon is called.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;

import com.evtanix.android.component.v14.PageDecision;

/** One entry of the decision panel: its group, texts, icon address and target (frame or url). */
public class DecisionItem {

    public String fatherName;
    public String title;
    public String summary;
    public String imageUrl;
    public String url;
    public String gotoPage;
    public String techId;
    private Bitmap icon;

    public DecisionItem(PageDecision page) {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
