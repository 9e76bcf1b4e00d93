/*
 * Opens stock-related frames by dispatching RequestMessages and checks what they show once the
 * test servers answer. On the stock page these are the headline, ticks, F10 and news; the tests
 * also cover the index and other headlines, the F10, add-tech and picking frames, swiping between
 * the stocks of a table's selection, the price dialog command and the decision rows. open wraps a
 * code into a type-1 StockInfo2 param, while openWith takes any param. Both dispatch, idle the
 * looper and assert that the frame switched. One test also draws the window into PNG files under
 * target.
 */
package com.evtanix.android.component.v14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.AddTech;
import com.evtanix.android.component.AnimationLabel;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.F10List;
import com.evtanix.android.component.GuzhiHeadline;
import com.evtanix.android.component.HQNewsItem;
import com.evtanix.android.component.HQNewsList;
import com.evtanix.android.component.PageSelectStock;
import com.evtanix.android.component.StockCJMX;
import com.evtanix.android.component.StockHeadline;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.SelectionParam;
import com.evtanix.optimize.DecisionItem;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The stock page from a table row's request: headline, ticks, F10 and news from the stand-in; F10, add-tech and picking frames. */
@RunWith(RobolectricTestRunner.class)
public class StockPageTest {

    /**
     * Built again in setUp for every test; all lookups go through its content view.
     */
    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    private void open(int frameId, String code) {
        // A null code opens the frame with no param; otherwise the stock name is always 浦发银行,
        // whatever the code.
        openWith(frameId, code == null ? null : new RuntimeParam(1, new StockInfo2("浦发银行", code)));
    }

    private void openWith(int frameId, RuntimeParam param) {
        RequestMessage m = new RequestMessage(1, frameId);
        if (param != null) {
            m.setParam(param);
        }
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
    }

    /** On a 360x640 dp screen: the headline is one row, the ticks' time and volume take the text colour, the news rows have their width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void stockPageShowsHeadlineTicksAndF10() throws Exception {
        open(2205, "600000");
        StockHeadline head = TestServers.find(hexin.contentView, StockHeadline.class);
        StockCJMX ticks = TestServers.find(hexin.contentView, StockCJMX.class);
        F10List f10 = TestServers.find(hexin.contentView, F10List.class);
        HQNewsList news = TestServers.find(hexin.contentView, HQNewsList.class);
        // All four parts are awaited in one poll, since each fills from its own answer: a price,
        // 20 tick rows with views, F10 items and 12 news children.
        TestServers.waitFor(() -> ((TextView) head.findViewById(R.id.col_0)).getText().length() > 0
                && ticks.getAdapter() != null && ticks.getAdapter().getCount() == 20 && f10.items != null && !f10.items.isEmpty()
                && news.getChildCount() == 12 && ticks.getChildCount() > 0);
        // Parsing the headline price throws unless it is a number.
        Double.parseDouble(((TextView) head.findViewById(R.id.col_0)).getText().toString());
        View price = head.findViewById(R.id.col_0);
        // Shorter than two price heights means the headline is laid out as one row.
        assertTrue(head.getHeight() < 2 * price.getHeight());
        // The delta is one price height, so col_7 must start within a row of col_0.
        assertEquals(price.getTop(), head.findViewById(R.id.col_7).getTop(), price.getHeight());
        // The first child of the first tick row is its time text.
        TextView time = (TextView) ((ViewGroup) ticks.getChildAt(0)).getChildAt(0);
        assertEquals("09:30", time.getText().toString());
        assertEquals(ThemeUtil.getColor(hexin, R.color.text_dark_color), time.getCurrentTextColor());
        // Every even child from index 2 must be an HQNewsItem as wide as the list and must start
        // below the child before it.
        for (int i = 2; i < news.getChildCount(); i += 2) {
            assertTrue(news.getChildAt(i) instanceof HQNewsItem);
            assertEquals(news.getWidth(), news.getChildAt(i).getWidth());
            assertTrue(news.getChildAt(i).getTop() >= news.getChildAt(i - 1).getBottom());
        }
        open(2205, "600000"); // the same stock opened again (search, list): its news rows stay
        // A second of looper time lets any reload run before the news rows are counted again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(12, TestServers.find(hexin.contentView, HQNewsList.class).getChildCount());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the opening ad goes
        screen("stock-page");
        ((ScrollView) hexin.findViewById(R.id.center_scroll)).fullScroll(View.FOCUS_DOWN);
        ShadowLooper.idleMainLooper();
        screen("stock-page-news");
    }

    /**
     * Draws the decor view at its current size into an ARGB bitmap and writes it as a PNG at
     * quality 100 under target; createBitmap throws if the decor has not been laid out to a
     * non-zero size.
     */
    private void screen(String png) throws Exception {
        View decor = hexin.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream o = new FileOutputStream("target/" + png + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void indexAndHgtPagesShowTheirHeadline() {
        // Frame 2327 must fill its 20 tick rows; frame 2210 opened with 1A0001 must show a price
        // in its GuzhiHeadline.
        open(2327, "600000");
        StockCJMX ticks = TestServers.find(hexin.contentView, StockCJMX.class);
        TestServers.waitFor(() -> ticks.getAdapter() != null && ticks.getAdapter().getCount() == 20);
        open(2210, "1A0001");
        TextView price = (TextView) TestServers.find(hexin.contentView, GuzhiHeadline.class).findViewById(R.id.col_0);
        TestServers.waitFor(() -> price.getText().length() > 0);
    }

    @Test
    public void f10AddTechAndPickingOpen() {
        // These frames open with no param; frame 2058 is only checked for the frame switch.
        open(2058, null);
        open(1724, null);
        assertNotNull(TestServers.find(hexin.contentView, AddTech.class));
        open(2400, null);
        assertNotNull(TestServers.find(hexin.contentView, PageSelectStock.class));
    }

    @Test
    public void swipeShowsNextStockOfTheListAndMenuOpensPriceDialog() {
        openWith(2221, new RuntimeParam(1, new StockInfo2("证券", "881001")));
        ColumnDragableTable t = TestServers.find(hexin.contentView, ColumnDragableTable.class);
        TestServers.waitFor(() -> t.getModel() != null && t.getModel().getRowCount() > 2);
        // the self-stock list synced after connecting resets the label (selfStockChange): it comes first
        TestServers.waitFor(() -> AppHolder.getStockListManager().getStockList().size() >= 4);
        ShadowLooper.idleMainLooper();
        t.listview.measure(0, 0);
        t.listview.layout(0, 0, 480, 800);
        // Row 1 is tapped, so the stock page opens on index 1 of the table's selection.
        t.onItemClick(t.listview, t.listview.getChildAt(1), 1, 0);
        ShadowLooper.idleMainLooper();
        SelectionParam list = AppHolder.getSelection();
        AnimationLabel label = TestServers.find(hexin.contentView, AnimationLabel.class);
        // The label must show the name at index 1 once the self list has stopped resetting it.
        TestServers.waitFor(() -> list.getStockNames().get(1).equals(label.getText().toString()));
        long now = SystemClock.uptimeMillis();
        // A press at y 200 released 100 ms later at y 100 is an upward swipe of 100 px, which
        // moves to the next stock.
        label.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        label.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0)); // swipe up: next
        ShadowLooper.idleMainLooper();
        assertEquals(2205, hexin.getCurrentFrameId());
        // The label and the navigation bar's stock must now be those at index 2 of the same
        // selection.
        TestServers.waitFor(() -> list.getStockNames().get(2).equals(label.getText().toString()));
        StockInfo2 shown = AnimationLabelActionBarNaviBar.getLabelInfo(TestServers.find(hexin.contentView, AnimationLabelActionBarNaviBar.class));
        assertEquals(list.getStockCodes().get(2), shown.stockCode);
        // the menu's price command (type 30, 6016) opens the price dialog of the shown stock
        RequestMessage m = new RequestMessage(1, 2205);
        m.setParam(new RuntimeParam(30, new RuntimeParamValue(6016)));
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog must exist and be showing, not only have been created.
        assertTrue(d != null && d.isShowing());
    }

    @Test
    public void decisionRowsOpenTheirFrameOrBrowser() {
        openWith(2796, null);
        PageDecision page = TestServers.find(hexin.contentView, PageDecision.class);
        ListView rows = (ListView) page.findViewById(R.id.content);
        // The decision page lists two rows from the servers.
        TestServers.waitFor(() -> rows.getAdapter().getCount() == 2);
        // Row 0 opens frame 1724 inside the app.
        page.onItemClick(rows, null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1724, hexin.getCurrentFrameId());
        // The page is opened again because the first tap left it.
        openWith(2796, null);
        PageDecision again = TestServers.find(hexin.contentView, PageDecision.class);
        TestServers.waitFor(() -> ((ListView) again.findViewById(R.id.content)).getAdapter().getCount() == 2);
        // Only the position is used, so null list and view are passed; row 1 opens frame 2797, and
        // its row's url must contain platform=gphone.
        again.onItemClick(null, null, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2797, hexin.getCurrentFrameId());
        assertTrue(((DecisionItem) PageDecision.getRowList(again).get(1)).url.contains("platform=gphone"));
    }
}
