package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evtanix.TestServers;
import com.evtanix.android.component.firstpage.FirstPage;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.RequestMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The launcher starts on the home page, a click's request opens its frame and back returns. */
@RunWith(RobolectricTestRunner.class)
public class HexinStartTest {

    @Test
    public void startShowsHomeAndNavigates() {
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
        assertNotNull(TestServers.find(hexin.contentView, FirstPage.class));

        AppHolder.dispatchAction(new RequestMessage(1, 2602));
        ShadowLooper.idleMainLooper();
        assertEquals(2602, hexin.getCurrentFrameId());

        AppHolder.dispatchAction(new PageEvent(1));
        ShadowLooper.idleMainLooper();
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
    }
}
