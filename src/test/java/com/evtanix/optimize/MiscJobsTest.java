package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.Browser;
import com.evtanix.android.component.HXRecommendApp;
import com.evtanix.android.component.TejiDescriptionDialog;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Feedback, font size, update download, recommended apps, VIP description and the (unpaid) pay flow on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    private <T extends View> T open(int frameId, RuntimeParam param, Class<T> type) {
        RequestMessage m = new RequestMessage(1, frameId);
        m.setParam(param);
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
        return TestServers.find(hexin.contentView, type);
    }

    @Test
    public void fontSizeDialogFromNewsPageSavesChoice() {
        open(2704, null, View.class);
        hexin.getTitleBar().findViewWithTag(R.drawable.textsize_setting_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) TestServers.find(dialog.getWindow().getDecorView(), android.widget.RadioGroup.class)).check(4);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(3, PreferenceHelper.getInt(hexin, "_sp_font_size", "news_font_size", 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDownloadsThenPromptsInstall() {
        UpdateManager.getInstance().startUpdate(hexin, UpdateManager.getUpdateUrl());
        TestServers.waitFor(() -> UpdateManager.getInstance().getDownloader().getState() == SoftUpdateDownloader.STATE_DONE
                && DialogManager.getInstance().getDialog() != null
                && DialogManager.getInstance().getDialog().findViewById(R.id.btn_download_no) == null);
        assertEquals(256 * 1024, UpdateManager.getInstance().getDownloader().getSaveFile().length());
    }

    @Test
    public void recommendedAppsFillTheTable() {
        HXRecommendApp app = open(2033, null, HXRecommendApp.class);
        app.requestData();
        TestServers.waitFor(app::isSetData);
        assertEquals(2, ((TableLayout) app.findViewById(R.id.table)).getChildCount());
    }

    @Test
    public void vipDescriptionFromServerAndBuyOpensItsPage() {
        TejiDescriptionDialog d = open(2288, new RuntimeParam(25, 65019), TejiDescriptionDialog.class);
        TextView text = (TextView) d.findViewById(R.id.tj_description);
        TestServers.waitFor(() -> "说明 11501".equals(text.getText().toString()));
        d.findViewById(R.id.btn_tj_wydg).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2055, hexin.getCurrentFrameId());
        Browser browser = TestServers.find(hexin.contentView, Browser.class);
        assertEquals("http://127.0.0.1:9680/teji/open11501.html", shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void unionPayGetsOrderButStaysUnpaid() {
        AppHolder.getUserAccount().setIdentity("1001", "tester", "tester", 1);
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        PaySupport.getInstance().startUnpayOperation("op=SDKUNION&sid=9101&ptype=2&activityid=1&month=1&price=10", hexin, handler);
        TestServers.waitFor(() -> got[0] != null);
        assertEquals(8, got[0].what);
        String order = (String) PaySupport.getPendingOrders().get("tester");
        String stateUrl = PaySupport.getInstance().buildUnionPayUrl("tester", order, hexin.getResources());
        assertFalse(PaySupport.isPaySuccessResponse(AppUtils.requestUrl(stateUrl)));
        stubs.server.Main.setPaid(order);
        assertTrue(PaySupport.isPaySuccessResponse(AppUtils.requestUrl(stateUrl)));
    }

    /** Robolectric's default TabHost shadow never puts a tab's content into tabcontent: these run the real TabHost. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void feedbackTabsSwitchSendStoresAndEmptyIsRefused() {
        com.evtanix.android.component.FeedbackPage page = open(2286, null, com.evtanix.android.component.FeedbackPage.class);
        android.widget.RadioGroup group = (android.widget.RadioGroup) page.findViewById(R.id.main_tab);
        group.check(R.id.question_btn);
        assertTrue(TestServers.find(page, Browser.class).isShown());
        group.check(R.id.feedback_btn);
        android.widget.EditText input = (android.widget.EditText) page.findViewById(R.id.feedback_content);
        View send = page.findViewById(R.id.feedback_send);
        assertTrue(send.isShown() && send.getHeight() > 0);
        input.setText("  ");
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入反馈内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        input.setText("行情刷新太慢");
        send.performClick();
        TestServers.waitFor(() -> input.getText().length() == 0);
        assertEquals(1, stubs.server.Main.getFeedbacks().size());
        assertEquals("行情刷新太慢", stubs.server.Main.getFeedbacks().get(0)[1]);
    }
}
