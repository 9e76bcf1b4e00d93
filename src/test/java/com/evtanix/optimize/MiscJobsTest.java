/*
 * Drives a real Hexin activity under Robolectric against local test servers, covering the settings
 * page's entries, the font size dialog, update download and install, recommended apps, the VIP
 * description and pay order state. Pages are reached in one of two ways: open dispatches a
 * RequestMessage for a frame id, while settings and entry go through the options menu. Each helper
 * idles the main looper, checks that the expected frame became current, and returns the first view
 * of the wanted type from the content view. Replies from the servers arrive asynchronously, so
 * tests poll with TestServers.waitFor rather than asserting straight after a click.
 */
package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.evtanix.TestServers;
import com.evtanix.android.component.Browser;
import com.evtanix.android.component.DownloadProgress;
import com.evtanix.android.component.HXRecommendApp;
import com.evtanix.android.component.SettingPage;
import com.evtanix.android.component.TejiDescriptionDialog;
import com.evtanix.android.component.qs.guojin.GuoJinMoreRecommendFriends;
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
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The options menu's settings page and its entries (feedback, invite, function description, update download,
 * recommended apps), font size, VIP description and the (unpaid) pay flow on the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    /**
     * The activity under test, built anew by setUp before each test; every helper reads its
     * current frame id and content view.
     */
    private Hexin hexin;

    @Before
    public void setUp() {
        // The servers are started before the service and activity are created, so requests made
        // while they are being set up can reach them.
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    /**
     * param may be null, as in the font size test, and type may be View.class when only the frame
     * switch matters.
     */
    private <T extends View> T open(int frameId, RuntimeParam param, Class<T> type) {
        RequestMessage m = new RequestMessage(1, frameId);
        m.setParam(param);
        AppHolder.dispatchAction(m);
        // The frame switch is queued on the main looper; without idling, getCurrentFrameId would
        // still report the previous frame.
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
        return TestServers.find(hexin.contentView, type);
    }

    /** The home page's options menu (menu key / the action bar's overflow) opens the settings page 1722. */
    private SettingPage settings() {
        // Fires the options panel's Menu.FIRST item; assertTrue fails if the window reports the
        // action as unhandled.
        assertTrue(hexin.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, Menu.FIRST, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1722, hexin.getCurrentFrameId());
        return TestServers.find(hexin.contentView, SettingPage.class);
    }

    /**
     * Every call reopens the settings page through settings() before clicking entryId, so entries
     * can be reached from any current frame.
     */
    private <T extends View> T entry(int entryId, int frameId, Class<T> type) {
        settings().findViewById(entryId).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
        return TestServers.find(hexin.contentView, type);
    }

    @Test
    public void menuOpensSettingsWhoseDescriptionEntryShowsTheGeneralDescription() {
        // Opens frame 2288 with no runtime param; vipDescriptionFromServerAndBuyOpensItsPage opens
        // the same frame with a param and expects a different text, so the param decides what is
        // shown.
        TejiDescriptionDialog d = entry(R.id.setting_description, 2288, TejiDescriptionDialog.class);
        TextView text = (TextView) d.findViewById(R.id.tj_description);
        // The text arrives later from the server, so it is polled rather than asserted at once.
        TestServers.waitFor(() -> "说明 0".equals(text.getText().toString()));
    }

    /** The phone's SMS service, which Robolectric's device lacks (SmsManager would answer "Sms is not supported"). */
    private static void installSmsService() {
        // The proxy answers asBinder with this Binder so the service can be registered, answers
        // methods returning int with 1 and boolean with false, and answers all others with null;
        // the sent text is then read back from ShadowSmsManager, not from this proxy.
        android.os.Binder binder = new android.os.Binder();
        ISms sms = (ISms) java.lang.reflect.Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> "asBinder".equals(method.getName()) ? binder
                        : method.getReturnType() == int.class ? Integer.valueOf(1)
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
    }

    @Test
    public void inviteSendsTheTextToAValidNumberAndRefusesAShortOne() {
        // This must run before the send button is clicked, since SmsManager looks up the "isms"
        // service.
        installSmsService();
        GuoJinMoreRecommendFriends page = entry(R.id.setting_recommend_friends, 2287, GuoJinMoreRecommendFriends.class);
        EditText phone = (EditText) page.findViewById(R.id.phone_num);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // A seven-digit number is refused with a toast and nothing is sent, so the last sent
        // params stay null; the eleven-digit number that follows is sent the configured message
        // text.
        phone.setText("1390000");
        page.findViewById(R.id.send_button).performClick();
        assertEquals(hexin.getString(R.string.text_toast_input_phonenumber), ShadowToast.getTextOfLatestToast());
        assertEquals(null, sms.getLastSentTextMessageParams());
        phone.setText("13900001111");
        page.findViewById(R.id.send_button).performClick();
        assertEquals("13900001111", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(hexin.getString(R.string.text_message_contents), sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void fontSizeDialogFromNewsPageSavesChoice() {
        // The news frame 2704 is opened only to reach its title bar's text size button.
        open(2704, null, View.class);
        hexin.getTitleBar().findViewWithTag(R.drawable.textsize_setting_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) TestServers.find(dialog.getWindow().getDecorView(), android.widget.RadioGroup.class)).check(4);
        // Checking the radio button with id 4 and confirming is expected to store 3 under
        // news_font_size in the _sp_font_size preferences; the default of 1 is returned only if
        // nothing was saved.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(3, PreferenceHelper.getInt(hexin, "_sp_font_size", "news_font_size", 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkForUpdateDownloadsWithProgressThenPromptsInstall() throws Exception {
        settings().findViewById(R.id.setting_update).performClick();
        // The progress view is captured from the first dialog while the download runs; the wait
        // then ends once the downloader is done and the current dialog has no btn_download_no
        // view.
        DownloadProgress progress = TestServers.find(DialogManager.getInstance().getDialog().getWindow().getDecorView(),
                DownloadProgress.class);
        TestServers.waitFor(() -> UpdateManager.getInstance().getDownloader().getState() == SoftUpdateDownloader.STATE_DONE
                && DialogManager.getInstance().getDialog() != null
                && DialogManager.getInstance().getDialog().findViewById(R.id.btn_download_no) == null);
        // 256 * 1024 = 262144 bytes are expected to be saved in full.
        assertEquals(256 * 1024, UpdateManager.getInstance().getDownloader().getSaveFile().length());
        // Lets the last progress update posted to the main thread reach the notice view.
        ShadowLooper.idleMainLooper();
        assertEquals("已下载100%，请稍后...", DownloadProgress.getNoticeView(progress).getText().toString());
        android.content.ComponentName installer = new android.content.ComponentName("installer", "installer.Install"); // the system's
        android.content.IntentFilter apk = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        apk.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("content");
        apk.addDataScheme("file");
        // Registers an activity that accepts ACTION_VIEW for the APK MIME type over content and
        // file URIs, so the install intent has a target to resolve to.
        shadowOf(hexin.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(hexin.getPackageManager()).addIntentFilterForActivity(installer, apk);
        // as on a device, the app's external files folder (.../Android/data/<package>) lies in the external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                hexin.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        ((android.app.AlertDialog) DialogManager.getInstance().getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button of the install prompt starts that intent; the assertions
        // require a content URI with a read grant.
        ShadowLooper.idleMainLooper();
        android.content.Intent install = shadowOf(hexin).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void recommendedAppsFillTheSettingsPageAndItsMorePageAndATapQueuesTheDownload() {
        // The settings page embeds its own recommended apps view, whose rows appear only after
        // isSetData turns true.
        HXRecommendApp app = TestServers.find(settings(), HXRecommendApp.class);
        TestServers.waitFor(app::isSetData);
        assertEquals(2, ((TableLayout) app.findViewById(R.id.table)).getChildCount());
        // Clicking the view with id 101 queues exactly one DownloadManager request, whose URI must
        // equal UpdateManager.getUpdateUrl().
        app.findViewById(101).performClick();
        android.app.DownloadManager dm = (android.app.DownloadManager) hexin.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(UpdateManager.getUpdateUrl(), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // The more button opens frame 2033, where a second HXRecommendApp loads the same two rows.
        app.findViewById(R.id.more_hot_recommend).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2033, hexin.getCurrentFrameId());
        HXRecommendApp more = TestServers.find(hexin.contentView, HXRecommendApp.class);
        TestServers.waitFor(more::isSetData);
        assertEquals(2, ((TableLayout) more.findViewById(R.id.table)).getChildCount());
    }

    @Test
    public void vipDescriptionFromServerAndBuyOpensItsPage() {
        // With runtime param (25, 65019) the server text must mention 11501, and the buy button
        // must load that id's open page on the local server at port 9680.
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
        // Set first because the pending order is looked up by the user name "tester".
        AppHolder.getUserAccount().setIdentity("1001", "tester", "tester", 1);
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the message once handleMessage
                // returns.
                got[0] = Message.obtain(msg);
            }
        };
        // The test waits until the handler has received a message, and then expects it to have
        // what 8.
        PaySupport.getInstance().startUnpayOperation("op=SDKUNION&sid=9101&ptype=2&activityid=1&month=1&price=10", hexin, handler);
        TestServers.waitFor(() -> got[0] != null);
        assertEquals(8, got[0].what);
        String order = (String) PaySupport.getPendingOrders().get("tester");
        String stateUrl = PaySupport.getInstance().buildUnionPayUrl("tester", order, hexin.getResources());
        // The same state request turns from unpaid to paid only after the server marks this order
        // paid.
        assertFalse(PaySupport.isPaySuccessResponse(AppUtils.requestUrl(stateUrl)));
        stubs.server.Main.setPaid(order);
        assertTrue(PaySupport.isPaySuccessResponse(AppUtils.requestUrl(stateUrl)));
    }

    /** Robolectric's default TabHost shadow never puts a tab's content into tabcontent: these run the real TabHost. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    /**
     * With no methods of its own, this shadow overrides none of TabSpec's behaviour.
     */
    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * The two shadows replace the defaults only for this test.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void feedbackTabsSwitchSendStoresAndEmptyIsRefused() {
        com.evtanix.android.component.FeedbackPage page = entry(R.id.setting_feedback, 2286, com.evtanix.android.component.FeedbackPage.class);
        android.widget.RadioGroup group = (android.widget.RadioGroup) page.findViewById(R.id.main_tab);
        group.check(R.id.question_btn);
        // The question tab must show the Browser; the feedback tab's send button must be laid out
        // with a non-zero height, not merely visible.
        assertTrue(TestServers.find(page, Browser.class).isShown());
        group.check(R.id.feedback_btn);
        android.widget.EditText input = (android.widget.EditText) page.findViewById(R.id.feedback_content);
        View send = page.findViewById(R.id.feedback_send);
        assertTrue(send.isShown() && send.getHeight() > 0);
        // Input that is only spaces counts as empty: a toast appears and the server records
        // nothing.
        input.setText("  ");
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入反馈内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        input.setText("行情刷新太慢");
        send.performClick();
        // The cleared input marks a finished send; the server then holds exactly one feedback,
        // with the text as its second field.
        TestServers.waitFor(() -> input.getText().length() == 0);
        assertEquals(1, stubs.server.Main.getFeedbacks().size());
        assertEquals("行情刷新太慢", stubs.server.Main.getFeedbacks().get(0)[1]);
    }
}
