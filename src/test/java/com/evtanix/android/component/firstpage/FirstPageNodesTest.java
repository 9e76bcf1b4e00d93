/*
 * One Robolectric test walks through the home page. It waits for the VIP entry node as the sign
 * that nodes are built. It then calls onRefresh and polls until a new EntryList instance replaces
 * the old one. Next it clicks the message image, the VIP node and a sector node's first row,
 * checking the frame each one opens. The back helper returns to the home frame between clicks, so
 * each click starts from the home page.
 */
package com.evtanix.android.component.firstpage;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.ListView;

import com.evtanix.TestServers;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.PageEvent;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Home page 2790: pull to refresh rebuilds the nodes; the message button, VIP node and sector node open their pages. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageNodesTest {

    @Test
    public void refreshReloadsAndNodesOpenTheirPages() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        FirstPage page = TestServers.find(hexin.contentView, FirstPage.class);
        TestServers.waitFor(() -> TestServers.find(hexin.contentView, VIPEntryNode.class) != null);
        EntryList before = TestServers.find(hexin.contentView, EntryList.class);

        page.onRefresh(page);
        // The comparison is by reference, so only a rebuilt list, not the same instance, satisfies
        // the wait.
        TestServers.waitFor(() -> TestServers.find(hexin.contentView, EntryList.class) != before);

        FirstPage.getMsgImage(page).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2721, hexin.getCurrentFrameId());
        back(hexin);

        VIPEntryNode vip = TestServers.find(hexin.contentView, VIPEntryNode.class);
        vip.onClick(vip);
        ShadowLooper.idleMainLooper();
        assertEquals(2804, hexin.getCurrentFrameId());
        back(hexin);

        // the sector node (no home node type names it): its list comes from assets/firstpage/lgt_default.txt
        BKNode bk = (BKNode) LayoutInflater.from(hexin).inflate(R.layout.component_bknode, null);
        ComponentData data = new ComponentData();
        data.title = "板块";
        data.statCode = "bk";
        bk.setEnity(data);
        bk.requestContent(true);
        ListView list = BKNode.getContentList(bk);
        TestServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The click passes a row view built by the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2804, hexin.getCurrentFrameId());
    }

    private static void back(Hexin hexin) {
        // PageEvent(1) is dispatched as the back action. After idling, the home frame must be
        // current again, or the test fails here.
        AppHolder.dispatchAction(new PageEvent(1));
        ShadowLooper.idleMainLooper();
        assertEquals(Hexin.HOME_FRAME_ID, hexin.getCurrentFrameId());
    }
}
