/*
 * Drives the news pages end to end. Each test starts fresh servers, creates the communication
 * service and sets up a Hexin activity. A frame is opened by dispatching a RequestMessage, and the
 * test waits until served data fills the page's adapter. It then clicks a row and checks which
 * frame id the app switches to. The expected counts and titles come from the servers' data files.
 */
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
import com.evtanix.optimize.ServerSettings;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Headlines with their ad pager, the news columns, the message centre and a stock's news, served by the HTTP stand-in. */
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
        // The main looper is idled once, so work that the dispatch posted there runs before the
        // frame id is checked; network answers arrive later and each test waits for them with
        // waitFor.
        RequestMessage m = new RequestMessage(1, frameId);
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
        // At least 10 rows must have arrived before item 2 is read, so the title check does not
        // race the network answer.
        TestServers.waitFor(() -> list.adapter != null && list.adapter.getCount() >= 10);
        assertTrue(list.adapter.getNewsItem(2).getTitle().startsWith("头条要闻"));
        // the first row is the ad pager: the first headline followed by the served ads (type 0 and 4)
        list.layout(0, 0, 480, 800);
        list.adapter.getView(0, null, list);
        NewsTouTiaoAdsView ads = NewsTouTiao.getAdsView(list);
        assertNotNull(ads);
        // 3 pages: the first headline plus the two served ads of types 0 and 4.
        TestServers.waitFor(() -> NewsTouTiaoAdsView.getAdapter(ads) != null && NewsTouTiaoAdsView.getAdapter(ads).getCount() == 3);
        // Position 2 is an ordinary headline row, and clicking it opens the article frame 2704.
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2704, hexin.getCurrentFrameId());
    }

    /** 资讯 tab → 资讯栏目: the served columns; a row opens 2707 with that column's news, whose row opens the article. */
    @Test
    public void columnListOfNewsTabOpensTheColumnsNews() {
        // Tab child 4 and the nav bar view with id 2 are the two steps named in the test's
        // heading. Each click is followed by an idle, so the next page is in the tree before it is
        // searched.
        hexin.getTabWidget().getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        TestServers.find(hexin.contentView, ZhiXunPageQueueNavBar.class).findViewById(2).performClick();
        ShadowLooper.idleMainLooper();
        NewsColumn columns = TestServers.find(hexin.contentView, NewsColumn.class);
        // Two columns are served. Item 1 is the second one, and clicking it opens frame 2707 with
        // that column's news.
        TestServers.waitFor(() -> columns.getAdapter().getCount() == 2);
        assertEquals("公司", ((NewsColumnItem) columns.getAdapter().getItem(1)).getName());
        columns.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(2707, hexin.getCurrentFrameId());
        NewsGroup group = TestServers.find(hexin.contentView, NewsGroup.class);
        // The first title is checked, not just the count, so the list is known to hold the chosen
        // column's news.
        TestServers.waitFor(() -> group.adapter != null && group.adapter.getCount() > 0
                && "公司要闻1".equals(group.adapter.getNewsItem(0).getTitle()));
        group.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2704, hexin.getCurrentFrameId());
    }

    @Test
    public void messageCentreListsMessagesAndOpensOne() {
        open(2721, null);
        MessageCenterNew centre = TestServers.find(hexin.contentView, MessageCenterNew.class);
        ExpandableListView list = TestServers.find(centre, ExpandableListView.class);
        // Group 0 must exist and hold a child before onChildClick(0, 0) is called directly on the
        // centre.
        TestServers.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        centre.onChildClick(list, null, 0, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2729, hexin.getCurrentFrameId());
    }

    @Test
    public void stockNewsListBelowTheChartOpensArticle() throws java.io.IOException {
        // The RuntimeParam of type 1 carries stock 600000 to frame 2205.
        open(2205, new RuntimeParam(1, new com.evtanix.optimize.StockInfo2("浦发银行", "600000")));
        HQNewsList news = TestServers.find(hexin.contentView, HQNewsList.class);
        TestServers.waitFor(() -> news.getChildCount() == 12);   // bar and divider, then 5 served items with dividers
        // Index 2 is the first served item, after the bar and its divider.
        HQNewsItem first = (HQNewsItem) news.getChildAt(2);
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2209, hexin.getCurrentFrameId());
        // the article's page is served at the stand-in's base
        Browser page = TestServers.find(hexin.contentView, Browser.class);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ServerSettings.httpBase() + "/news/600000/"));
        // The browser loads nothing here, so the URL is fetched directly to prove the server
        // answers it with HTTP 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
    }
}
