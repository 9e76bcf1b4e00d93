/*
 * Follows one data client, the stock page's headline, through FrameManager's id registry. The test
 * opens the stock page for 600000 with a RequestMessage and waits until the servers' quote fills
 * the price. It checks that the headline's instance id resolves to the headline itself, and after
 * a PageEvent(1) dispatch, that the id resolves to nothing.
 */
package com.evtanix.optimize;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.StockHeadline;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A data client's request goes out through AppHolder; the stand-in's answer comes back by instance id to its receive(). */
@RunWith(RobolectricTestRunner.class)
public class FrameManagerTest {

    @Test
    public void headlineGetsItsAnswerByInstanceIdAndReleasesIt() throws Exception {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        RequestMessage m = new RequestMessage(1, 2205);
        m.setParam(new RuntimeParam(1, new StockInfo2("浦发银行", "600000")));
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        StockHeadline headline = TestServers.find(hexin.contentView, StockHeadline.class);
        TextView price = (TextView) headline.findViewById(R.id.col_0);
        // A price with two decimals shows an answer came back to the headline.
        TestServers.waitFor(() -> price.getText().toString().matches("\\d+\\.\\d\\d"));
        int id = FrameManager.getInstanceId(headline);
        assertSame(headline, FrameManager.getHost(id));

        // Idling runs the work the event posts; only then is the id expected to be gone.
        AppHolder.dispatchAction(new PageEvent(1));
        ShadowLooper.idleMainLooper();
        assertNull(FrameManager.getHost(id));
    }
}
