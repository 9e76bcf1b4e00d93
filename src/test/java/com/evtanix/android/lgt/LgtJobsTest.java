package com.evtanix.android.lgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.firstpage.LGTNode;
import com.evtanix.optimize.CommentPost;
import com.evtanix.plat.android.Hexin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The home page's hot-posts node opens the comments screen, which pages a post's comments from the stand-in by cid/limit. */
@RunWith(RobolectricTestRunner.class)
public class LgtJobsTest {

    @Test
    public void hotPostOpensCommentsPagedByCid() {
        TestServers.start();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        LGTNode node = TestServers.find(hexin.contentView, LGTNode.class);
        ListView posts = LGTNode.getContentList(node);
        TestServers.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3);
        posts.performItemClick(null, 1, posts.getAdapter().getItemId(1));
        Intent intent = Shadows.shadowOf(hexin).getNextStartedActivity();
        assertEquals(LgtActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra("position", -1));

        LgtActivity lgt = Robolectric.buildActivity(LgtActivity.class, intent).setup().get();
        ListView list = lgt.getListView();
        list.layout(0, 0, 480, 4000);
        assertEquals(6, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        CommentView comments = TestServers.find(row, CommentView.class);
        CommentPost post = LgtActivity.getDataModel(lgt).getPostAt(1);
        // the first page: the 4 newest of the post's 6 comments (cid=0, limit=4)
        TestServers.waitFor(() -> post.getShowCount() == 4);
        list.getAdapter().getView(1, row, list);
        assertTrue(((TextView) comments.getChildAt(0)).getText().toString().contains("第6条评论"));
        // "查看更多" asks for the comments older than the smallest cid seen
        TextView more = (TextView) TestServers.find(comments, com.evtanix.optimize.ExpandCollapseBar.class).moreView;
        more.performClick();
        TestServers.waitFor(() -> post.getLoadedCount() == 6 && post.getShowCount() == 6);
        assertTrue(!post.hasMore());
    }
}
