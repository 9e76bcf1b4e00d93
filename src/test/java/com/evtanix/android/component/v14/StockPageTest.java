package com.evtanix.android.component.v14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.AddTech;
import com.evtanix.android.component.F10List;
import com.evtanix.android.component.GuzhiHeadline;
import com.evtanix.android.component.PageSelectStock;
import com.evtanix.android.component.StockCJMX;
import com.evtanix.android.component.StockHeadline;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The stock page from a table row's request: headline, ticks, F10 from the stand-in; F10, add-tech and picking frames. */
@RunWith(RobolectricTestRunner.class)
public class StockPageTest {

    private Hexin hexin;

    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
    }

    private void open(int frameId, String code) {
        RequestMessage m = new RequestMessage(1, frameId);
        if (code != null) {
            m.setParam(new RuntimeParam(1, new StockInfo2("浦发银行", code)));
        }
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        assertEquals(frameId, hexin.getCurrentFrameId());
    }

    @Test
    public void stockPageShowsHeadlineTicksAndF10() {
        open(2205, "600000");
        StockHeadline head = TestServers.find(hexin.contentView, StockHeadline.class);
        StockCJMX ticks = TestServers.find(hexin.contentView, StockCJMX.class);
        F10List f10 = TestServers.find(hexin.contentView, F10List.class);
        TestServers.waitFor(() -> ((TextView) head.findViewById(R.id.col_0)).getText().length() > 0
                && ticks.getAdapter() != null && ticks.getAdapter().getCount() == 20 && f10.items != null && !f10.items.isEmpty());
        Double.parseDouble(((TextView) head.findViewById(R.id.col_0)).getText().toString());

    }

    @Test
    public void indexAndHgtPagesShowTheirHeadline() {
        open(2327, "600000");
        StockCJMX ticks = TestServers.find(hexin.contentView, StockCJMX.class);
        TestServers.waitFor(() -> ticks.getAdapter() != null && ticks.getAdapter().getCount() == 20);
        open(2210, "1A0001");
        TextView price = (TextView) TestServers.find(hexin.contentView, GuzhiHeadline.class).findViewById(R.id.col_0);
        TestServers.waitFor(() -> price.getText().length() > 0);
    }

    @Test
    public void f10AddTechAndPickingOpen() {
        open(2058, null);
        open(1724, null);
        assertNotNull(TestServers.find(hexin.contentView, AddTech.class));
        open(2400, null);
        assertNotNull(TestServers.find(hexin.contentView, PageSelectStock.class));
    }
}
