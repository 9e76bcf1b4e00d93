/*
 * Drives the XiNan finance screens end to end under Robolectric, covering bank, fund, XiNan and
 * trust products from their lists to their detail pages and, where allowed, their subscription.
 * Each test boots the test servers, marks the app as the XiNan build in shared preferences,
 * creates the communication service and then the Hexin activity. It then navigates by dispatching
 * frame requests, clicking tabs or calling PageQueue.onViewChange. Screens that need an account go
 * through tradeLogin first. Server answers arrive asynchronously, so steps poll with
 * TestServers.waitFor until a view holds data, while local navigation only needs the main looper
 * idled. tradeLogin and dialogMessage are static and package-visible so XiNanJobsTest reuses them.
 */
package com.evtanix.android.component.xinan;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.UserAccount;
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

/** XiNan finance: the product pager 5018, a bank product's detail 5019 and its subscription 3106 on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    /**
     * The activity under test, rebuilt for every test by setUp.
     */
    private Hexin hexin;

    @Before
    public void setUp() {
        // The servers are started before the service and activity exist, so nothing created below
        // runs without them.
        TestServers.start();
        // commit() writes synchronously, so the qsid is stored before the activity below is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefs.FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("qsid", "xinan").commit();   // the XiNan build, with its finance tab
        Robolectric.buildService(CommunicationService.class).create();
        // setup() takes the activity through create, start and resume, so frame ids can be queried
        // right away.
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    /**
     * Dispatches a request for the frame and idles the looper so the switch runs. The assertion
     * fails at once if the app shows another frame instead, for example a login it demands first.
     */
    private void open(int frameId) {
        AppHolder.dispatchAction(new RequestMessage(0, frameId));
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
    }

    /** Trade login 2602 with the stand-in's account 10000001; ends in the trade frame 2607. */
    public static void tradeLogin(Hexin hexin) {
        // Fills in the identity and sid and saves the sid, giving the trade login the session it
        // expects without a web login.
        UserAccount account = AppHolder.getUserAccount();   // the quote session a web login leaves
        account.setIdentity("1001", "tester", "tester", 1);
        account.setSid("sid1001");
        AppHolder.saveUserSid("sid1001");
        AppHolder.dispatchAction(new RequestMessage(0, 2602));
        ShadowLooper.idleMainLooper();
        WeituoLogin login = TestServers.find(hexin.contentView, WeituoLogin.class);
        // The form is filled only once getYybNames returns non-null on the login page.
        TestServers.waitFor(() -> WeituoLogin.getYybNames(login) != null);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText("10000001");
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText("123456");
        // The login answer is asynchronous, so the frame is polled until it becomes 2607 rather
        // than checked after one idle.
        login.findViewById(R.id.weituo_btn_login).performClick();
        TestServers.waitFor(() -> hexin.getCurrentFrameId() == 2607);
    }

    /**
     * Returns the latest dialog's message text, or an empty string when no dialog was shown or it
     * has no android.R.id.message view. Because it never returns null, callers can use equals or
     * startsWith directly, and a poll inside waitFor simply stays false until the dialog appears.
     */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    @Test
    public void bankProductDetailAndSubscriptionWithMinimum() {
        tradeLogin(hexin);
        open(5018);
        FinanceYhlcXiNan list = TestServers.find(hexin.contentView, FinanceYhlcXiNan.class);
        ListView rows = FinanceYhlcXiNan.getRefreshListView(list).getRefreshableView();
        // The adapter count includes header entries, so it must exceed the headers plus one. With
        // one header that means at least three entries before a row is clicked.
        TestServers.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1);
        // ListView positions count the headers, so the first product row sits at the header count.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(null, first, first);
        ShadowLooper.idleMainLooper();
        assertEquals(5019, hexin.getCurrentFrameId());
        FinanceYHLCDetail detail = TestServers.find(hexin.contentView, FinanceYHLCDetail.class);
        TextView code = (TextView) detail.findViewById(R.id.tv_code);
        // The detail page fills tv_code asynchronously, so the test waits for a code starting with
        // "YH" before pressing buy.
        TestServers.waitFor(() -> code.getText().toString().startsWith("YH"));

        detail.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3106, hexin.getCurrentFrameId());
        YhlcRgXiNan rg = TestServers.find(hexin.contentView, YhlcRgXiNan.class);
        // On the subscription page the last three children are, counted from the end, the info
        // text, the amount field and the submit button.
        int n = rg.getChildCount();
        TextView info = (TextView) rg.getChildAt(n - 3);
        TestServers.waitFor(() -> info.getText().toString().contains("起购金额："));
        // With DOTALL the pattern spans line breaks and keeps only the digits after the label. For
        // example, a text of "…起购金额：1000\n…" yields "1000".
        String min = info.getText().toString().replaceAll("(?s).*起购金额：(\\d+).*", "$1");
        EditText amount = (EditText) rg.getChildAt(n - 2);
        // An amount of 1 is rejected without any server round trip: one looper idle is enough for
        // the dialog quoting the minimum.
        amount.setText("1");
        rg.getChildAt(n - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("认购金额不能低于起购金额" + min + "元", dialogMessage());
        // Exactly the minimum passes the local check. The acceptance dialog comes from the server
        // answer, so it is polled.
        amount.setText(min);
        rg.getChildAt(n - 1).performClick();
        TestServers.waitFor(() -> "认购申请已提交".equals(dialogMessage()));

        // Frame 3705 lists the holdings, and a non-empty list confirms the subscription was
        // stored.
        open(3705);   // Huaxin wealth holdings show the subscription
        com.evtanix.android.component.huaxin.HxLccc holdings = TestServers.find(hexin.contentView,
                com.evtanix.android.component.huaxin.HxLccc.class);
        ListView held = (ListView) holdings.findViewById(R.id.dragable_listview_licai);
        TestServers.waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() > 0);
    }

    /** Opens the first row of a list and waits until the detail page shows its product code. */
    private void openFirst(ListView rows, int detailFrame) {
        // rows, not only the list's own header and footer
        TestServers.waitFor(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Skips the header entries to reach the first real row.
        int first = rows.getHeaderViewsCount();
        // Unlike the null-view click above, this click passes a real row view built by the
        // adapter, so a listener that reads the clicked view receives one.
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
        ShadowLooper.idleMainLooper();
        assertEquals(detailFrame, hexin.getCurrentFrameId());
        // tv_code is looked up through the content view, so the same helper serves every detail
        // frame whatever its class.
        TextView code = (TextView) hexin.contentView.findViewById(R.id.tv_code);
        TestServers.waitFor(() -> code.getText().length() > 0);
    }

    @Test
    public void fundAndXiNanTabsOpenDetailsWithChart() {
        // Tab index 5 is the finance tab that the XiNan build adds.
        hexin.getTabWidget().getChildAt(5).performClick();   // 理财, after the five general tabs
        ShadowLooper.idleMainLooper();
        assertEquals(5018, hexin.getCurrentFrameId());
        PagenaviFinanceXiNan pager = TestServers.find(hexin.contentView, PagenaviFinanceXiNan.class);
        // The rb_jj radio button switches the pager to the fund list.
        pager.findViewById(R.id.rb_jj).performClick();
        ShadowLooper.idleMainLooper();
        FinanceJjlcXiNan funds = TestServers.find(pager, FinanceJjlcXiNan.class);
        openFirst((ListView) funds.findViewById(R.id.dragable_listview), 5021);
        // The arrow button in the jjzs section opens the trend. The test then waits until a
        // ChartView exists and has an adapter.
        hexin.contentView.findViewById(R.id.jjzs).findViewById(R.id.tb_arrows).performClick();   // open the trend
        TestServers.waitFor(() -> TestServers.find(hexin.contentView, com.evtanix.android.xinan.ChartView.class) != null
                && TestServers.find(hexin.contentView, com.evtanix.android.xinan.ChartView.class).getAdapter() != null);
        // a manager still in office: the answer has no end date, the following labels keep their values
        com.evtanix.android.xinan.FinanceJjlcInfoItem manager =
                (com.evtanix.android.xinan.FinanceJjlcInfoItem) hexin.contentView.findViewById(R.id.jjjl);
        // parseData is called directly with a manager record that has no managerEndDate. The
        // expected text shows the period ending in "至" with nothing after it, and the later labels
        // unchanged.
        manager.parseData("[{\"managerName\":\"王五\",\"managerStartDate\":\"20140901\",\"managerEducation\":\"硕士\","
                + "\"managerTitle\":\"基金经理\",\"managerResume\":\"五年投资经验\"}]");
        ShadowLooper.idleMainLooper();
        // Non-breaking spaces are replaced before comparing, so only the visible text matters.
        assertEquals("姓名: 王五\n任职期间: 2014-09-01至\n学历: 硕士\n职称: 基金经理\n简历: 五年投资经验",
                ((TextView) manager.detailLayout.getChildAt(0)).getText().toString().replace('\u00a0', ' '));

        // PageEvent(1) steps back from the fund detail to the pager before the XiNan tab is
        // chosen.
        AppHolder.dispatchAction(new com.evtanix.optimize.PageEvent(1));
        ShadowLooper.idleMainLooper();
        pager.findViewById(R.id.rb_xnlc).performClick();
        ShadowLooper.idleMainLooper();
        FinanceXiNanLiCai xnlc = TestServers.find(pager, FinanceXiNanLiCai.class);
        // XiNan products open their detail in frame 5020.
        openFirst((ListView) xnlc.findViewById(R.id.dragable_listview), 5020);
    }

    /** A fund's buy button (logged in) shows the answer's title and text. */
    @Test
    public void fundBuyShowsTheAnswer() {
        tradeLogin(hexin);
        hexin.getTabWidget().getChildAt(5).performClick();   // 理财: the product pager's funds
        ShadowLooper.idleMainLooper();
        PagenaviFinanceXiNan pager = TestServers.find(hexin.contentView, PagenaviFinanceXiNan.class);
        pager.findViewById(R.id.rb_jj).performClick();
        ShadowLooper.idleMainLooper();
        openFirst((ListView) TestServers.find(pager, FinanceJjlcXiNan.class).findViewById(R.id.dragable_listview), 5021);
        hexin.contentView.findViewById(R.id.btn_buy).performClick();
        // The buy button on a fund detail only shows a notice and opens no trade frame; the notice
        // arrives asynchronously.
        TestServers.waitFor(() -> "基金交易请到基金委托中办理".equals(dialogMessage()));
    }

    @Test
    public void trustDetailBuyOpensSubscriptionForTheProduct() {
        tradeLogin(hexin);
        hexin.getTabWidget().getChildAt(5).performClick();   // 理财: the product pager, then the trust list
        ShadowLooper.idleMainLooper();
        ((com.evtanix.optimize.PageQueue) hexin.getCurrentQuoteData()).onViewChange(1);
        ShadowLooper.idleMainLooper();
        FinanceXtlcXiNan trusts = TestServers.find(hexin.contentView, FinanceXtlcXiNan.class);
        // The pull-to-refresh wrapper holds the real ListView, which openFirst needs.
        ListView rows = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                trusts.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        openFirst(rows, 5022);
        // The code is captured before buying so the subscription page can be checked against the
        // same product.
        String code = ((TextView) hexin.contentView.findViewById(R.id.tv_code)).getText().toString();
        hexin.contentView.findViewById(R.id.btn_buy).performClick();
        ShadowLooper.idleMainLooper();
        // Trusts subscribe in frame 3193, but through the same YhlcRgXiNan class as bank products
        // in 3106, so the same child layout applies.
        assertEquals(3193, hexin.getCurrentFrameId());
        YhlcRgXiNan rg = TestServers.find(hexin.contentView, YhlcRgXiNan.class);
        TextView info = (TextView) rg.getChildAt(rg.getChildCount() - 3);
        TestServers.waitFor(() -> info.getText().toString().contains(code));
    }
}
