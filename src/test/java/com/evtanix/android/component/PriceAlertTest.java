package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evtanix.TestServers;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageEvent;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Price alerts on the stand-in (host=alarm): add (2820) for a stock, the list (2819), delete, refused values. */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // the user session as the login page's answer leaves it
        UserAccount ua = AppHolder.getUserAccount();
        ua.setIdentity("1001", "tester", "tester", 1);
        ua.setSid("sid1001");
        AppHolder.saveUserSid("sid1001");
    }

    private CheckPreWarningListView openList() {
        AppHolder.dispatchAction(new RequestMessage(1, 2819));
        ShadowLooper.idleMainLooper();
        return TestServers.find(hexin.contentView, CheckPreWarningListView.class);
    }

    /**
     * Opens 2820 for 600036 as the stock page would (a RuntimeParam with the stock) and waits for its quote; the
     * page's unforced login request while logged in opens no login page.
     */
    private PrewraningAddCondition open2820() {
        RequestMessage m = new RequestMessage(1, 2820);
        m.setParam(new RuntimeParam(1, new StockInfo2("招商银行", "600036")));
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        PrewraningAddCondition page = TestServers.find(hexin.contentView, PrewraningAddCondition.class);
        TextView price = (TextView) page.findViewById(R.id.stock_price);
        TestServers.waitFor(() -> price.getText().toString().matches("[0-9.]+"));
        assertNull(org.robolectric.Shadows.shadowOf(hexin).getNextStartedActivity());
        return page;
    }

    /** Types the value into a condition row, switches it on and presses the push (or SMS) button. */
    private static void fill(PrewraningAddCondition page, int row, String value, int button) {
        View r = ((android.view.ViewGroup) page.findViewById(R.id.condition_content)).getChildAt(row);
        ((TextView) r.findViewById(R.id.stockprice)).setText(value);
        ((ToggleButton) r.findViewById(R.id.tag_4)).setChecked(true);
        page.findViewById(button).performClick();
    }

    private static int count(CheckPreWarningListView list) {
        return ((ListView) list.findViewById(R.id.prewarning_list)).getAdapter().getCount();
    }

    @Test
    public void addedAlertIsListed() {
        CheckPreWarningListView list = openList();
        TestServers.waitFor(() -> ((TextView) list.findViewById(R.id.btn_warning)).getText().toString().startsWith("预警中("));
        int before = count(list);
        PrewraningAddCondition page = open2820();
        TextView price = (TextView) page.findViewById(R.id.stock_price);
        String below = String.valueOf(Double.parseDouble(price.getText().toString()) - 1);
        fill(page, 1, below, R.id.push_warning_layout);
        TestServers.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        AppHolder.dispatchAction(new PageEvent(1));
        ShadowLooper.idleMainLooper();
        TestServers.waitFor(() -> count(list) == before + 1);
        assertEquals("预警中(" + (before + 1) + ")", ((TextView) list.findViewById(R.id.btn_warning)).getText().toString());
        // from the 历史预警 tab, "+" in the title and back: the list is on 预警中 again and shows the active alerts
        list.findViewById(R.id.btn_warned).performClick();
        assertEquals(0, count(list));
        hexin.getTitleBar().findViewWithTag(R.drawable.titlebar_add_imgview_bg).performClick();
        ShadowLooper.idleMainLooper();
        AppHolder.dispatchAction(new PageEvent(1));
        ShadowLooper.idleMainLooper();
        TestServers.waitFor(() -> count(list) == before + 1);
    }

    @Test
    public void deleteRemovesAlert() {
        fill(open2820(), 0, "88", R.id.push_warning_layout);
        TestServers.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        CheckPreWarningListView list = openList();
        TestServers.waitFor(() -> count(list) > 0);
        int before = count(list);
        ListView lv = (ListView) list.findViewById(R.id.prewarning_list);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        lv.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        TestServers.waitFor(() -> count(list) == before - 1);
    }

    @Test
    public void refusedValuesAndUnpaidSms() {
        PrewraningAddCondition page = open2820();
        // a lone "." is no number: the row is skipped, nothing is sent and no range is shown
        fill(page, 2, ".", R.id.push_warning_layout);
        assertNull(ShadowToast.getTextOfLatestToast());
        // row 2 is a rise above N: from 0.01, or from just above today's rise (the shown rate) when the stock is up
        double rate = Double.parseDouble(PrewraningAddCondition.getChangeRateView(page).getText().toString().replace("%", ""));
        fill(page, 2, "11", R.id.push_warning_layout);
        assertEquals(String.format("输入数据范围为%.2f~10.00", rate > 0 ? rate + 0.01 : 0.01), ShadowToast.getTextOfLatestToast());
        // SMS alerts: with a bound phone the request goes out, the stand-in answers unpaid
        AppHolder.getUserAccount().setMobile("13800000000");
        fill(page, 2, "5", R.id.progrom_warning_layout);
        TestServers.waitFor(() -> "短信预警尚未开通".equals(ShadowToast.getTextOfLatestToast()));
    }
}
