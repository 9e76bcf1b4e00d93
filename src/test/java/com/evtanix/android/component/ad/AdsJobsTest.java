package com.evtanix.android.component.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.TestServers;
import com.evtanix.android.component.AdView;
import com.evtanix.android.component.AdsContainer;
import com.evtanix.android.component.Browser;
import com.evtanix.android.component.NewsTouTiao;
import com.evtanix.android.component.NewsZXContentPage;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Opening ad / splash at start, from the ad list the HTTP stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /** As at a fresh program start: no ad manager yet (an earlier test's one keeps that test's context and times). */
    @Before
    public void freshStart() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = HxBannerAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void splashThenServedBannerThenOpeningAd() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // no ad list cached yet: the splash covers the home page for 3 s
        ImageView splash = (ImageView) hexin.findViewById(R.id.opening_ad);
        assertNotNull(splash.getDrawable());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(hexin.findViewById(R.id.opening_ad));
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());

        // once connected the ad list is fetched from the stand-in and cached on disk
        HxBannerAdManager.getInstance(hexin).afterConnectedServerToRefreshAd();
        File list = new File(hexin.getCacheDir(), HxBannerAdManager.BANNER_LISTFILE);
        TestServers.waitFor(list::exists);

        // the opening ad's image is downloaded for the next start, which then shows it (3 s)
        new OpeningAdvertising(hexin).requestAdListData();
        TestServers.waitFor(() -> new File(hexin.getCacheDir(), "adimages/k1.png").exists());
        Hexin next = Robolectric.buildActivity(Hexin.class).setup().get();
        ImageView ad = (ImageView) next.findViewById(R.id.opening_ad);
        assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void homeBannerShowsServedImageAndTapOpensBrowser() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TestServers.waitFor(() -> TestServers.find(hexin.contentView, AdsContainer.class) != null);
        AdsContainer ads = TestServers.find(hexin.contentView, AdsContainer.class);
        // once connected the list is fetched, the index ad's image downloaded and shown
        HxBannerAdManager.getInstance(hexin).afterConnectedServerToRefreshAd();
        TestServers.waitFor(() -> ads.getChildCount() > 0);
        ImageView banner = (ImageView) ads.getChildAt(0);
        assertNotNull(((BitmapDrawable) banner.getDrawable()).getBitmap());

        banner.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2710, hexin.getCurrentFrameId());
        // leaving the home page closes the banner
        assertEquals(0, ads.getChildCount());
    }

    /** A news article (2704) shows the news banner once its page has loaded (the web view's page-finished signal). */
    @Test
    public void newsArticleShowsTheNewsBannerOnceLoaded() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        HxBannerAdManager.getInstance(hexin).afterConnectedServerToRefreshAd();
        TestServers.waitFor(new File(hexin.getCacheDir(), HxBannerAdManager.BANNER_LISTFILE)::exists);
        AppHolder.dispatchAction(new RequestMessage(1, 1564));
        ShadowLooper.idleMainLooper();
        NewsTouTiao list = TestServers.find(hexin.contentView, NewsTouTiao.class);
        TestServers.waitFor(() -> list.adapter != null && list.adapter.getCount() > 2);
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        NewsZXContentPage article = TestServers.find(hexin.contentView, NewsZXContentPage.class);
        AdsContainer ads = TestServers.find(article, AdsContainer.class);
        assertEquals(0, ads.getChildCount());
        Browser page = TestServers.find(article, Browser.class);
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        TestServers.waitFor(() -> ads.getChildCount() > 0);
    }

    /** The web ad view above the tab bar: the stock page asks the ad page for its position; once the page reports ready the ad shows, its target opens, and a page without a position hides it. */
    @Test
    public void webAdViewShowsThePagesAdPosition() throws Exception {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        AdView ad = (AdView) hexin.findViewById(R.id.adview);
        RequestMessage m = new RequestMessage(1, 2205);
        m.setParam(new RuntimeParam(1, new StockInfo2("浦发银行", "600000")));
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        String url = Shadows.shadowOf(ad).getLastLoadedUrl();
        assertTrue(url, url.contains("/ads/view?pid=1&s_id="));
        // what the served page's script does (Robolectric's web view runs no script)
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        AdView.adSettingOf(ad).setBrowseUrl(page.replaceAll("(?s).*setBrowseUrl\\('([^']*)'\\).*", "$1"));
        AdView.adSettingOf(ad).ready();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ad.getVisibility());
        AdView.adSettingOf(ad).browseCurrentUrl();   // what a tap inside the view does (Robolectric gives a web view no size)
        ShadowLooper.idleMainLooper();
        assertEquals(2710, hexin.getCurrentFrameId());
        assertEquals(View.GONE, ad.getVisibility());
    }
}
