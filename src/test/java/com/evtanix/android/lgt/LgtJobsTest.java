/*
 * Drives the home page's hot-posts node and the comments screen against the servers
 * TestServers.start() runs, with the real Hexin activity under Robolectric. The first test reads
 * the node's list adapter and checks a row's time text under a chosen default zone. It then clicks
 * a row, starts LgtActivity from the captured intent, and follows one post's comments through two
 * pages. The second test advances the main looper until the node rotates to its second three
 * posts, then feeds it a shorter list by hand. Data arrives asynchronously, so every check waits
 * through TestServers.waitFor.
 */
package com.evtanix.android.lgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.firstpage.LGTNode;
import com.evtanix.optimize.CommentPost;
import com.evtanix.optimize.FirstpageDataParser;
import com.evtanix.optimize.NodeItem;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The home page's hot-posts node opens the comments screen, which pages a post's comments from the stand-in by cid/limit. */
@RunWith(RobolectricTestRunner.class)
public class LgtJobsTest {

    @Test
    public void hotPostOpensCommentsPagedByCid() {
        TestServers.start();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        LGTNode node = TestServers.find(hexin.contentView, LGTNode.class);
        ListView posts = LGTNode.getContentList(node);
        // The adapter shows three rows at a time; the node's data, awaited next, holds all six
        // posts.
        TestServers.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3);
        // a served post's time shows in 24-hour form: the default zone here puts it at 15 o'clock
        TestServers.waitFor(() -> LGTNode.getData(node).getItems().size() == 6);
        // The item's time is in seconds; 1000L makes the product a long, so values such as
        // 1700000000 don't overflow int.
        long time = 1000L * ((NodeItem) posts.getAdapter().getItem(0)).time;
        TimeZone zone = TimeZone.getDefault();
        // The offset moves the item's UTC hour to 15: with UTC hour 7 it is (15 - 7 + 24) % 24 = 8
        // hours, with UTC hour 20 it is 19 hours, giving 39, which is 15 the next day; the + 24
        // keeps % from going negative.
        TimeZone.setDefault(new SimpleTimeZone((int) ((15 - time / 3600000 % 24 + 24) % 24 * 3600000), "afternoon"));
        // The row is built and the expected text is formatted after the zone change, so both use
        // the new zone; finally restores the old default so later tests are unaffected.
        try {
            TextView shown = posts.getAdapter().getView(0, null, posts).findViewById(R.id.item_time);
            assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)), shown.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
        // Clicking row 1 starts LgtActivity with that row's index as the long extra position.
        posts.performItemClick(null, 1, posts.getAdapter().getItemId(1));
        Intent intent = Shadows.shadowOf(hexin).getNextStartedActivity();
        assertEquals(LgtActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra("position", -1));

        // LgtActivity is built from the captured intent, so it receives the position extra the
        // click put there.
        LgtActivity lgt = Robolectric.buildActivity(LgtActivity.class, intent).setup().get();
        ListView list = lgt.getListView();
        list.layout(0, 0, 480, 4000);
        assertEquals(6, list.getAdapter().getCount());
        // Row 1 is built directly through the adapter; its CommentView belongs to the post at
        // index 1 of the data model.
        android.view.View row = list.getAdapter().getView(1, null, list);
        CommentView comments = TestServers.find(row, CommentView.class);
        CommentPost post = LgtActivity.getDataModel(lgt).getPostAt(1);
        // the first page: the 4 newest of the post's 6 comments (cid=0, limit=4)
        TestServers.waitFor(() -> post.getShowCount() == 4);
        // Binding the same row again after the comments arrived refreshes the CommentView, which
        // was built before they came.
        list.getAdapter().getView(1, row, list);
        // The first child holds comment 6, the newest, so the page lists newest first.
        assertTrue(((TextView) comments.getChildAt(0)).getText().toString().contains("第6条评论"));
        // "查看更多" asks for the comments older than the smallest cid seen
        TextView more = (TextView) TestServers.find(comments, com.evtanix.optimize.ExpandCollapseBar.class).moreView;
        more.performClick();
        // After the second request all 6 are loaded and shown, and hasMore turns false.
        TestServers.waitFor(() -> post.getLoadedCount() == 6 && post.getShowCount() == 6);
        assertTrue(!post.hasMore());
    }

    /** Auto-scrolled to the second three of the 6 served posts, the node starts again at the first three when 5 come. */
    @Test
    public void fewerPostsAfterAutoScrollShowTheFirstThree() {
        TestServers.start();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        LGTNode node = TestServers.find(hexin.contentView, LGTNode.class);
        ListView posts = LGTNode.getContentList(node);
        // getData can be null before the first answer, hence the null check before the size.
        TestServers.waitFor(() -> LGTNode.getData(node) != null && LGTNode.getData(node).getItems().size() == 6);
        // a later data arrival restarts the 15 s timer, so the clock goes on until the second three show
        TestServers.waitFor(() -> {
            // Each poll advances the main looper by 1 s, so the node's timer fires as the polls go
            // on; item id 3 in the first row means rows 3 to 5 are now shown.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return posts.getAdapter().getItemId(0) == 3L;
        });
        // Builds a JSON array of five posts named 帖子1 to 帖子5, with positions 0 to 4 and all with
        // the same time.
        StringBuilder five = new StringBuilder("[");
        for (int i = 0; i < 5; i++) {
            five.append(i > 0 ? "," : "").append("{\"name\":\"帖子").append(i + 1)
                    .append("\",\"content\":\"\",\"num\":\"1\",\"time\":1700000000,\"url\":\"\",\"position\":").append(i).append('}');
        }
        // The parsed list goes straight to handleNodeData as an answer would, and idling the
        // looper runs the work it posts.
        node.handleNodeData(FirstpageDataParser.parseData(FirstpageDataParser.TYPE_LGT, five.append(']').toString()));
        ShadowLooper.idleMainLooper();
        // Row 2 showing the third post means the window went back to index 0.
        TextView last = posts.getAdapter().getView(2, null, posts).findViewById(R.id.item_name);
        assertEquals("帖子3", last.getText().toString());
    }
}
