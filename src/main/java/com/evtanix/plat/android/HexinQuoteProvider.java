package com.evtanix.plat.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NaviPage;
import com.evtanix.optimize.PageQueue;
import com.evtanix.optimize.QuoteData;
import com.evtanix.optimize.QuoteProvider;

/**
 * 页面工厂：按页面配置inflate帧id的布局，包成QuoteData（或NaviPage/PageQueue）
 */
public class HexinQuoteProvider extends QuoteProvider {

    private final Hexin hexin;

    public HexinQuoteProvider(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public QuoteData getQuote(int quoteId) {
        PageTable.Page page = hexin.getPageTable().getPage(quoteId);
        if (page == null) {
            return null;
        }
        View view = LayoutInflater.from(hexin).inflate(page.layoutId, hexin.contentView, false);
        ViewGroup group;
        if (view instanceof ViewGroup) {
            group = (ViewGroup) view;
        } else {
            group = new FrameLayout(hexin);
            group.addView(view);
        }
        if (page.kind == PageTable.KIND_NAVI) {
            return new NaviPage(AppHolder.getCallback(), group);
        } else if (page.kind == PageTable.KIND_QUEUE) {
            return new PageQueue(AppHolder.getCallback(), group);
        }
        return new QuoteData(AppHolder.getCallback(), group);
    }
}
