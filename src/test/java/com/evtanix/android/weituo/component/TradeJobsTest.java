/*
 * Runs trade flows end to end through Robolectric against servers started by TestServers, with
 * setUp leaving a quote session as a logged-in user. login and loginOk open trade login 2602 and
 * reach the trade frame 2607; tab taps a NaviButtonBar button by its frame-id tag; order fills the
 * order page. waitDialog polls for a dialog text and closes the dialog with its ok button. The
 * tests cover refused and accepted logins, a password change, orders and their refusals, records
 * and capital pages, and entering trade from the stock page or an inner call. A changed password
 * stays with the server, so the password test sets 123456 back at its end.
 */
package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.StockSDMM;
import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.NaviButtonBar;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.UserAccount;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Trade login, the trade frame's pages and password change, from the start on the stand-in (account 10000001). */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    /**
     * Built anew in setUp before each test; frames, tabs and the content view are read from it.
     */
    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // the quote session as the web login's answer leaves it (LoginReceiveRunnable): a guest is sent to that login
        UserAccount account = AppHolder.getUserAccount();
        // Identity, user name and sid are all set and the sid saved, so the app treats the session
        // as a logged-in user rather than a guest.
        account.setIdentity("1001", "tester", "tester", 1);
        account.setUserName("tester");
        account.setSid("sid1001");
        AppHolder.saveUserSid("sid1001");
    }

    private View page() {
        return hexin.contentView;
    }

    /** All text of the latest dialog. */
    private static String dialogText() {
        // An empty string when no dialog has been shown keeps waitDialog's polling going instead
        // of failing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : text(d.getWindow().getDecorView());
    }

    private static String text(View v) {
        // Depth first, each TextView's text followed by "|": a group holding title "A" and message
        // "B" gives "A|B|".
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void waitDialog(String part) {
        TestServers.waitFor(() -> dialogText().contains(part));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // as the user closes it
        ShadowLooper.idleMainLooper();
    }

    /** Opens trade login 2602, waits for the branch list, types account and password and presses login. */
    private WeituoLogin login(String password) {
        // The 0 form of RequestMessage is used here, unlike the 1 used to open frames with a
        // param.
        AppHolder.dispatchAction(new RequestMessage(0, 2602));
        ShadowLooper.idleMainLooper();
        WeituoLogin login = TestServers.find(page(), WeituoLogin.class);
        // The account and password are typed only after the branch names have loaded.
        TestServers.waitFor(() -> WeituoLogin.getYybNames(login) != null);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText("10000001");
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText(password);
        login.findViewById(R.id.weituo_btn_login).performClick();
        ShadowLooper.idleMainLooper();
        return login;
    }

    private void loginOk() {
        login("123456");
        // Success is judged only by reaching frame 2607.
        TestServers.waitFor(() -> hexin.getCurrentFrameId() == 2607);
    }

    /** A button of the trade frame's bar, as the user taps it. */
    private void tab(String frameId) {
        // Buttons are found by a tag equal to their frame id as a string.
        TestServers.find(page(), NaviButtonBar.class).findViewWithTag(frameId).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginRefusesEmptyAndWrongPasswordThenOpensTradeFrame() {
        login("");
        waitDialog(hexin.getString(R.string.wt_notice_password_empty));
        login("000000");
        waitDialog("账号或密码错误");
        // A wrong password leaves the app on the login frame.
        assertEquals(2602, hexin.getCurrentFrameId());
        loginOk();
        assertTrue(TestServers.find(page(), NaviButtonBar.class) != null);
    }

    @Test
    public void tradeLoginShowsJumpAppPanelFromStandIn() {
        // the first visit fetches the stand-in's answer into the cache, the next one shows it
        hexin.getTabWidget().getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        // Only a non-empty cache file shows the first visit's fetch has finished.
        java.io.File cache = new java.io.File(hexin.getCacheDir(), "JumpAppInfo.txt");
        TestServers.waitFor(() -> cache.length() > 0);
        // Leaving to tab 0 and coming back reopens the login page, which now reads the cached
        // file.
        hexin.getTabWidget().getChildAt(0).performClick();
        hexin.getTabWidget().getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2602, hexin.getCurrentFrameId());
        JumpAppView panel = TestServers.find(page(), JumpAppView.class);
        TestServers.waitFor(() -> panel.getChildCount() > 0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("推荐应用", ((TextView) panel.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void passwordChangeChecksFieldsThenServerStoresIt() {
        loginOk();
        tab("2613");
        // Each triple is old, new and repeated password; the expected dialog follows: a repeat of
        // 654320 gives the mismatch notice, an old password of 111111 gives 原密码错误, and the third
        // triple succeeds.
        for (String[] pw : new String[][] {{"123456", "654321", "654320"}, {"111111", "654321", "654321"}, {"123456", "654321", "654321"}}) {
            View form = TestServers.find(page(), WeiTuoRevisePassword.class);
            ((EditText) form.findViewById(R.id.formerpassword)).setText(pw[0]);
            ((EditText) form.findViewById(R.id.newpassword)).setText(pw[1]);
            ((EditText) form.findViewById(R.id.repeatpassword)).setText(pw[2]);
            form.findViewById(R.id.confirm).performClick();
            ShadowLooper.idleMainLooper();
            waitDialog(pw[2].equals("654320") ? hexin.getString(R.string.revise_notice_remind4)
                    : pw[0].equals("111111") ? "原密码错误" : "密码修改成功");
        }
        // After the successful change the app is back on the login frame.
        assertEquals(2602, hexin.getCurrentFrameId());
        login("123456");
        // The old password is refused, showing the server stored the new one.
        waitDialog("账号或密码错误");
        login("654321");
        TestServers.waitFor(() -> hexin.getCurrentFrameId() == 2607);
        // back to the data file's password for the other tests
        tab("2613");
        View form = TestServers.find(page(), WeiTuoRevisePassword.class);
        ((EditText) form.findViewById(R.id.formerpassword)).setText("654321");
        ((EditText) form.findViewById(R.id.newpassword)).setText("123456");
        ((EditText) form.findViewById(R.id.repeatpassword)).setText("123456");
        form.findViewById(R.id.confirm).performClick();
        waitDialog("密码修改成功");
    }

    /** Types the code, waits for the stand-in's quote (name), then price and quantity, and presses the order button. */
    private void order(String code, String price, String qty) {
        TransactionZxqygzStock p = TestServers.find(page(), TransactionZxqygzStock.class);
        ((EditText) p.findViewById(R.id.auto_stockcode)).setText(code);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS); // the code watcher's delay
        TextView name = (TextView) p.findViewById(R.id.stockname);
        // The field shows the placeholder 股票名称 until the quote arrives, so that text does not end
        // the wait.
        TestServers.waitFor(() -> name.getText().length() > 0 && !"股票名称".contentEquals(name.getText()));
        ((EditText) p.findViewById(R.id.stockprice)).setText(price);
        ((EditText) p.findViewById(R.id.stockvolume)).setText(qty);
        p.findViewById(R.id.btn_transaction).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buyThenShowsInTodaysDealsAndHoldingsAndSellWorks() {
        loginOk();
        tab("2682");
        // a lone point typed as the price: the price step buttons leave it as it is
        TransactionZxqygzStock p = TestServers.find(page(), TransactionZxqygzStock.class);
        EditText price = (EditText) p.findViewById(R.id.stockprice);
        price.setText(".");
        p.findViewById(R.id.content_price_add).performClick();
        assertEquals(".", price.getText().toString());
        order("601988", "3.60", "100");
        waitDialog("委托成功");
        ListView holdings = (ListView) page().findViewById(R.id.chicang_stock_list);
        // The holdings are read through rowsOf, which renders every adapter row, not only the ones
        // laid out.
        TestServers.waitFor(() -> text(rowsOf(holdings)).contains("601988"));
        tab("2609");
        TestServers.waitFor(() -> text(page()).contains("中国银行") && text(page()).contains("360.00")); // the deal's amount
        tab("2604");
        // The second order goes through tab 2604 for a different stock.
        order("600036", "32.10", "100");
        waitDialog("委托成功");
    }

    private static View rowsOf(ListView list) {
        // Each row is built through the adapter into one layout so text() sees every row at once.
        android.widget.LinearLayout all = new android.widget.LinearLayout(list.getContext());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.addView(list.getAdapter().getView(i, null, all));
        }
        return all;
    }

    @Test
    public void orderOverCashOrHoldingsIsRefused() {
        loginOk();
        tab("2682");
        // 100000 shares at 32.10 make 3,210,000 in all, which must be refused for cash.
        order("600036", "32.10", "100000");
        waitDialog("可用资金不足");
        tab("2604");
        // 900000 shares through tab 2604 must be refused for shares held.
        order("600036", "32.10", "900000");
        waitDialog("可用股份不足");
    }

    @Test
    public void capitalAndRecordsList() {
        loginOk();
        tab("2605");
        // Waits until any number with two decimals appears on the capital page.
        TestServers.waitFor(() -> text(page()).matches(".*\\d+\\.\\d\\d.*"));
        tab("2682");
        order("601988", "3.30", "100");
        waitDialog("委托成功");
        tab("2604"); // the sub-page's title struct puts its records button in the title bar
        hexin.findViewById(R.id.btnCx).performClick();
        ShadowLooper.idleMainLooper();
        // The records button opens frame 3304, a ListBase whose adapter must fill.
        assertEquals(3304, hexin.getCurrentFrameId());
        ListBase records = TestServers.find(page(), ListBase.class);
        TestServers.waitFor(() -> records.simpleListAdapter.getCount() > 0);
    }

    /** The trade page opened with a stock: its code is looked up; then an order of 100 at price is sent. */
    private void orderOnOpenedPage(int pageId, String code, String price) {
        TestServers.waitFor(() -> hexin.getCurrentFrameId() == 2607);
        NaviButtonBar bar = TestServers.find(page(), NaviButtonBar.class);
        // The bar's selected button must be the page the caller expects.
        assertEquals(pageId, bar.getDataId(bar.getSelectedIndex()));
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS); // the code watcher's delay
        TransactionZxqygzStock p = TestServers.find(page(), TransactionZxqygzStock.class);
        TextView name = (TextView) p.findViewById(R.id.stockname);
        TestServers.waitFor(() -> name.getText().length() > 0 && !"股票名称".contentEquals(name.getText()));
        // The code field must already hold the stock the page was opened with.
        assertEquals(code, ((EditText) p.findViewById(R.id.auto_stockcode)).getText().toString());
        ((EditText) p.findViewById(R.id.stockprice)).setText(price);
        ((EditText) p.findViewById(R.id.stockvolume)).setText("100");
        p.findViewById(R.id.btn_transaction).performClick();
        ShadowLooper.idleMainLooper();
        waitDialog("委托成功");
    }

    @Test
    public void quickTradePanelOnStockPageSellsTheStock() {
        loginOk();
        AppHolder.getUserAccount().setFlags("0000000000001"); // the account's right 12: quick trade on the stock page
        try {
            RequestMessage m = new RequestMessage(1, 2205);
            m.setParam(new RuntimeParam(1, new StockInfo2("招商银行", "600036")));
            AppHolder.dispatchAction(m);
            ShadowLooper.idleMainLooper();
            StockSDMM panel = TestServers.find(page(), StockSDMM.class);
            assertEquals(View.VISIBLE, panel.getVisibility());
            panel.getChildAt(1).performClick(); // 卖出
            ShadowLooper.idleMainLooper();
            orderOnOpenedPage(2604, "600036", "32.10");
        } finally {
            AppHolder.getUserAccount().setFlags(null);
        }
    }

    @Test
    public void innerCallFromCapitalPageOpensBuyWithTheStock() {
        loginOk();
        // The map is shared state; the entries put below are read when the capital page opens.
        java.util.HashMap inner = DataCenter.getManager().getModuleG().getInnerParams();
        HexinApplication.getInstance().setInnerCallMode(true); // the quote page's buy calls the trade in
        try {
            inner.put("callstate", "0");
            inner.put("stockcode", "601988");
            inner.put("stockname", "中国银行");
            tab("2605");
            orderOnOpenedPage(2682, "601988", "3.60");
            // The call state reads -1 once the inner call has been handled.
            assertEquals("-1", inner.get("callstate"));
        } finally {
            // Inner-call mode is reset in finally so later tests run in the normal mode.
            HexinApplication.getInstance().setInnerCallMode(false);
        }
    }

    @Test
    public void capitalPagesSwitchToUsdAndHkd() {
        loginOk();
        tab("2605");
        WeiTuoChichangPersonalCapital capital = TestServers.find(page(), WeiTuoChichangPersonalCapital.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) capital.findViewById(R.id.container);
        TextView rmb = (TextView) pager.getChildAt(0).findViewById(R.id.totalasset_value);
        // A non-zero total: first digit 1-9, then digits or commas, then two decimals, e.g.
        // "1,234.56".
        TestServers.waitFor(() -> rmb.getText().toString().matches("[1-9][\\d,]*\\.\\d\\d"));
        pager.setCurrentItem(1); // as the user swipes to the USD page, then to the HKD page
        ShadowLooper.idleMainLooper();
        TextView usd = (TextView) pager.getChildAt(1).findViewById(R.id.totalasset_value);
        TextView hkd = (TextView) pager.getChildAt(2).findViewById(R.id.totalasset_value);
        TestServers.waitFor(() -> "0.00".contentEquals(usd.getText())); // the stand-in holds no USD/HKD cash
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        TestServers.waitFor(() -> "0.00".contentEquals(hkd.getText()));
        // back on the page, which asks again for HKD (the page shown), the user swipes to RMB before that answer
        synchronized (com.evtanix.optimize.FrameManager.class) { // holds the answer back
            tab("2604");
            tab("2605");
            pager.setCurrentItem(0);
            ShadowLooper.idleMainLooper();
        }
        // A full second passes before checking, so an HKD answer arriving late would already be on
        // screen; the RMB total must still match the non-zero pattern, not HKD's 0.00.
        long end = System.currentTimeMillis() + 1000;
        TestServers.waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(rmb.getText().toString(), rmb.getText().toString().matches("[1-9][\\d,]*\\.\\d\\d"));
    }
}
