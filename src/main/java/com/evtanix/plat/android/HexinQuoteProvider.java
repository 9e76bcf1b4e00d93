/*
 * Turns a frame id into a new page object on every call. The frame's PageTable entry gives the
 * layout to inflate, and its kind picks QuoteData, NaviPage or PageQueue. For a queue with
 * configured sub-pages, each sub-page is inflated and wrapped as well, and its PageInfo is added
 * to the queue's list. The queue then starts on the first sub-page.
 */
package com.evtanix.plat.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NaviPage;
import com.evtanix.optimize.PageQueue;
import com.evtanix.optimize.PageInfo;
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
        QuoteData data;
        ViewGroup group = inflate(page);
        if (page.kind == PageTable.KIND_NAVI) {
            data = new NaviPage(AppHolder.getCallback(), group);
        } else if (page.kind == PageTable.KIND_QUEUE) {
            data = new PageQueue(AppHolder.getCallback(), group);
        } else {
            data = new QuoteData(AppHolder.getCallback(), group);
        }
        // 页面id即帧id（NaviPage按它找、切换子页面）；子页面同属一组
        data.setPageInfo(new PageInfo(quoteId, quoteId, 0));
        data.getPageInfo().setSortId(quoteId); // 表格按它取请求的帧id（2221、2246、2258…）
        // A queue with no queue lines in the table gets no sub-pages, and initPages is not called
        // for it.
        if (page.kind == PageTable.KIND_QUEUE && !page.subPages.isEmpty()) {
            // 队列的子页面：类型为队列帧id，子类型为子页面id（PageQueue按它们过滤）
            QuoteData[] subs = new QuoteData[page.subPages.size()];
            for (int i = 0; i < subs.length; i++) {
                PageTable.Page sub = (PageTable.Page) page.subPages.get(i);
                // Each sub-page's PageInfo is tied to the queue's frame id, which PageQueue uses
                // together with the sub-page id to filter.
                PageInfo info = new PageInfo(quoteId, sub.frameId, quoteId);
                info.setType(quoteId, sub.frameId);
                info.setName(sub.title);
                info.setTitle(sub.title);
                subs[i] = new QuoteData(AppHolder.getCallback(), inflate(sub));
                subs[i].setPageInfo(info);
                data.getPageInfos().add(info);
            }
            ((PageQueue) data).initPages(subs, subs[0].getPageId());
        }
        return data;
    }

    private ViewGroup inflate(PageTable.Page page) {
        // The view is inflated against the content area to get its layout parameters but is not
        // attached; Hexin.enterPage adds it later.
        View view = LayoutInflater.from(hexin).inflate(page.layoutId, hexin.contentView, false);
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        // A layout whose root is a single plain view is wrapped in a FrameLayout, since the page
        // classes take a ViewGroup.
        ViewGroup group = new FrameLayout(hexin);
        group.addView(view);
        return group;
    }
}
