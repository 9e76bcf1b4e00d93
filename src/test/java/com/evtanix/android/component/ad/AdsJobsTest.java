/*
 * Robolectric tests that run the whole app against the local test servers and check each ad
 * surface by waiting on view state rather than on callbacks. Every test starts the servers and
 * creates the CommunicationService before building the activity, so the service already exists
 * when the activity starts. Background work is awaited with TestServers.waitFor polling, and
 * posted main-thread work is run by idling the main looper. Timed steps, such as how long the
 * opening ad stays, are advanced by idling the looper for a set time. A tap is judged by the frame
 * id the activity reports afterwards.
 */
package com.evtanix.android.component.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.TestServers;
import com.evtanix.android.component.AdView;
import com.evtanix.android.component.AdsContainer;
import com.evtanix.android.component.Browser;
import com.evtanix.android.component.NewsTouTiao;
import com.evtanix.android.component.NewsZXContentPage;
import com.evtanix.android.component.firstpage.AdsYunYing;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The ads of the ad list the HTTP stand-in serves: the opening ad, the home banner and operations ads, the news banner; the web ad view. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /** The first start shows the splash while, connected, the app fetches the ad list and downloads the opening ad's
     *  image; the next start (a new process: no ad manager, a new session) shows that ad for its time, then the home
     *  page with the banner of the cached list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void openingAdFetchedAtOneStartShowsAtTheNext() throws Exception {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        // setup() takes the activity through create, start and resume, so the splash is already in
        // place when the first assertion runs. The controller is kept so this activity can be torn
        // down before the second start.
        ActivityController<Hexin> first = Robolectric.buildActivity(Hexin.class).setup();
        Hexin hexin = first.get();
        // no ad list cached yet: the splash covers the home page for 3 s
        ImageView splash = (ImageView) hexin.findViewById(R.id.opening_ad);
        assertNotNull(splash.getDrawable());
        // Idling three seconds of main-looper time runs the splash's timer. After it, no view with
        // the opening_ad id is left in the hierarchy and the home frame is current.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(hexin.findViewById(R.id.opening_ad));
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
        // The image file appearing in the cache directory marks the end of the download. Waiting
        // for it before destroying the activity ensures the second start finds the image on disk.
        TestServers.waitFor(() -> new File(hexin.getCacheDir(), "adimages/k1.png").exists());
        first.pause().stop().destroy();

        TestServers.newAdManager();
        CommunicationService.getInstance().clearSession();
        Hexin next = Robolectric.buildActivity(Hexin.class).setup().get();
        ImageView ad = (ImageView) next.findViewById(R.id.opening_ad);
        // The cast assumes the opening ad is set as a BitmapDrawable. The 320-pixel width is how
        // the test recognises the downloaded image.
        assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        View decor = next.getWindow().getDecorView();
        // The decor view is drawn into an ARGB_8888 bitmap under native graphics mode and written
        // to target/opening_ad.png. The file is only written, never asserted, and the stream
        // throws if the target directory does not exist.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/opening_ad.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(next.findViewById(R.id.opening_ad));
        // The banner container is looked up only after the opening ad has gone, then polled until
        // the cached list's banner adds at least one child.
        AdsContainer banner = TestServers.find(next.contentView, AdsContainer.class);
        TestServers.waitFor(() -> banner.getChildCount() > 0);
    }

    /** The home page's operations-ads node shows the served ad list's items; a tap opens the item's target. */
    @Test
    public void homeOperationsAdsShowServedItemAndTapOpensTarget() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // Three seconds are idled first so the splash is gone before the home page's nodes are
        // searched.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AdsYunYing node = TestServers.find(hexin.contentView, AdsYunYing.class);
        // The node counts as ready only when it is visible and AdsYunYing.getDisplayViews returns
        // exactly one view; the test expects a single operations item.
        TestServers.waitFor(() -> node.getVisibility() == View.VISIBLE && AdsYunYing.getDisplayViews(node).size() == 1);
        ((View) AdsYunYing.getDisplayViews(node).get(0)).performClick();
        // Idling runs any work the click posted, so the frame change is applied before the frame
        // id is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2710, hexin.getCurrentFrameId());
    }

    /**
     * The home banner test waits for the AdsContainer and then for its first child, an ImageView
     * holding a bitmap. A click must switch to frame 2710 and leave the container with no
     * children.
     */
    @Test
    public void homeBannerShowsServedImageAndTapOpensBrowser() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The container is polled for because it need not be present right after the splash. The
        // second find then fetches the instance used by the later checks.
        TestServers.waitFor(() -> TestServers.find(hexin.contentView, AdsContainer.class) != null);
        AdsContainer ads = TestServers.find(hexin.contentView, AdsContainer.class);
        // connected at start, the app fetches the list, downloads the index ad's image and shows it
        TestServers.waitFor(() -> ads.getChildCount() > 0);
        // The first child is cast to ImageView and its drawable to BitmapDrawable; either cast
        // fails the test if the banner is built another way.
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
        // Waiting for the file named by HxBannerAdManager.BANNER_LISTFILE in the cache directory
        // ensures the banner list is saved before the news page is opened.
        TestServers.waitFor(new File(hexin.getCacheDir(), HxBannerAdManager.BANNER_LISTFILE)::exists);
        // A RequestMessage of (1, 1564) is dispatched to reach the NewsTouTiao list. The list is
        // then polled until its adapter has more than two rows, so that position 2 exists.
        AppHolder.dispatchAction(new RequestMessage(1, 1564));
        ShadowLooper.idleMainLooper();
        NewsTouTiao list = TestServers.find(hexin.contentView, NewsTouTiao.class);
        TestServers.waitFor(() -> list.adapter != null && list.adapter.getCount() > 2);
        // performItemClick with a null view and position and id 2 opens the third row's article as
        // a NewsZXContentPage.
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        NewsZXContentPage article = TestServers.find(hexin.contentView, NewsZXContentPage.class);
        AdsContainer ads = TestServers.find(article, AdsContainer.class);
        // Before the page-finished signal, the article's AdsContainer must still be empty; this
        // shows the banner waits for the page load.
        assertEquals(0, ads.getChildCount());
        Browser page = TestServers.find(article, Browser.class);
        // Robolectric's web view loads no page, so the installed WebViewClient's onPageFinished is
        // called directly with the Browser's current URL.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        TestServers.waitFor(() -> ads.getChildCount() > 0);
    }

    /** The web ad view above the tab bar: the stock page asks the ad page for its position; once the page reports ready the ad shows, its target opens, and a page without a position hides it. */
    @Test
    public void webAdViewShowsThePagesAdPosition() throws Exception {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // The AdView is looked up by id in the activity before the stock page is opened.
        AdView ad = (AdView) hexin.findViewById(R.id.adview);
        // A RequestMessage of (1, 2205) carrying a RuntimeParam with a StockInfo2 for code 600000
        // opens the stock page, which makes the AdView load an ad page.
        RequestMessage m = new RequestMessage(1, 2205);
        m.setParam(new RuntimeParam(1, new StockInfo2("浦发银行", "600000")));
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        String url = Shadows.shadowOf(ad).getLastLoadedUrl();
        // The last loaded URL must contain the view path with pid=1 and an s_id parameter. The URL
        // doubles as the assertion message, so a failure shows it.
        assertTrue(url, url.contains("/ads/view?pid=1&s_id="));
        // what the served page's script does (Robolectric's web view runs no script)
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        // The page is fetched with java.net.URL and decoded as UTF-8. The regex keeps only the
        // single-quoted argument of its setBrowseUrl call, and (?s) lets .* cross line breaks. If
        // no call matches, replaceAll returns the whole page unchanged as the browse URL.
        AdView.adSettingOf(ad).setBrowseUrl(page.replaceAll("(?s).*setBrowseUrl\\('([^']*)'\\).*", "$1"));
        // The view is expected to be VISIBLE only after ready() has been called and the main
        // looper idled.
        AdView.adSettingOf(ad).ready();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ad.getVisibility());
        AdView.adSettingOf(ad).browseCurrentUrl();   // what a tap inside the view does (Robolectric gives a web view no size)
        ShadowLooper.idleMainLooper();
        // After the target opens, the new frame is current and the ad view must be GONE.
        assertEquals(2710, hexin.getCurrentFrameId());
        assertEquals(View.GONE, ad.getVisibility());
    }
}
