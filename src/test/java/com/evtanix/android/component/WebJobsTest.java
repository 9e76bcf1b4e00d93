/*
 * Drives Browser frames, their OldWebClient, WebViewActivity and the web login against the local
 * HTTP server at BASE. Each test starts the servers, the CommunicationService and a set-up Hexin
 * activity. The tests call the shadow WebView's clients by hand instead of letting a web engine
 * load pages. load() stands for one engine page load. The 600 ms looper idles step the clock past
 * the 500 ms after which BrowserHandler counts a started page into the history.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.OldWebClient;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Browser frames, their links, the user zone activity and the web login, on the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static final String BASE = "http://127.0.0.1:9680";
    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    /** What the web engine does for a page: fetch it from the stand-in, keep it in the history, tell the clients. */
    private static void load(Browser browser, String url) throws Exception {
        // Reads the whole response body, because the "\A" delimiter makes the first token the
        // entire stream.
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        shadowOf(browser).pushEntryToHistory(url);
        shadowOf(browser).getWebViewClient().onPageStarted(browser, url, null);
        // The (?s) flag lets the dot match line breaks, so the title is cut out of a multi-line
        // page; it goes to the chrome client, which sets the title bar text.
        shadowOf(browser).getWebChromeClient().onReceivedTitle(browser, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Opens a frame with the URL as its runtime parameter, then checks that the frame became
     * current and loaded exactly that URL.
     */
    private Browser open(int frameId, int paramType, String url) {
        RequestMessage open = new RequestMessage(1, frameId);
        open.setParam(new RuntimeParam(paramType, url));
        AppHolder.dispatchAction(open);
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
        Browser browser = TestServers.find(hexin.contentView, Browser.class);
        assertEquals(url, shadowOf(browser).getLastLoadedUrl());
        return browser;
    }

    @Test
    public void browserFramesShowPageTitleRefreshBackAndErrorPage() throws Exception {
        // Each of these frames takes its URL with parameter type 0 and only has to open and load
        // it.
        for (int frame : new int[] {2804, 2805, 2797, 2798, 2781, 2055}) {
            open(frame, 0, BASE + "/web/f" + frame + ".html");
        }
        // Frame 2400 takes its URL with parameter type 35.
        open(2400, 35, BASE + "/xuangu/tech/macd");
        Browser browser = open(2710, 0, BASE + "/web/a.html");
        load(browser, BASE + "/web/a.html");
        // The title bar view tagged "1001" shows the page title, here "a" from a.html's title
        // element.
        TextView title = (TextView) hexin.getTitleBar().findViewWithTag("1001");
        assertEquals("a", title.getText().toString());

        WebViewClient client = shadowOf(browser).getWebViewClient();
        // An http link that is not a client URL loads in this browser through the
        // UrlIntentHandler.
        client.shouldOverrideUrlLoading(browser, BASE + "/web/b.html");
        assertEquals(BASE + "/web/b.html", shadowOf(browser).getLastLoadedUrl());
        load(browser, BASE + "/web/b.html");
        assertEquals("b", title.getText().toString());
        // The first Button found in the title bar reloads the page, so exactly one reload is
        // recorded.
        TestServers.find(hexin.getTitleBar(), android.widget.Button.class).performClick();
        assertEquals(1, shadowOf(browser).getReloadInvocations());

        // The history now holds a and b, so back returns to a and stays in frame 2710.
        hexin.onBackPressed();
        assertEquals(BASE + "/web/a.html", browser.getUrl());
        assertEquals(2710, hexin.getCurrentFrameId());
        // Counting a again after back keeps a on top of the history before the next link is
        // followed.
        client.onPageStarted(browser, BASE + "/web/a.html", null); // as the engine shows a again
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // a link to a page that redirects at once: back from where it leads goes past it, to a
        client.shouldOverrideUrlLoading(browser, BASE + "/web/r.html");
        shadowOf(browser).pushEntryToHistory(BASE + "/web/r.html");
        client.onPageStarted(browser, BASE + "/web/r.html", null);
        client.shouldOverrideUrlLoading(browser, BASE + "/web/b.html");
        load(browser, BASE + "/web/b.html");
        hexin.onBackPressed();
        assertEquals(BASE + "/web/a.html", browser.getUrl());

        // A failed load shows the local error page in place of the failing URL.
        client.onReceivedError(browser, -2, "down", BASE + "/web/a.html");
        assertEquals(OldWebClient.ERROR_PAGE, shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void linksOpenFramesAndDial() {
        Browser browser = open(2710, 0, BASE + "/web/a.html");
        WebViewClient client = shadowOf(browser).getWebViewClient();
        // A client.html link with webid=2201 is consumed (returns true) and opens frame 2201 once
        // the looper runs.
        assertTrue(client.shouldOverrideUrlLoading(browser, BASE + "/client.html?action=ymtz^webid=2201"));
        ShadowLooper.idleMainLooper();
        assertEquals(2201, hexin.getCurrentFrameId());

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "dialer.Dial";
        shadowOf(hexin.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95588")), dialer);
        assertTrue(client.shouldOverrideUrlLoading(browser, "tel://95588"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(hexin).getNextStartedActivity().getAction());
    }

    @Test
    public void downloadLinkQueuesDownloadOnlyWithCard() {
        Browser browser = open(2710, 0, BASE + "/web/a.html");
        android.app.DownloadManager dm = (android.app.DownloadManager) hexin.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The same download is offered first with the storage card removed, then mounted; only the
        // mounted attempt is expected to queue a request, giving a count of 1.
        for (String state : new String[] {android.os.Environment.MEDIA_REMOVED, android.os.Environment.MEDIA_MOUNTED}) {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(state);
            browser.onDownloadStart(BASE + "/web/app.apk", "", "", "application/vnd.android.package-archive", 10);
        }
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(BASE + "/web/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void webViewActivityShowsUserZoneAndErrorPage() {
        // The user zone URL comes from the app's string resources and reaches WebViewActivity
        // through the "param" extra.
        String zone = hexin.getString(R.string.zone_url_index);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("param", zone)).setup().get();
        Browser browser = WebViewActivity.getBrowserOf(activity);
        assertEquals(zone, shadowOf(browser).getLastLoadedUrl());
        shadowOf(browser).getWebViewClient().onReceivedError(browser, -2, "down", zone);
        assertEquals(OldWebClient.ERROR_PAGE, shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void webLoginFromNaviBarPostsToStandInAndLogsIn() throws Exception {
        // Tapping the user name in the first page's navigation bar starts LoginAndRegisterActivity
        // for a result, and its browser opens the bundled login page.
        FirstPageNaviBar bar = TestServers.find(hexin.getWindow().getDecorView(), FirstPageNaviBar.class);
        bar.findViewById(R.id.navi_title_username_bar).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(hexin).getNextStartedActivityForResult().intent;
        assertEquals(LoginAndRegisterActivity.class.getName(), intent.getComponent().getClassName());
        LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        Browser browser = (Browser) activity.findViewById(R.id.browser);
        assertEquals("file:///android_asset/login/login.html", shadowOf(browser).getLastLoadedUrl());

        // the page's form posts to the stand-in; its answer page goes on to client.html?action=login^...
        for (String password : new String[] {"bad", "123456"}) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(BASE + "/login/verify").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("username=hxuser&password=" + password).getBytes("UTF-8"));
            String answer = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            // The server's answer holds a relative URL between the first pair of single quotes;
            // split("'")[1] takes it, and it is followed as a link under /login/.
            shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, BASE + "/login/" + answer.split("'")[1]);
            ShadowLooper.idleMainLooper();
            // A wrong password leaves the activity open; the right one finishes it.
            assertEquals(password.equals("bad"), !activity.isFinishing());
        }
        assertEquals("hxuser", AppHolder.getUserAccount().getUserName());
    }
}
