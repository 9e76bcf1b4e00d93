/*
 * Checks the error paths of the transport end to end, through Hexin with TestServers and
 * CommunicationService running. One test opens a trade frame without logging in and waits for the
 * login hint. The other lets the home sync finish, then points a home node at a missing URL and
 * checks that nothing shown or cached changes.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.firstpage.LGTNode;
import com.evtanix.android.weituo.component.TodayDeal;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.ServerSettings;
import com.evtanix.optimize.ThreadPool;

import java.io.File;
import java.util.concurrent.Delayed;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The transport's error answers: a trade request without login, and an HTTP fetch that fails. */
@RunWith(RobolectricTestRunner.class)
public class TransportErrorTest {

    @Test
    public void unloggedTradeRequestShowsLoginText() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // Frame 2609 is a trade frame, and no login has taken place in this test.
        AppHolder.dispatchAction(new RequestMessage(1, 2609));
        ShadowLooper.idleMainLooper();
        // The note view is taken right after the frame opens. Its text is polled because the
        // server's answer arrives asynchronously.
        TextView note = TodayDeal.getEmptyNote(TestServers.find(hexin.contentView, TodayDeal.class));
        TestServers.waitFor(() -> "请先登录交易账户".equals(note.getText().toString()));
    }

    @Test
    public void failedHttpFetchKeepsShownPostsAndCache() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        // the start's own sync (node config from the server rebuilds the nodes, each fetches and caches its posts)
        // runs on the app's pool: let it end, so that only the fetch below can touch the cache
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.getInstance();
        // The pool counts as settled when no task runs and no queued delayed task is due, and the
        // main looper is idle. The cast assumes the pool's queue holds Delayed tasks.
        TestServers.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().stream()
                .noneMatch(t -> ((Delayed) t).getDelay(TimeUnit.MILLISECONDS) <= 0) && ShadowLooper.shadowMainLooper().isIdle());
        LGTNode node = TestServers.find(hexin.contentView, LGTNode.class);
        // Waits until the node has its entity and 3 posts shown, so the count checked at the end
        // has a known start.
        TestServers.waitFor(() -> node.getFirstpageNodeEnity() != null && LGTNode.getAdapter(node).getCount() == 3);
        File cache = new File(hexin.getCacheDir(), "firstpage/lgt_default.txt");
        // Deleting the cache means any write by the failing fetch would make the file reappear.
        cache.delete();
        // The path has no route on the HTTP server, so the fetch gets a 404.
        node.getFirstpageNodeEnity().dataUrl = ServerSettings.httpBase() + "/firstpage-missing";
        node.requestContent(false);
        ShadowLooper.idleMainLooper();
        assertFalse(cache.exists());
        assertEquals(3, LGTNode.getAdapter(node).getCount());
    }
}
