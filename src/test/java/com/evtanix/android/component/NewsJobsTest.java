package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.evtanix.TestServers;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NewsColumnItem;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Headlines with their ad pager, a news column and the message centre, served by the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    private void open(int frameId, RuntimeParam param) {
        RequestMessage m = new RequestMessage(frameId == 2707 ? 0 : 1, frameId);
        if (param != null) {
            m.setParam(param);
        }
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
    }

    @Test
    public void headlinesShowAdPagerAndOpenArticle() {
        open(1564, null);
        NewsTouTiao list = TestServers.find(hexin.contentView, NewsTouTiao.class);
        TestServers.waitFor(() -> list.adapter != null && list.adapter.getCount() >= 10);
        assertTrue(list.adapter.getNewsItem(2).getTitle().startsWith("头条要闻"));
        // the first row is the ad pager: the first headline followed by the served ads (type 0 and 4)
        list.layout(0, 0, 480, 800);
        list.adapter.getView(0, null, list);
        NewsTouTiaoAdsView ads = NewsTouTiao.getAdsView(list);
        assertNotNull(ads);
        TestServers.waitFor(() -> NewsTouTiaoAdsView.getAdapter(ads) != null && NewsTouTiaoAdsView.getAdapter(ads).getCount() == 3);
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2704, hexin.getCurrentFrameId());
    }

    @Test
    public void columnListsItsHeadlinesAndOpensArticle() {
        NewsColumnItem column = new NewsColumnItem();
        column.setName("宏观");
        column.setUrl("http://127.0.0.1:9680/news/headline_1/list.xml?column=%E5%AE%8F%E8%A7%82");
        open(2707, new RuntimeParam(19, column));
        NewsGroup group = TestServers.find(hexin.contentView, NewsGroup.class);
        TestServers.waitFor(() -> group.adapter != null && group.adapter.getCount() > 0);
        // a logged-in (non-temporary) user gets the fixed headline file, as NewsTouTiao.onForeground says
        assertEquals("头条要闻1", group.adapter.getNewsItem(0).getTitle());
        group.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2704, hexin.getCurrentFrameId());
    }

    @Test
    public void messageCentreListsMessagesAndOpensOne() {
        open(2721, null);
        MessageCenterNew centre = TestServers.find(hexin.contentView, MessageCenterNew.class);
        ExpandableListView list = TestServers.find(centre, ExpandableListView.class);
        TestServers.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        centre.onChildClick(list, null, 0, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2729, hexin.getCurrentFrameId());
    }

    @Test
    public void stockNewsListBelowTheChartOpensArticle() {
        open(2205, new RuntimeParam(1, new com.evtanix.optimize.StockInfo2("浦发银行", "600000")));
        HQNewsList news = TestServers.find(hexin.contentView, HQNewsList.class);
        TestServers.waitFor(() -> news.getChildCount() == 12);   // bar and divider, then 5 served items with dividers
        HQNewsItem first = (HQNewsItem) news.getChildAt(2);
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2209, hexin.getCurrentFrameId());
    }
}
