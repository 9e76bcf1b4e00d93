/*
 * Exercises the XiNan build's home page, its 金点子 advisory pages, customer service and the
 * experience-card login and application under Robolectric. setUp mirrors FinanceJobsTest and also
 * resets AccountManager, so each test starts with no fund account read. Pages are reached through
 * open, home grid clicks, tabs or PageQueue.onViewChange. PageEvent(1) steps back a page.
 * Asynchronous answers are polled with TestServers.waitFor, dialogs are read through
 * FinanceJobsTest.dialogMessage and toasts through ShadowToast. Login runs either through
 * FinanceJobsTest.tradeLogin or through quoteSession followed by filling a login form, which is
 * how a login that returns to the page that demanded it is tested.
 */
package com.evtanix.android.component.xinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The XiNan build (qsid "xinan"): home page menu, advisory pages and the experience-card application. */
@RunWith(RobolectricTestRunner.class)
public class XiNanJobsTest {

    /**
     * The activity under test, rebuilt for every test by setUp.
     */
    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefs.FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("qsid", "xinan").commit();
        // The reset happens before the activity is built, so the fund account asserted at the end
        // of the card login test can only come from that login.
        com.evtanix.optimize.AccountManager.getInstance().reset();   // a fresh start has read no account
        Robolectric.buildService(com.evtanix.plat.android.CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    /**
     * Requests the frame with a type-1 RequestMessage and asserts it became current. It then
     * returns the first view of the given class in the content view; Class.cast passes a null
     * through if none is found.
     */
    private <T> T open(int frameId, Class<T> type) {
        AppHolder.dispatchAction(new RequestMessage(1, frameId));
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
        return type.cast(TestServers.find(hexin.contentView, (Class) type));
    }

    @Test
    public void homeMenuEntriesOpenTheirPages() {
        // The home page must already be built by setUp, without any navigation.
        FirstPageXiNan home = TestServers.find(hexin.contentView, FirstPageXiNan.class);
        assertNotNull(home);
        GridView grid = TestServers.find(home, GridView.class);
        // each entry opens its function id (金点子签约 5027 asks a logged-out user to log in); 自选资讯's 1565 has no page
        int[] expected = {2602, 5026, 1564, Hexin.HOME_FRAME_ID, 2311, 2312, 2313, 5033};
        for (int i = 0; i < expected.length; i++) {
            grid.performItemClick(null, i, i);
            ShadowLooper.idleMainLooper();
            assertEquals(expected[i], hexin.getCurrentFrameId());
            // Nothing was opened, so there is nothing to go back from.
            if (expected[i] == Hexin.HOME_FRAME_ID) {
                continue;
            }
            // a market table is left once its rows are in (an answer landing on a removed table is not handled)
            com.evtanix.android.component.ColumnDragableTable table = TestServers.find(hexin.contentView,
                    com.evtanix.android.component.ColumnDragableTable.class);
            // table is null on pages without a market table. On those the test goes back at once.
            if (table != null) {
                TestServers.waitFor(() -> table.getListView().getCount() > 0);
            }
            // Going back after every cell makes each click start from the home page, so the
            // positions in expected stay valid.
            AppHolder.dispatchAction(new PageEvent(1));
            ShadowLooper.idleMainLooper();
            assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
        }
    }

    /** The home page's news rows: a logged-out tap asks to log in; logged in, a row of a permitted column opens its detail (5023). */
    @Test
    public void homeNewsRowOpensDetailAfterTheChecks() {
        // The first ListView under the content view is the home news list.
        android.widget.ListView rows = TestServers.find(hexin.contentView, android.widget.ListView.class);
        TestServers.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Logged out, the row shows the xi_wdlts dialog and the frame stays on the home page.
        rows.performItemClick(null, 0, 0);   // 金点子1002, no allowed column
        ShadowLooper.idleMainLooper();
        assertEquals(hexin.getString(R.string.xi_wdlts), FinanceJobsTest.dialogMessage());
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());

        // tradeLogin ends in the trade frame 2607, so the home tab is clicked again. The list is
        // then looked up and awaited afresh before the same row is tapped.
        FinanceJobsTest.tradeLogin(hexin);
        hexin.getTabWidget().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView again = TestServers.find(hexin.contentView, android.widget.ListView.class);
        TestServers.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0);
        again.performItemClick(null, 0, 0);   // the stand-in account's permission 1002
        ShadowLooper.idleMainLooper();
        assertEquals(5023, hexin.getCurrentFrameId());
    }

    /** 金点子签约 opened logged out goes to the trade login, which comes back to it after the login with the account holder filled in. */
    @Test
    public void advisoryApplyLoggedOutLogsInAndComesBack() {
        // Only the quote session is set, without a trade login, so cell 0 (frame 5027) sends the
        // user to the trade login 2602.
        quoteSession();
        GridView grid = TestServers.find(TestServers.find(hexin.contentView, FirstPageXiNan.class), GridView.class);
        grid.performItemClick(null, 0, 0);   // 金点子签约
        ShadowLooper.idleMainLooper();
        assertEquals(2602, hexin.getCurrentFrameId());
        com.evtanix.android.weituo.component.WeituoLogin login = TestServers.find(hexin.contentView,
                com.evtanix.android.weituo.component.WeituoLogin.class);
        TestServers.waitFor(() -> com.evtanix.android.weituo.component.WeituoLogin.getYybNames(login) != null);
        ((EditText) login.findViewById(R.id.weituo_edit_account)).setText("10000001");
        ((EditText) login.findViewById(R.id.weituo_edit_trade_password)).setText("123456");
        login.findViewById(R.id.weituo_btn_login).performClick();
        // After the login the app returns to 5027, not to the trade frame that tradeLogin waits
        // for.
        TestServers.waitFor(() -> hexin.getCurrentFrameId() == 5027);
        JDZTysqXinan apply = TestServers.find(hexin.contentView, JDZTysqXinan.class);
        TextView customer = (TextView) apply.findViewById(R.id.jdz_text_kehu);
        // The customer field fills asynchronously; submitting before it shows the holder's name
        // would test an empty form.
        TestServers.waitFor(() -> customer.getText().toString().contains("张三"));
        apply.findViewById(R.id.jdz_btn_tysq_submit).performClick();
        // Submitting without a level is refused by a toast shown synchronously, with no idling
        // needed.
        assertEquals("请选择要加入的级别！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advisoryApplyChecksApplicantAndIsStored() {
        FinanceJobsTest.tradeLogin(hexin);
        // After tradeLogin, frame 5027 opens directly instead of redirecting to the login.
        JDZTysqXinan apply = open(5027, JDZTysqXinan.class);
        TextView customer = (TextView) apply.findViewById(R.id.jdz_text_kehu);
        TestServers.waitFor(() -> customer.getText().toString().contains("张三"));
        apply.findViewById(R.id.jdz_btn_tysq_submit).performClick();
        assertEquals("请选择要加入的级别！", ShadowToast.getTextOfLatestToast());
        // jdz_tysq_jj selects a level, so the next refusal can only come from the applicant name.
        apply.findViewById(R.id.jdz_tysq_jj).performClick();
        EditText applicant = (EditText) apply.findViewById(R.id.jdz_edt_shengqing);
        applicant.setText("李四");
        apply.findViewById(R.id.jdz_btn_tysq_submit).performClick();
        // An applicant name that differs from the account holder's is refused locally with
        // jdz_dzhy_sq_name_error.
        assertEquals(hexin.getString(R.string.jdz_dzhy_sq_name_error), ShadowToast.getTextOfLatestToast());
        applicant.setText("张三");
        apply.findViewById(R.id.jdz_btn_tysq_submit).performClick();
        // With the holder's own name the request goes to the server, so the confirmation is
        // polled.
        TestServers.waitFor(() -> FinanceJobsTest.dialogMessage().startsWith("申请已提交"));

        // The submitted application shows up as a row in the services list of frame 5029.
        JDZWdjdzXiNan mine = open(5029, JDZWdjdzXiNan.class);   // my services list the application
        android.widget.ListView services = (android.widget.ListView) mine.findViewById(R.id.jdz_wdjdz_fwcp);
        TestServers.waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
        java.util.ArrayList<android.view.View> logout = new java.util.ArrayList<>();   // the title's 退出登录
        // The logout control sits in the title bar outside contentView, so it is searched by its
        // text across the whole decor view; the first match is clicked.
        hexin.getWindow().getDecorView().findViewsWithText(logout, "退出登录", android.view.View.FIND_VIEWS_WITH_TEXT);
        logout.get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2602, hexin.getCurrentFrameId());
    }

    @Test
    public void customerServiceCallsTheHotline() {
        // Frame 3064 is the customer-service page.
        JDZKhfwXiNan2 service = open(3064, JDZKhfwXiNan2.class);
        service.findViewById(R.id.item_customservier_mobile1text_layout).performClick();
        ShadowLooper.idleMainLooper();
        // the hotline's question (a dialog of the sync after connecting may open after it)
        android.app.AlertDialog ask = null;
        // The loop keeps the last AlertDialog in show order among all dialogs shown.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            ask = d instanceof android.app.AlertDialog ? (android.app.AlertDialog) d : ask;
        }
        // Confirming the question starts an ACTION_DIAL intent, which the shadow application
        // records and getNextStartedActivity returns.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent call = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, call.getAction());
        // The dialed number must equal getTelephoneNum, so the test follows that value rather than
        // a fixed string.
        assertEquals("tel:" + JDZKhfwXiNan2.getTelephoneNum(), call.getDataString());
    }

    /** The quote session that a web login leaves, which the trade login needs. */
    private static void quoteSession() {
        // These are the same first steps as tradeLogin, without submitting the login, for tests
        // that fill in the login form themselves.
        com.evtanix.optimize.UserAccount account = AppHolder.getUserAccount();
        account.setIdentity("1001", "tester", "tester", 1);
        account.setSid("sid1001");
        AppHolder.saveUserSid("sid1001");
    }

    /** Fills the experience-card application (5030) with the texted code, the branch levels and a service level, and submits it. */
    private static void applyForCard(JDZFxntyksqXiNan page, String phone) {
        ((EditText) page.findViewById(R.id.jdz_edt_name)).setText("李四");
        ((EditText) page.findViewById(R.id.jdz_edt_telephone)).setText(phone);
        // Requesting the code makes the server record a text for this phone. getSms is polled
        // until the text exists and is then typed into the form.
        page.findViewById(R.id.jdz_btn_yzm).performClick();
        TestServers.waitFor(() -> stubs.server.Main.getSms(phone) != null);
        ((EditText) page.findViewById(R.id.jdz_edt_yzm)).setText(stubs.server.Main.getSms(phone));
        // The three branch spinners cascade. Each is awaited until it holds more than one entry,
        // so index 1 exists, and the looper is idled after each selection so the next level can
        // load.
        for (int id : new int[] {R.id.jdz_sp_yyb1, R.id.jdz_sp_yyb2, R.id.jdz_sp_yyb3}) {   // each level loads the next
            android.widget.Spinner branch = (android.widget.Spinner) page.findViewById(id);
            TestServers.waitFor(() -> branch.getAdapter() != null && branch.getAdapter().getCount() > 1);
            branch.setSelection(1);
            ShadowLooper.idleMainLooper();
        }
        // jdz_tysq_jd picks the service level before submitting; the confirmation comes from the
        // server, so it is polled.
        page.findViewById(R.id.jdz_tysq_jd).performClick();
        page.findViewById(R.id.jdz_btn_tysq_submit).performClick();
        TestServers.waitFor(() -> FinanceJobsTest.dialogMessage().startsWith("体验申请已提交"));
    }

    /** Logs in on the experience-card page with the code it shows. */
    private static void cardLogin(WeiTuoLoginNonuserXiNan card, String account, String password) {
        ((EditText) card.findViewById(R.id.experience_code)).setText(account);
        ((EditText) card.findViewById(R.id.experience_pwd)).setText(password);
        ((EditText) card.findViewById(R.id.weituo_edit_authenticode))
                .setText(((TextView) card.findViewById(R.id.wt_text_authenticode)).getText());
        // The verification code is copied from the one the page displays, so only the account and
        // password decide the outcome.
        card.findViewById(R.id.weituo_btn_login).performClick();
    }

    /**
     * The trade tab's second page, the experience-card login: its input checks, its application (5030) with the
     * phone check, then the card texted for the application logs in (to the trade frame) and a card never issued is refused.
     */
    @Test
    public void experienceCardLoginChecksInputAndOpensApplication() {
        // The card login is a trade login, so it needs the quote session as well.
        quoteSession();
        hexin.getTabWidget().getChildAt(3).performClick();   // 交易: account login, then the experience-card login
        ShadowLooper.idleMainLooper();
        ((com.evtanix.optimize.PageQueue) hexin.getCurrentQuoteData()).onViewChange(1);
        ShadowLooper.idleMainLooper();
        WeiTuoLoginNonuserXiNan card = TestServers.find(hexin.contentView, WeiTuoLoginNonuserXiNan.class);
        String code = ((TextView) card.findViewById(R.id.wt_text_authenticode)).getText().toString();
        // The page shows a four-character verification code on arrival.
        assertEquals(4, code.length());
        // With everything empty, the account check fires first and the dialog shows
        // wt_notice_ty_account_empty.
        card.findViewById(R.id.weituo_btn_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(hexin.getString(R.string.wt_notice_ty_account_empty), FinanceJobsTest.dialogMessage());
        ((EditText) card.findViewById(R.id.experience_code)).setText("T0001");
        ((EditText) card.findViewById(R.id.experience_pwd)).setText("123456");
        ((EditText) card.findViewById(R.id.weituo_edit_authenticode)).setText(code.equals("0000") ? "0001" : "0000");
        card.findViewById(R.id.weituo_btn_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(hexin.getString(R.string.wt_notice_authenticode_error), FinanceJobsTest.dialogMessage());

        // The application button opens frame 5030.
        card.findViewById(R.id.application_experience_card).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5030, hexin.getCurrentFrameId());
        JDZFxntyksqXiNan page = TestServers.find(hexin.contentView, JDZFxntyksqXiNan.class);
        ((EditText) page.findViewById(R.id.jdz_edt_name)).setText("李四");
        ((EditText) page.findViewById(R.id.jdz_edt_telephone)).setText("12345");
        // The phone "12345" is refused by a toast before any code is sent.
        page.findViewById(R.id.jdz_btn_yzm).performClick();
        assertEquals("手机号格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());

        applyForCard(page, "13900002222");
        // The texted message is reduced to "card password" and split on the space. For example,
        // "体验卡号T0002，密码654321" gives ["T0002", "654321"].
        String[] texted = stubs.server.Main.getSms("13900002222").replaceAll("体验卡号(\\w+)，密码(\\d+)", "$1 $2").split(" ");
        // Stepping back returns to 2602, and the card view found earlier is used again for the
        // logins.
        AppHolder.dispatchAction(new PageEvent(1));   // back to the card login
        ShadowLooper.idleMainLooper();
        assertEquals(2602, hexin.getCurrentFrameId());
        // A card number that was never issued, paired with the issued password, isolates the
        // refusal to the card number.
        cardLogin(card, "T9999", texted[1]);   // a card the stand-in never issued
        java.util.ArrayList<android.view.View> refused = new java.util.ArrayList<>();   // the trade login's notice
        // The refusal text is searched in the latest dialog's whole window rather than
        // android.R.id.message. The frame must then still be 2607's predecessor, 2602.
        TestServers.waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d != null) {
                d.getWindow().getDecorView().findViewsWithText(refused, "账号或密码错误", android.view.View.FIND_VIEWS_WITH_TEXT);
            }
            return !refused.isEmpty();
        });
        assertEquals(2602, hexin.getCurrentFrameId());
        // The issued card and password log in, ending in the trade frame 2607.
        cardLogin(card, texted[0], texted[1]);
        TestServers.waitFor(() -> hexin.getCurrentFrameId() == 2607);
        // The card number becomes AccountManager's fund account, which the reset in setUp had
        // cleared.
        assertEquals(texted[0], com.evtanix.optimize.AccountManager.getInstance().getFundAccount());
    }

    /** 金点子资讯 5026 (the menu entry 3062's function): a news row opens its detail, the group's 更多 row its whole list (5024), whose rows open details. */
    @Test
    public void advisoryNewsOpensDetailAndGroupList() {
        FinanceJobsTest.tradeLogin(hexin);
        JDZZXXINAN news = open(5026, JDZZXXINAN.class);
        // Group 1's children load asynchronously; a child id becoming non-null marks them as
        // loaded.
        news.expandGroup(1);   // 金点子提醒 1002, the stand-in account's permission
        TestServers.waitFor(() -> ((com.evtanix.optimize.ChildItem) news.getExpandableListAdapter().getChild(1, 0)).id != null);
        // The last child of the group is its 更多 row.
        int rows = news.getExpandableListAdapter().getChildrenCount(1);
        // performItemClick needs a flat list position, so the packed group/child position is
        // converted first.
        news.performItemClick(null, news.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        ShadowLooper.idleMainLooper();
        assertEquals(5023, hexin.getCurrentFrameId());
        // Steps back to 5026 so the 更多 row is tapped from the news page.
        AppHolder.dispatchAction(new PageEvent(1));
        ShadowLooper.idleMainLooper();
        news.performItemClick(null, news.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, rows - 1)), 0);
        ShadowLooper.idleMainLooper();
        assertEquals(5024, hexin.getCurrentFrameId());
        ZiXunListXINan list = TestServers.find(hexin.contentView, ZiXunListXINan.class);
        android.widget.ListView rowsView = (android.widget.ListView) list.findViewById(android.R.id.list);
        // The whole-group list is ready once its title names the group and it holds more than one
        // row; the row at position 1 is then opened.
        TestServers.waitFor(() -> "金点子提醒".equals(ZiXunListXINan.getTitleView(list).getText().toString())
                && rowsView.getAdapter() != null && rowsView.getAdapter().getCount() > 1);
        rowsView.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(5023, hexin.getCurrentFrameId());
    }

    /** A group the account has not signed for asks to upgrade instead of opening the news; the notice's button opens my services (5011). */
    @Test
    public void advisoryNewsOfAnUnsignedGroupAsksToSignUp() {
        FinanceJobsTest.tradeLogin(hexin);
        JDZZXXINAN news = open(5026, JDZZXXINAN.class);
        // Group 2 is one the test account has not signed for.
        news.expandGroup(2);   // 金点子组合 1004
        TestServers.waitFor(() -> ((com.evtanix.optimize.ChildItem) news.getExpandableListAdapter().getChild(2, 0)).id != null);
        news.performItemClick(null, news.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        ShadowLooper.idleMainLooper();
        // The tap stays on 5026 and shows xi_sjts, formatted with the account holder's name and
        // phone, instead of opening the news.
        assertEquals(5026, hexin.getCurrentFrameId());
        assertEquals(hexin.getString(R.string.xi_sjts, "张三", "13800138000"), FinanceJobsTest.dialogMessage());
        // the hotline's question (a dialog of the sync after connecting may open after it)
        android.app.AlertDialog ask = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            ask = d instanceof android.app.AlertDialog ? (android.app.AlertDialog) d : ask;
        }
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button of that AlertDialog leads to my services, frame 5011.
        assertEquals(5011, hexin.getCurrentFrameId());
        assertNotNull(TestServers.find(hexin.contentView, JDZWdjdzXiNan.class));
    }

    /** 金点子咨询's other pages: the research groups load their news; the branch page asks a logged-out user to log in. */
    @Test
    public void advisoryResearchAndBranchPages() {
        // The request goes out logged out and the frame is not asserted; the test then works on
        // the ViewScroller's pages.
        AppHolder.dispatchAction(new RequestMessage(1, 5026));
        ShadowLooper.idleMainLooper();
        com.evtanix.android.view.ViewScroller pages = TestServers.find(hexin.contentView, com.evtanix.android.view.ViewScroller.class);
        // Page 2 of the ViewScroller holds the research groups.
        JDZZXXINAN research = TestServers.find(pages.getChildAt(2), JDZZXXINAN.class);
        // Field b of the first group holds its displayed label.
        assertEquals("行业研究", ((com.evtanix.optimize.GroupItem) research.getExpandableListAdapter().getGroup(0)).b);
        research.expandGroup(0);
        // Expanding the group loads its news, awaited by the first child's title.
        TestServers.waitFor(() -> "金点子2002 第1条".equals(((com.evtanix.optimize.ChildItem) research.getExpandableListAdapter().getChild(0, 0)).title));

        ((com.evtanix.optimize.PageQueue) hexin.getCurrentQuoteData()).onViewChange(1);
        ShadowLooper.idleMainLooper();
        JDZZXYYBLoginXINAN branch = TestServers.find(pages.getChildAt(1), JDZZXYYBLoginXINAN.class);
        // Logged out, the branch page shows xi_wfck, and its button leads to the trade login 2602.
        assertEquals(hexin.getString(R.string.xi_wfck), ((TextView) branch.findViewById(R.id.tv_message)).getText().toString());
        branch.findViewById(R.id.btn_message).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2602, hexin.getCurrentFrameId());
    }

    /** The home page's ad pager shows the ads the finance back-end serves; a tap opens the ad's page in the browser frame 2805. */
    @Test
    public void homeAdPagerOpensTheAdsPage() {
        ADViewPapers ads = TestServers.find(hexin.contentView, ADViewPapers.class);
        // The pager counts as ready only when it has images and an ImageView already carries a
        // click listener.
        TestServers.waitFor(() -> ADViewPapers.getImages(ads).size() > 0 && clickable(ads) != null);
        clickable(ads).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2805, hexin.getCurrentFrameId());
    }

    /**
     * Depth-first search returning the first ImageView with a click listener, or null if there is
     * none. Non-group views end the loop at once.
     */
    private static android.view.View clickable(android.view.View v) {
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View c = clickable(((android.view.ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** The experience-card application (5030): the texted code, the branch levels and a service level; the stand-in stores it once per phone. */
    @Test
    public void experienceCardApplicationIsStoredOncePerPhone() {
        JDZFxntyksqXiNan page = open(5030, JDZFxntyksqXiNan.class);
        applyForCard(page, "13900001111");
        // A second submission with the same phone gets a refusal dialog instead of a new
        // confirmation.
        page.findViewById(R.id.jdz_btn_tysq_submit).performClick();
        TestServers.waitFor(() -> FinanceJobsTest.dialogMessage().equals("该手机号已申请过体验"));
    }
}
