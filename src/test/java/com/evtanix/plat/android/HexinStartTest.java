/*
 * Runs the Hexin activity under Robolectric and checks which frame it shows after a click, a
 * dispatched action, a back step or a broadcast. Tests that need server answers first start
 * TestServers and create CommunicationService, then build the activity. The tests that only touch
 * the UI skip both. Each action is followed by idling the main looper, so posted frame switches
 * run before getCurrentFrameId is asserted. AppHolder and ThemeUtil hold static state across
 * tests, which is why the day/night test puts the theme back in a finally block.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.evtanix.TestServers;
import com.evtanix.android.component.firstpage.EntryList;
import com.evtanix.android.component.firstpage.FirstPage;
import com.evtanix.android.component.hangqing.GuzhiPage;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The launcher starts on the home page, a click's request opens its frame and back returns. */
@RunWith(RobolectricTestRunner.class)
public class HexinStartTest {

    /** The start command: the launcher against the stand-ins; the screen is saved to target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startShowsHomeAndNavigates() throws Exception {
        // The servers and the communication service come up before the activity is set up, so the
        // home page's first fetch can get its answer.
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
        assertNotNull(TestServers.find(hexin.contentView, FirstPage.class));
        // The wait ends only when the first entry grid holds 6 items. That count is the server's
        // node config; the asset's has 5. The null and empty checks cover the moments before
        // EntryList and its grids exist.
        TestServers.waitFor(() -> {
            EntryList list = TestServers.find(hexin.contentView, EntryList.class);
            return list != null && EntryList.getGridViews(list) != null && !EntryList.getGridViews(list).isEmpty()
                    && ((GridView) EntryList.getGridViews(list).get(0)).getAdapter().getCount() == 6;
        });
        // Advancing the looper clock by 4 seconds runs delayed posts, so the screenshot shows the
        // settled page.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        View decor = hexin.getWindow().getDecorView();
        // The bitmap takes the decor view's size. With the w360dp-h640dp-xhdpi qualifier (2 px per
        // dp) that is 720x1280 pixels, at 4 bytes each in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Because of GraphicsMode NATIVE, drawing yields real pixels and not a blank bitmap.
        decor.draw(new Canvas(bitmap));
        // The folder is relative to the working directory, and mkdirs does nothing when it already
        // exists.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Asks for frame 2602 the way the app's own requests do; the switch runs only once the
        // looper is idled.
        AppHolder.dispatchAction(new RequestMessage(1, 2602));
        ShadowLooper.idleMainLooper();
        assertEquals(2602, hexin.getCurrentFrameId());

        // PageEvent(1) acts here as a back step, taking the stack from 2602 back to the home
        // frame.
        AppHolder.dispatchAction(new PageEvent(1));
        ShadowLooper.idleMainLooper();
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
    }

    @Test
    public void homeEntriesComeFromServerAndEntryClickOpensFrame() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // the asset's node config has 5 entries, the HTTP stand-in's has 6
        TestServers.waitFor(() -> {
            EntryList list = TestServers.find(hexin.contentView, EntryList.class);
            return list != null && EntryList.getGridViews(list) != null && !EntryList.getGridViews(list).isEmpty()
                    && ((GridView) EntryList.getGridViews(list).get(0)).getAdapter().getCount() == 6;
        });
        EntryList list = TestServers.find(hexin.contentView, EntryList.class);
        GridView grid = (GridView) EntryList.getGridViews(list).get(0);
        // getView(1, ...) builds the second grid cell straight from the adapter, without layout.
        // Its click listener is still attached, so performClick opens that entry's frame.
        View entry = grid.getAdapter().getView(1, null, grid);
        assertEquals("自选股", ((android.widget.TextView) entry.findViewById(R.id.textView)).getText().toString());
        entry.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2201, hexin.getCurrentFrameId());
        // onBackPressed pops the frame without a looper idle, so the assertion can follow at once.
        hexin.onBackPressed();
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
    }

    @Test
    public void tabClickSwitchesFrameAndStoresTab() {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // frames and texts are parallel arrays: entry i is the frame id and the stored tab text id
        // expected after clicking tab i + 1. Tab 0 is home.
        int[] frames = {2815, 2201, 2602, 2822};
        int[] texts = {R.string.hangqing_title, R.string.tab_zixuangu, R.string.tab_weituo, R.string.zixun_title};
        for (int i = 0; i < frames.length; i++) {
            hexin.getTabWidget().getChildAt(i + 1).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(frames[i], hexin.getCurrentFrameId());
            // The selected tab is kept as the string resource id of its label, not as an index.
            assertEquals(texts[i], AppHolder.getSelectedTabId());
        }
        // the market queue swipes its pages, indices first (HGT kept: is_support_hgt is on)
        hexin.getTabWidget().getChildAt(1).performClick();
        ViewScroller market = TestServers.find(hexin.contentView, ViewScroller.class);
        // The market frame holds 4 pages in its ViewScroller, and the first one must contain
        // GuzhiPage.
        assertEquals(4, market.getChildCount());
        assertNotNull(TestServers.find(market.getChildAt(0), GuzhiPage.class));
        hexin.getTabWidget().getChildAt(0).performClick();
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
        // A stack size of 1 after returning home shows that the tab switches before it left no
        // frames behind.
        assertEquals(1, hexin.getStackSize());
    }

    @Test
    public void dayNightSwitchRepaintsHome() {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        FirstPage page = TestServers.find(hexin.contentView, FirstPage.class);
        // The background colour is read before the switch so a change can be checked. The cast
        // expects a ColorDrawable.
        int dayBg = ((android.graphics.drawable.ColorDrawable) page.getBackground()).getColor();
        try {
            page.getCustomView().findViewById(R.id.switch_day_night).performClick();
            assertEquals(ThemeUtil.THEME_NIGHT, ThemeUtil.getThemeMode());
            assertNotEquals(dayBg, ((android.graphics.drawable.ColorDrawable) page.getBackground()).getColor());
            // After 1300 ms of looper time the day/night overlay must be hidden again.
            ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
            assertEquals(View.GONE, hexin.getRootLayout().findViewById(R.id.switch_daynight_layout).getVisibility());
        } finally {
            // Resets the static theme so later tests start in day mode, even when an assertion
            // above fails.
            ThemeUtil.setThemeMode(ThemeUtil.THEME_DAY);
        }
    }

    @Test
    public void jumpFromOtherAppOpensStockOnlyForStockAssistant() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // One intent carries the target frame 2205 and the stock; only its source extra differs
        // between the two broadcasts.
        Intent intent = new Intent().putExtra("frameid", 2205).putExtra("stockcode", "600036").putExtra("stockname", "招商银行");
        // Sending a copy leaves the original without a source extra, ready for the second call.
        new JumpFromOtherAppReceiver().onReceive(hexin, new Intent(intent).putExtra("source", "other_app"));
        ShadowLooper.idleMainLooper();
        // With source other_app the receiver must not jump, so the home frame stays.
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
        new JumpFromOtherAppReceiver().onReceive(hexin, intent.putExtra("source", "stock_assistant"));
        ShadowLooper.idleMainLooper();
        assertEquals(2205, hexin.getCurrentFrameId());
    }
}
