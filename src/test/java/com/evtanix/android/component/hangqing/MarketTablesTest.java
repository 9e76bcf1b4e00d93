/*
 * Drives the app's market tables through Robolectric against servers started by TestServers. Each
 * test dispatches a RequestMessage or taps a tab, entry, header or row, then idles the main looper
 * so the frame switch runs. It then polls with TestServers.waitFor until the table's model or list
 * holds rows. The helpers open, marketPage, moreEntry, longPressAndChoose and
 * rowsShowColumnsAndOpenTheirStock wrap these steps. The tests check column contents, sort order,
 * the frame a tap leads to, the selection handed to the stock page, paging, and self-list
 * additions and removals, with the hexin field and AppHolder's static state shared between steps.
 */
package com.evtanix.android.component.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.evtanix.TestServers;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SelectionParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.TableModel;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUiAutomation;

/** Market tables filled by the stand-in: self list, the tables the market pages' buttons open, sort, row click, self add. */
@RunWith(RobolectricTestRunner.class)
public class MarketTablesTest {

    /**
     * Built anew in setUp before each test; frame ids, the content view, tabs and the title bar
     * are all read from it.
     */
    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        // setup() takes the activity through create, start and resume, so its content view and
        // first frame exist when a test body begins.
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    /** Opens the frame as the market pages' buttons do (param type 40 = ctrl id, type 1 = sector) and waits for rows. */
    private ColumnDragableTable open(int frameId, RuntimeParam param) {
        RequestMessage m = new RequestMessage(1, frameId);
        if (param != null) {
            m.setParam(param);
        }
        AppHolder.dispatchAction(m);
        // Idling runs what the dispatch left queued on the main looper, so the frame switch has
        // happened before its id is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
        ColumnDragableTable t = TestServers.find(hexin.contentView, ColumnDragableTable.class);
        // The rows come back from the server after the frame is shown, hence the wait; its own
        // AssertionError is replaced by one naming the frame, so a failing case inside a loop
        // shows which frame was empty.
        try {
            TestServers.waitFor(() -> t.getModel() != null && t.getModel().getRowCount() > 0);
        } catch (AssertionError e) {
            throw new AssertionError("no rows in frame " + frameId);
        }
        return t;
    }

    /**
     * Reads one whole column of the current model by column id; id 4 is compared with stock codes
     * throughout these tests.
     */
    private static String[] column(ColumnDragableTable t, int id) {
        return t.getModel().getColumn(id);
    }

    @Test
    public void selfListShowsStoredStocks() {
        ColumnDragableTable t = open(2201, null);
        assertTrue(t.getModel().getRowCount() >= 4);
        // The stored order matters as well as the count: row 2's code column must hold 600000.
        assertEquals("600000", t.getModel().getValue(2, 4));
    }

    @Test
    public void marketButtonsOpenTablesOfTheirMarket() {
        // Each case is {frame id, value passed as a type-40 param, a code that must appear in
        // column 4}; 2202 appears twice with different values, so the param, not the frame,
        // decides which market is listed.
        Object[][] cases = {{2202, 4057, "1A0001"}, {2276, 4079, "00700"}, {2202, 4058, "HSI"}, {2274, 4076, "USDCNY"},
                {2275, 4078, "HSI"}, {2277, 4080, "AAPL"}, {2324, 31, "600000"}};
        for (Object[] c : cases) {
            ColumnDragableTable t = open((Integer) c[0], new RuntimeParam(40, c[1]));
            assertTrue(c[0] + "/" + c[1], java.util.Arrays.asList(column(t, 4)).contains(c[2]));
        }
        // The 2278 table is checked only for having rows, not for a particular code.
        ColumnDragableTable t = open(2278, new RuntimeParam(40, 4077));
        assertTrue(t.getModel().getRowCount() > 0);
    }

    @Test
    public void headerSortReordersSectorStocks() {
        ColumnDragableTable t = open(2221, new RuntimeParam(1, new StockInfo2("证券", "881001")));
        View priceHeader = ((LinearLayout) t.header.getScrollableView()).getChildAt(0); // column 10, after the fixed name
        // Order 0 expects prices to be non-increasing after the first click and order 1
        // non-decreasing after the second; each click must install a new TableModel, which the
        // wait detects by identity against the one seen before.
        for (int order = 0; order < 2; order++) {
            TableModel before = t.getModel();
            priceHeader.performClick();
            TestServers.waitFor(() -> t.getModel() != before);
            String[] prices = column(t, 10);
            for (int i = 1; i < prices.length; i++) {
                // parseDouble throws on a blank or non-numeric cell, so such a price fails the
                // test as well.
                double a = Double.parseDouble(prices[i - 1]), b = Double.parseDouble(prices[i]);
                assertTrue("order " + order, order == 0 ? a >= b : a <= b);
            }
        }
    }

    @Test
    public void rowClickOpensStockPageWithTheList() {
        ColumnDragableTable t = open(2221, new RuntimeParam(1, new StockInfo2("证券", "881001")));
        // Measuring and laying out the list at 480x800 creates its child row views; getChildAt
        // returns only laid-out children.
        t.listview.measure(0, 0);
        t.listview.layout(0, 0, 480, 800);
        View row = t.listview.getChildAt(1);
        t.onItemClick(t.listview, row, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2205, hexin.getCurrentFrameId());
        // The stock page gets the whole table as its selection: one code per model row, with the
        // selected index equal to the clicked position 1.
        SelectionParam list = AppHolder.getSelection();
        assertEquals(t.getModel().getRowCount(), list.getStockCodes().size());
        assertEquals(1, list.getSelectedIndex());
    }

    /** The rows hold a value in each column asked for, in its order (code last, not shown), and a tap on one opens its stock. */
    private void rowsShowColumnsAndOpenTheirStock(ColumnDragableTable t, int stockFrame, int... ids) {
        // The ListView's own count is waited for too, not only the model, so the adapter has rows
        // before row 0 is clicked.
        TestServers.waitFor(() -> t.getModel() != null && t.getModel().getRowCount() > 0 && t.listview.getCount() > 0);
        // The code column is expected last: ids 55, 10 become [55, 10, 4]; comparing the string
        // forms makes a mismatch print both arrays.
        int[] shown = java.util.Arrays.copyOf(ids, ids.length + 1);
        shown[ids.length] = 4;
        assertEquals(java.util.Arrays.toString(shown), java.util.Arrays.toString(t.getModel().columnIds));
        for (int id : shown) {
            // Every expected column must hold a non-empty value in the first row.
            assertTrue(id + "", t.getModel().getValue(0, id).length() > 0);
        }
        // Remembered so the back press below can be checked to return to this table's frame.
        int frame = hexin.getCurrentFrameId();
        t.onItemClick(t.listview, t.listview.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(stockFrame, hexin.getCurrentFrameId());
        // The first code of the selection handed over must equal row 0's code.
        assertEquals(t.getModel().getValue(0, 4), AppHolder.getSelection().getStockCodes().get(0));
        hexin.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(frame, hexin.getCurrentFrameId());
    }

    @Test
    public void homeMarketEntryListsFilledRowsThatSortAndOpenTheirStock() {
        // The home page's entry list fills later; the wait ends once it has at least one grid.
        TestServers.waitFor(() -> {
            com.evtanix.android.component.firstpage.EntryList l = TestServers.find(hexin.contentView, com.evtanix.android.component.firstpage.EntryList.class);
            return l != null && com.evtanix.android.component.firstpage.EntryList.getGridViews(l) != null
                    && !com.evtanix.android.component.firstpage.EntryList.getGridViews(l).isEmpty();
        });
        android.widget.GridView grid = (android.widget.GridView) com.evtanix.android.component.firstpage.EntryList.getGridViews(
                TestServers.find(hexin.contentView, com.evtanix.android.component.firstpage.EntryList.class)).get(0);
        // Each entry view is built through the adapter with no recycled view, and every entry
        // whose text is 行情 gets clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View entry = grid.getAdapter().getView(i, null, grid);
            if ("行情".contentEquals(((android.widget.TextView) entry.findViewById(R.id.textView)).getText())) {
                entry.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(2203, hexin.getCurrentFrameId());
        ColumnDragableTable t = TestServers.find(hexin.contentView, HangQingMarketTable.class);
        // The expected column order of the market table; the helper appends the code column 4.
        rowsShowColumnsAndOpenTheirStock(t, 2205, 55, 10, 34818, 34820, 48, 13, 34312, 34311, 7, 8, 9, 49, 19);
        View speedHeader = ((LinearLayout) t.header.getScrollableView()).getChildAt(3); // 涨速, after name, price, rate, change
        speedHeader.performClick();
        // Ends only once column 48 is non-increasing from top to bottom; a null column keeps the
        // wait going, and a non-numeric cell makes parseDouble throw.
        TestServers.waitFor(() -> {
            String[] speeds = column(t, 48);
            for (int i = 1; speeds != null && i < speeds.length; i++) {
                if (Double.parseDouble(speeds[i - 1]) < Double.parseDouble(speeds[i])) {
                    return false;
                }
            }
            return speeds != null;
        });
    }

    /** Taps the market tab and swipes its page queue to the page at the index (1 sectors, 3 other markets). */
    private View marketPage(int index) {
        hexin.getTabWidget().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The market tab's frame is 2815; the helpers below expect to start from it.
        assertEquals(2815, hexin.getCurrentFrameId());
        ViewScroller scroller = TestServers.find(hexin.contentView, ViewScroller.class);
        scroller.setCurrentView(index); // swiped: the title is that page's
        // The caller casts the page it gets to the page class it expects, ExpandablePage or
        // BankuaiPage.
        return scroller.getChildAt(index);
    }

    @Test
    public void otherMarketsPageOpensMarketTablesWithTheirColumns() {
        android.widget.ExpandableListView groups = TestServers.find(marketPage(3), android.widget.ExpandableListView.class);
        // the panels: 0 shares, 1 funds, 2 bonds
        groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups).findViewById(R.id.fbjj).performClick(); // 封闭基金
        // The fund entry opens the same market table frame 2203 as the home entry, with a shorter
        // column set.
        ShadowLooper.idleMainLooper();
        assertEquals(2203, hexin.getCurrentFrameId());
        HangQingMarketTable funds = TestServers.find(hexin.contentView, HangQingMarketTable.class);
        rowsShowColumnsAndOpenTheirStock(funds, 2205, 55, 10, 34818, 34820, 49);
        assertEquals("封闭基金", funds.getTitle());
        // Back to the market page, whose groups view is reused for the next entry.
        hexin.onBackPressed();
        ShadowLooper.idleMainLooper();
        groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.saza).performClick(); // 深A
        ShadowLooper.idleMainLooper();
        HangQingMarketTable shares = TestServers.find(hexin.contentView, HangQingMarketTable.class);
        // The share table differs from the fund one by its 14 columns as well as its title.
        TestServers.waitFor(() -> shares.getModel() != null && shares.getModel().columnIds.length == 14);
        assertEquals("深证A股", shares.getTitle());
        // left at once after a refresh's answer, before its list update has run
        TableModel shown = shares.getModel();
        shares.request();
        // Busy-waits up to 10 seconds, without idling the looper, until the refresh's answer
        // replaces the model; the list update queued on the looper is still pending when back is
        // pressed.
        for (long end = System.currentTimeMillis() + 10000; shares.getModel() == shown && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        hexin.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The check is that leaving in the middle of that update still lands on the market page.
        assertEquals(2815, hexin.getCurrentFrameId());
    }

    @Test
    public void longPressAddsStockToSelfList() {
        ColumnDragableTable t = open(2276, new RuntimeParam(40, 4079));
        // Long-clicks row 1 with no row view, then dispatches item 6000 straight to the table; the
        // removal test below shows 6000 is offered only for a stock not yet listed.
        t.onItemLongClick(t.listview, null, 1, 0);
        ColumnDragableTable.dispatchMenuItem(t, new RoboMenuItem(6000));
        String code = t.getModel().getValue(1, 4);
        ColumnDragableTable self = open(2201, null);
        // The self list is re-read until the code of the long-pressed row appears in it.
        TestServers.waitFor(() -> java.util.Arrays.asList(column(self, 4)).contains(code));
    }

    @Test
    public void longPressOnListedStockRemovesIt() {
        TestServers.waitFor(() -> AppHolder.isInStockList("600000")); // the server's list, synced after connect
        ColumnDragableTable t = open(2324, new RuntimeParam(40, 31));
        // The row is found by its code, so the press lands on 600000 wherever the server places
        // it.
        t.onItemLongClick(t.listview, null, java.util.Arrays.asList(column(t, 4)).indexOf("600000"), 0);
        ContextMenuBuilder menu = new ContextMenuBuilder(hexin);
        t.createContextMenu(menu);
        // For a stock already in the list the menu offers 6019 and not 6000.
        assertTrue(menu.findItem(6019) != null && menu.findItem(6000) == null);
        ColumnDragableTable.dispatchMenuItem(t, menu.findItem(6019));
        TestServers.waitFor(() -> !AppHolder.isInStockList("600000"));
        // Reopening the self list confirms the removal reached the rows shown, not only AppHolder.
        assertFalse(java.util.Arrays.asList(column(open(2201, null), 4)).contains("600000"));
    }

    /** Long-presses the row as a finger does (the list's own long-press path) and taps the item of the menu that opens. */
    private void longPressAndChoose(ColumnDragableTable t, int row, String item) {
        // Layout first so the row view exists; performLongClick returns true only if the long
        // press was handled.
        t.listview.measure(0, 0);
        t.listview.layout(0, 0, 480, 800);
        assertTrue(t.listview.getChildAt(row).performLongClick());
        // The menu the long press opens is the latest AlertDialog.
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        android.widget.ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their string form; only the first match is clicked, then the
            // helper returns.
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item + " not in the menu");
    }

    @Test
    public void longPressedRowIsTheOneTheMenuAddsAndRemoves() {
        ColumnDragableTable hk = open(2276, new RuntimeParam(40, 4079));
        String code = hk.getModel().getValue(1, 4);
        // Row 1 must start outside the self list, or adding it would show nothing new.
        assertFalse(AppHolder.isInStockList(code));
        longPressAndChoose(hk, 1, "加入自选");
        TestServers.waitFor(() -> AppHolder.isInStockList(code));
        ColumnDragableTable self = open(2201, null);
        TestServers.waitFor(() -> java.util.Arrays.asList(column(self, 4)).contains(code));
        // Kept to show that removal took the long-pressed row: the top row must be unchanged
        // afterwards.
        String first = self.getModel().getValue(0, 4);
        longPressAndChoose(self, java.util.Arrays.asList(column(self, 4)).indexOf(code), "删除自选");
        TestServers.waitFor(() -> !java.util.Arrays.asList(column(self, 4)).contains(code));
        assertEquals(first, self.getModel().getValue(0, 4));
    }

    /** Taps the title's 更多 and the popup entry with the id, waits for the frame it opens. */
    private void moreEntry(ExpandablePage page, int entryId, int frameId) {
        // 更多 is reached through the title bar's left layout.
        View more = hexin.getTitleBar().findViewById(R.id.titlebar_left_layout);
        more.performClick();
        android.widget.PopupWindow popup = ExpandablePage.getPopupWindow(page);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entryId).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing an entry must close the popup as well as switch the frame.
        assertFalse(popup.isShowing());
        assertEquals(frameId, hexin.getCurrentFrameId());
    }

    @Test
    public void marketTitleMoreOpensItsEntriesAndStockPicking() {
        AppHolder.saveUserSid("sid1001"); // 个股资金 asks for its table in a user's session
        ExpandablePage sectors = (ExpandablePage) marketPage(1); // 板块
        // The capital entry opens frame 2246, whose table lists its stocks with a column 34370.
        moreEntry(sectors, R.id.cloumn_capital, 2246);
        rowsShowColumnsAndOpenTheirStock(TestServers.find(hexin.contentView, HangQingGGKanZiJin.class), 2205, 55, 10, 34818, 34370);
        // Back returns to the market page 2815 before the next popup entry is tried.
        hexin.onBackPressed();
        assertEquals(2815, hexin.getCurrentFrameId());
        moreEntry(sectors, R.id.cloumn_caculate, 2315);
        // Rows of this table open frame 2216 rather than 2205.
        rowsShowColumnsAndOpenTheirStock(TestServers.find(hexin.contentView, HangQingJieDuanTJTable.class), 2216, 55, 10, 34818, 34821);
        // The stock-picking text on that page opens frame 2400, a Browser; only the loaded URL's
        // path is checked.
        hexin.contentView.findViewById(R.id.xuangu_rukou_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2400, hexin.getCurrentFrameId());
        com.evtanix.android.component.Browser web = TestServers.find(hexin.contentView, com.evtanix.android.component.Browser.class);
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().contains("/xuangu/macd.html"));
    }

    @Test
    public void sectorRowsOfTheMarketPageListTheirOwnMembers() {
        BankuaiPage page = (BankuaiPage) marketPage(1);
        // The first group needs at least two members, since children 0 and 1 are both opened.
        TestServers.waitFor(() -> page.groups[0] != null && page.groups[0].count > 1);
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (int c = 0; c < 2; c++) {
            page.listView.measure(0, 0);
            page.listView.layout(0, 0, 480, 1600);
            // The flat position of child c of group 0, plus header views, since ListView positions
            // count headers before the data rows.
            int pos = page.listView.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, c))
                    + page.listView.getHeaderViewsCount();
            page.listView.performItemClick(page.listView.getChildAt(pos), pos, page.listView.getItemIdAtPosition(pos));
            ShadowLooper.idleMainLooper();
            assertEquals(2221, hexin.getCurrentFrameId());
            ColumnDragableTable t = TestServers.find(hexin.contentView, ColumnDragableTable.class);
            // the rows are in the list (its adapter told) before the table is left
            TestServers.waitFor(() -> t.getModel() != null && t.getListView().getCount() > 0);
            // seen gathers the codes of both sectors; a code met again in the second sector fails
            // the test.
            for (String code : column(t, 4)) {
                assertFalse(code + " in both sectors", seen.contains(code));
                seen.add(code);
            }
            hexin.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }

    /** A finger drags up the list through the window (screen coordinates), as a user scrolls it. */
    private static void dragUp(View list) {
        // x is mid-width; the drag runs from 5 px above the list's bottom to 5 px below its top,
        // in screen coordinates from getLocationOnScreen.
        int[] xy = new int[2];
        list.getLocationOnScreen(xy);
        float x = xy[0] + list.getWidth() / 2f, from = xy[1] + list.getHeight() - 5, to = xy[1] + 5;
        long t0 = android.os.SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(
                MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 50 ms apart, each covering a tenth of the distance: for a list at y 0 and 800
        // high, y goes 795, 716, … 5 in steps of 79.
        for (int i = 1; i <= 10; i++) {
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t0, t0 + i * 50,
                    MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        // The finger lifts 600 ms after the down event, at the top point.
        ShadowUiAutomation.injectInputEvent(
                MotionEvent.obtain(t0, t0 + 600, MotionEvent.ACTION_UP, x, to, 0));
    }

    @Test
    public void scrollingTheHongKongTableToItsEndLoadsItsNextPage() {
        ColumnDragableTable t = open(2276, new RuntimeParam(40, 4079));
        TableModel first = t.getModel();
        // The adapter counts every row of the table while the first model holds only a page of
        // them, which the next assert requires.
        int total = t.getSimpleListAdapter().getCount();
        assertEquals(0, first.getStartRow());
        assertTrue(total > first.getRowCount());
        // Each poll drags while the last row is not visible, then advances the looper 16 ms; the
        // wait ends when a new model has arrived.
        TestServers.waitFor(() -> {
            if (t.listview.getLastVisiblePosition() < total - 1) {
                dragUp(t.listview);
            }
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            return t.getModel() != first;
        });
        assertTrue(t.getModel().getStartRow() > 0); // asked from the rows shown at the end
        // The new page must end exactly at the last row of the table.
        assertEquals(total, t.getModel().getStartRow() + t.getModel().getRowCount());
        String last = t.getValueById(total - 1, 4); // an HK row of the data past the first page
        assertTrue(last.startsWith("0") && !java.util.Arrays.asList(first.getColumn(4)).contains(last));
    }

    @Test
    public void ddeTablesSortByNetLargeOrders() {
        ColumnDragableTable all = open(2297, null); // instant DDE of the whole market
        assertTrue(all.getModel().getRowCount() > 4);
        ColumnDragableTable t = open(2298, null);
        // The table in frame 2298 must come sorted down by column 34370.
        assertSortedDown(column(t, 34370));
        assertTrue(java.util.Arrays.asList(column(t, 4)).contains("600000"));
        ((View) t.getParent()).findViewById(com.evtanix.plat.android.ZhongxinjiantouSecurity.R.id.btn_mf).performClick();
        // The button taken from the table's parent view leads to frame 2201.
        ShadowLooper.idleMainLooper();
        assertEquals(2201, hexin.getCurrentFrameId());
    }

    /**
     * Equal neighbours pass; a non-numeric value makes parseDouble throw.
     */
    private static void assertSortedDown(String[] values) {
        for (int i = 1; i < values.length; i++) {
            assertTrue(Double.parseDouble(values[i - 1]) >= Double.parseDouble(values[i]));
        }
    }
}
