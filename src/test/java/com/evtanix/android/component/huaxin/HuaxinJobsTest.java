/*
 * Runs the app with the stored qsid set to huaxin and checks its home buttons, the points centre
 * (balance, shop exchange, exchange records, points history by date range), the holdings page's
 * points and the finance tab against the test servers. setUp clears the SOAP helper singleton,
 * starts the servers and the service, and commits the qsid to shared preferences before it builds
 * the activity, so the activity reads that setting as it starts. Points tests give each run a new
 * user name so its balance starts from the opening grant. They move between pages with back(),
 * which dispatches a PageEvent and idles the looper.
 */
package com.evtanix.android.component.huaxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.WebServiceHelper;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Huaxin build (qsid "huaxin"): home buttons (settings 2282 among them) and the points centre over SOAP. */
@RunWith(RobolectricTestRunner.class)
public class HuaxinJobsTest {

    /**
     * Built after the qsid is stored, so the home page is FirstPageHuaxin.
     */
    private Hexin hexin;

    @Before
    public void setUp() throws Exception {
        // a new program start: the SOAP helper (a process-wide singleton) logs in again to the fresh stand-in
        java.lang.reflect.Field helper = WebServiceHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        // commit() writes synchronously, so the value is there before the activity is built on the
        // next line.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefs.FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("qsid", "huaxin").commit();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    private void back() {
        // PageEvent(1) acts as back; the looper is idled so the previous frame is showing before
        // the next check.
        AppHolder.dispatchAction(new PageEvent(1));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeButtonsOpenSelfStocksPointsAndSettings() {
        FirstPageHuaxin home = TestServers.find(hexin.contentView, FirstPageHuaxin.class);
        assertNotNull(home);
        int[] ids = {R.id.zixuangu, R.id.jifeng, R.id.setting};
        // frames[i] is the frame that ids[i] must open.
        int[] frames = {2201, 3701, 2282};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(frames[i], hexin.getCurrentFrameId());
            // Returning home after each button keeps the next button reachable on the home page.
            back();
        }
    }

    @Test
    public void exchangeLowersBalanceShowsInRecordsAndRefusesOverBalance() {
        // A nanoTime suffix gives a name the servers have not seen in this run, so the available
        // balance starts at 5000.
        String user = "hx" + System.nanoTime();
        AppHolder.getUserAccount().setIdentity("1001", user, user, 1);
        TestServers.find(hexin.contentView, FirstPageHuaxin.class).findViewById(R.id.jifeng).performClick();
        ShadowLooper.idleMainLooper();
        JfCentrePage centre = TestServers.find(hexin.contentView, JfCentrePage.class);
        TextView available = (TextView) centre.findViewById(R.id.jfcentre_available_value);
        TestServers.waitFor(() -> "5000".equals(available.getText().toString()));

        centre.findViewById(R.id.click_jfshop).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3704, hexin.getCurrentFrameId());
        JfShop shop = TestServers.find(hexin.contentView, JfShop.class);
        ListView gifts = (ListView) shop.findViewById(R.id.listview_others);
        TestServers.waitFor(() -> gifts.getAdapter().getCount() == 1);
        // The row is built from the adapter rather than taken from the list, and its exchange
        // button's listener is fired directly.
        View row = gifts.getAdapter().getView(0, null, gifts);   // 保温杯, 3000 points
        row.findViewById(R.id.jfshop_click).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServers.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // 5000 available minus the 3000-point gift leaves 2000.
        assertEquals(2000, WebServiceHelper.getAvailablePoints());
        row.findViewById(R.id.jfshop_click).performClick();   // 2000 < 3000
        // The refusal is decided on the device, so the toast is there at once and no server round
        // trip or dialog comes first.
        assertEquals("积分不足,无法兑换该产品", ShadowToast.getTextOfLatestToast());

        back();
        // The centre refreshes its balance after coming back from the shop.
        TestServers.waitFor(() -> "2000".equals(available.getText().toString()));
        centre.findViewById(R.id.click_jfexchange).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3702, hexin.getCurrentFrameId());
        JfExchange records = TestServers.find(hexin.contentView, JfExchange.class);
        // A query with the default range must list exactly the one exchange just made.
        records.findViewById(R.id.date2_select_btn_cx).performClick();
        ListView list = (ListView) records.findViewById(R.id.dragable_listview);
        TestServers.waitFor(() -> list.getAdapter().getCount() == 1);
        // The end is picked before the start; the history test shows that a range whose start lies
        // after its end is refused when queried.
        pickDate(records.findViewById(R.id.date2_select_end_date_iv), 2020, 0, 2);   // a range without exchanges
        pickDate(records.findViewById(R.id.date2_select_start_date_iv), 2020, 0, 1);
        records.findViewById(R.id.date2_select_btn_cx).performClick();
        TestServers.waitFor(() -> "没查询到该记录".equals(ShadowToast.getTextOfLatestToast()));
        // The looper is idled after the toast so the list's adapter has been emptied before it is
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Opens the date picker from the field, sets the date and confirms it; month is zero-based as
     * in DatePickerDialog.updateDate.
     */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pointsHistoryByDateRangeShowsEmptyAndRefusesReversedRange() {
        String user = "hx" + System.nanoTime();
        AppHolder.getUserAccount().setIdentity("1001", user, user, 1);
        TestServers.find(hexin.contentView, FirstPageHuaxin.class).findViewById(R.id.jifeng).performClick();
        ShadowLooper.idleMainLooper();
        TestServers.find(hexin.contentView, JfCentrePage.class).findViewById(R.id.click_jfhistory).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3703, hexin.getCurrentFrameId());
        JfHistory history = TestServers.find(hexin.contentView, JfHistory.class);
        history.findViewById(R.id.date2_select_btn_cx).performClick();   // default range: the opening grant
        ListView list = (ListView) history.findViewById(R.id.dragable_listview);
        TestServers.waitFor(() -> list.getAdapter().getCount() == 1);

        pickDate(history.findViewById(R.id.date2_select_end_date_iv), 2020, 0, 2);
        pickDate(history.findViewById(R.id.date2_select_start_date_iv), 2020, 0, 1);
        history.findViewById(R.id.date2_select_btn_cx).performClick();
        String none = hexin.getString(R.string.no_record_return);
        // Either the no-record string resource or the literal message counts as the empty result.
        TestServers.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()) || "没查询到该记录".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());   // the earlier range's row is gone

        // Moving the start after the end makes a reversed range, which the query answers with the
        // date error dialog.
        pickDate(history.findViewById(R.id.date2_select_start_date_iv), 2020, 0, 3);
        history.findViewById(R.id.date2_select_btn_cx).performClick();
        ShadowLooper.idleMainLooper();
        // The error text is read from the standard message view of the latest dialog.
        android.widget.TextView msg = (android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(hexin.getString(R.string.date_erro), msg.getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // a missing image file decodes to null
    public void holdingsPageShowsPointsAndOpensPointsCentre() {
        // Logs in to trading through the helper of another test class before the holdings frame is
        // opened.
        com.evtanix.android.component.xinan.FinanceJobsTest.tradeLogin(hexin);
        AppHolder.dispatchAction(new com.evtanix.optimize.RequestMessage(0, 2605));
        ShadowLooper.idleMainLooper();
        WeiTuoChicangPageHuaxin holdings = TestServers.find(hexin.contentView, WeiTuoChicangPageHuaxin.class);
        TextView points = (TextView) holdings.findViewById(R.id.tv_value_jifeng);
        // The holdings page reads the points balance asynchronously and must show the opening
        // 5000.
        TestServers.waitFor(() -> "5000".equals(points.getText().toString()));
        holdings.findViewById(R.id.tv_click_jifeng).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3701, hexin.getCurrentFrameId());
        // the centre's image (www.broker.example, one of the fixed origins) comes from the stand-in
        android.widget.ImageView image = (android.widget.ImageView) hexin.contentView.findViewById(R.id.jfcentre_ad);
        TestServers.waitFor(() -> image.getDrawable() != null);
    }

    /** The 理财 tab: the finance centre, then (swiped to) the account's wealth holdings answered by the stand-in. */
    @Test
    public void financeTabShowsCentreThenHoldings() {
        // Trading login first; the finance tab's second page lists the account's holdings.
        com.evtanix.android.component.xinan.FinanceJobsTest.tradeLogin(hexin);
        // Tab child 5 opens frame 3700, the finance centre.
        hexin.getTabWidget().getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3700, hexin.getCurrentFrameId());
        assertNotNull(TestServers.find(hexin.contentView, LcCentrePage.class));
        ((com.evtanix.optimize.PageQueue) hexin.getCurrentQuoteData()).onViewChange(1);
        ShadowLooper.idleMainLooper();
        HxLccc holdings = TestServers.find(hexin.contentView, HxLccc.class);
        android.widget.ListView rows = (android.widget.ListView) holdings.findViewById(R.id.dragable_listview_licai);
        TestServers.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);   // the account's holdings
    }
}
