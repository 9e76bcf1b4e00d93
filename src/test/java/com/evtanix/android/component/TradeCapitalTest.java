/*
 * Tests the trade capital pages after a full trade-account login in setUp. With the user session
 * set, frame 2602 shows WeituoLogin; account 10000001 and its password are submitted once
 * getYybNames is non-null, and the test waits for frame 2607. Each test then opens a page by
 * RequestMessage or by a click, and waits for served figures. It checks them against values
 * derived from the holding in the servers' data. Figures are parsed as doubles and compared with
 * small tolerances.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.UserAccount;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My trade capital (2250) on the stand-in's trade account 10000001: figures, pie, holdings settings, PK. */
@RunWith(RobolectricTestRunner.class)
public class TradeCapitalTest {

    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        UserAccount account = AppHolder.getUserAccount();
        account.setIdentity("1001", "tester", "tester", 1);
        account.setSid("sid1001");
        AppHolder.saveUserSid("sid1001");
        AppHolder.dispatchAction(new RequestMessage(0, 2602));
        ShadowLooper.idleMainLooper();
        WeituoLogin login = TestServers.find(hexin.contentView, WeituoLogin.class);
        TestServers.waitFor(() -> WeituoLogin.getYybNames(login) != null);
        ((TextView) login.findViewById(R.id.weituo_edit_account)).setText("10000001");
        ((TextView) login.findViewById(R.id.weituo_edit_trade_password)).setText("123456");
        login.findViewById(R.id.weituo_btn_login).performClick();
        // The login answer comes over the network, so the switch to frame 2607 is polled rather
        // than checked once.
        TestServers.waitFor(() -> hexin.getCurrentFrameId() == 2607);
    }

    private MyTradeCaptialPage open(int frame) {
        AppHolder.dispatchAction(new RequestMessage(1, frame));
        ShadowLooper.idleMainLooper();
        assertEquals(frame, hexin.getCurrentFrameId());
        return TestServers.find(hexin.contentView, MyTradeCaptialPage.class);
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void capitalShowsAssetsProfitPieAndSyncs() {
        MyTradeCaptialPage page = open(2250);
        // Waits for cash 100000.00 and for a non-empty market value, since both feed the totals
        // checked below.
        TestServers.waitFor(() -> text(page, R.id.canuse_value).equals("100000.00") && !text(page, R.id.totalworth_value).isEmpty());
        // 1000 x 600036 at cost 30.00 on the stand-in
        double worth = Double.parseDouble(text(page, R.id.totalworth_value));
        // Total assets are cash plus market value, and profit is market value minus the 30000
        // cost. A price of 31.00 gives a worth of 31000, assets of 131000 and a profit of 1000.
        assertEquals(100000 + worth, Double.parseDouble(text(page, R.id.totalasset_value)), 0.001);
        assertEquals(worth - 30000, Double.parseDouble(text(page, R.id.totallosewin_value)), 0.001);
        TestServers.waitFor(() -> TestServers.find(page, PieView.class) != null);
        // Pie slice 0 is the cash share: 100000 / 131000 ≈ 0.7634 in that example.
        assertEquals(100000 / (100000 + worth), TestServers.find(page, PieView.class).getPercent(0), 1e-4);
        // sync fetches the account again
        ((TextView) page.findViewById(R.id.canuse_value)).setText("");
        page.findViewById(R.id.syn_btn).performClick();
        TestServers.waitFor(() -> text(page, R.id.canuse_value).equals("100000.00"));
    }

    @Test
    public void tradeFrameBarOpensCapital() {
        // The bar button is found by its tag, the frame id 2250 as a string.
        TestServers.find(hexin.contentView, com.evtanix.optimize.NaviButtonBar.class).findViewWithTag("2250").performClick();
        ShadowLooper.idleMainLooper();
        MyTradeCaptialPage page = TestServers.find(hexin.contentView, MyTradeCaptialPage.class);
        TestServers.waitFor(() -> text(page, R.id.canuse_value).equals("100000.00"));
    }

    @Test
    public void holdingsSettingsAddPositionUploadAndHotline() {
        open(2250);
        // Searched from the decor view rather than contentView, so the whole window is covered,
        // including the title bar.
        hexin.getWindow().getDecorView().findViewWithTag(R.drawable.mytrade_capital_icon_setting).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2253, hexin.getCurrentFrameId());
        // 2302 (stock search, not in the tree) hands the picked stock back to the settings page
        RequestMessage m = new RequestMessage(1, 2253);
        m.setParam(new RuntimeParam(1, new StockInfo2("浦发银行", "600000")));
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        ChicangSetLayout set = TestServers.find(hexin.contentView, ChicangSetLayout.class);
        ListView table = (ListView) set.findViewById(R.id.chicanglistview);
        // Measured and laid out tall so every row exists; the picked stock is expected as the last
        // row.
        table.measure(0, 0);
        table.layout(0, 0, 480, 2000);
        View row = table.getChildAt(table.getChildCount() - 1);
        assertEquals("600000", ((TextView) row.findViewById(R.id.view_touchinterceptor_stockcode)).getText().toString());
        ((TextView) row.findViewById(R.id.edit_stockvolume)).setText("200");
        ((TextView) set.findViewById(R.id.leftMoney)).setText("5000");
        // Volume and money are set but the cost price is not, so OK shows a refusal dialog; it is
        // dismissed before 10.20 is entered and OK is pressed again.
        set.findViewById(R.id.mytrade_ok_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // no cost price: refused
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) row.findViewById(R.id.edit_stockprice)).setText("10.20");
        set.findViewById(R.id.mytrade_ok_button).performClick();
        String ok = hexin.getString(R.string.leftmoney_add_succ);
        // stored: the settings page closes
        TestServers.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()) && hexin.getCurrentFrameId() != 2253);
        // the help page's hotline dials the service number
        AppHolder.dispatchAction(new RequestMessage(1, 2256));
        ShadowLooper.idleMainLooper();
        TestServers.find(hexin.contentView, ChicangHelpLayout.class).findViewById(R.id.kefu_number).performClick();
        // The hotline click must start an ACTION_DIAL intent whose data string equals the kefu_num
        // resource.
        android.content.Intent dial = org.robolectric.Shadows.shadowOf(hexin).getNextStartedActivity();
        assertEquals("android.intent.action.DIAL", dial.getAction());
        assertEquals(hexin.getString(R.string.kefu_num), dial.getDataString());
    }

    @Test
    public void pkRanksProfitAndShareChecksForWeChat() {
        MyTradeCaptialPage page = open(2250);
        TestServers.waitFor(() -> text(page, R.id.totallosewinbi_value).endsWith("%"));
        // The ratio is parsed without its percent sign: 3.33% gives 3.33.
        double ratio = Double.parseDouble(text(page, R.id.totallosewinbi_value).replace("%", ""));
        page.findViewById(R.id.pk_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2261, hexin.getCurrentFrameId());
        ChicangPk pk = TestServers.find(hexin.contentView, ChicangPk.class);
        // the stand-in's rank: 50 + profit percent
        int rank = (int) Math.max(0, Math.min(100, 50 + ratio));
        String expected = rank + "%";
        TestServers.waitFor(() -> {
            // Moves the looper another 100 ms inside each check, on top of waitFor's own 20 ms, so
            // a delayed display of the rank gets to run.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return expected.equals(text(pk, R.id.mytrade_pkbfb));
        });
        // activities started before the share (the timed login-style check may open the login page) are not its doing
        while (org.robolectric.Shadows.shadowOf(hexin).getNextStartedActivity() != null) {
        }
        pk.findViewById(R.id.mytrade_pkshare_bt).performClick();
        // Picks item 0 of the share dialog, the one this test treats as WeChat.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // no WeChat app here: the share is not sent
        assertNull(org.robolectric.Shadows.shadowOf(hexin).getNextStartedActivity());
    }
}
