/*
 * Drives the article comment screen and the find tab fragment against the test server, and reads
 * the server's JSON state back to see what each action stored. openComments starts the comment
 * activity for article 1 with a comment count. click taps a view and then waits for replies, so
 * each assertion sees the screen after the server has answered. The tests cover paging in more
 * comments, sending, deleting, replying to a comment or to a sub-comment, sending after a failed
 * first load, and building find tabs from article classes.
 */
package com.zalvora.mengtuo.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;

import server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that every comment row is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class FindTest extends ShopTestBase {

    private static FindDetailsCommentActivity openComments() {
        // Both extras are strings, and the count 12 is the figure that the title and the show-more
        // text echo later.
        Intent intent = new Intent().putExtra("article_id", "1").putExtra("article_comment_count", "12");
        FindDetailsCommentActivity activity = Robolectric.buildActivity(FindDetailsCommentActivity.class, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(FindDetailsCommentActivity activity) {
        return activity.findViewById(R.id.rv_comment_recylerview);
    }

    private static View row(FindDetailsCommentActivity activity, int position) {
        // The row's item view is read directly, so a row that was not laid out fails here with a
        // NullPointerException rather than a clear assertion.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        waitForReplies();
    }

    private static JsonObject comment(String id) {
        // Looks up a comment in the server state by comment_id, and assertNull on the result is
        // how a deletion is checked.
        return ShopServer.find(server.state.getAsJsonArray("comments"), "comment_id", id);
    }

    @Test
    public void listsCommentsShowsMoreSendsAndDeletes() {
        loginAs("1");
        FindDetailsCommentActivity activity = openComments();
        assertEquals("12条评论", text(activity.getWindow().getDecorView(), R.id.tvCommonTitle));
        // The 12 comments are 11 top-level rows plus the reply nested under row 1, and the first
        // page shows 10 of those rows.
        assertEquals(10, list(activity).getAdapter().getItemCount());
        assertEquals("面霜用了一周，皮肤不干了", text(row(activity, 0), R.id.commentMessage));
        View withReply = ((ViewGroup) row(activity, 1).findViewById(R.id.subComments)).getChildAt(0);
        assertEquals("油皮也可以，很清爽", text(withReply, R.id.commentMessage));
        TextView more = activity.findViewById(R.id.tv_comment_more_button);
        assertEquals("查看全部12条评论>", more.getText().toString());

        // After one more page all 11 top-level rows are listed, so the button switches to its end
        // text and is disabled.
        click(more);
        assertEquals(11, list(activity).getAdapter().getItemCount());
        assertEquals("我是有底线的", more.getText().toString());
        assertFalse(more.isEnabled());

        TextView input = activity.findViewById(R.id.tvSearchD);
        input.setText("很好用，已推荐给朋友");
        // The new comment gets id 13, after the twelve seeded ones, and is inserted at row 0.
        // Parent id 0 marks a top-level comment, and the input is cleared after sending.
        click(activity.findViewById(R.id.tv_send));
        assertEquals("很好用，已推荐给朋友", text(row(activity, 0), R.id.commentMessage));
        assertEquals("13800000001", text(row(activity, 0), R.id.memberName));
        assertEquals("0", comment("13").get("comment_parent_id").getAsString());
        assertEquals("", input.getText().toString());

        // Deleting removes id 13 from both the server state and the list, so row 0 again shows the
        // comment that was first before the send.
        click(row(activity, 0).findViewById(R.id.commentDelete));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(comment("13"));
        assertEquals("面霜用了一周，皮肤不干了", text(row(activity, 0), R.id.commentMessage));
    }

    @Test
    public void anEmptyCommentIsRefusedAndARepliesGoUnderTheCommentRepliedTo() {
        loginAs("1");
        FindDetailsCommentActivity activity = openComments();
        int comments = server.state.getAsJsonArray("comments").size();
        // With an empty input the send is refused: a toast appears and the server's comment count
        // stays the same.
        click(activity.findViewById(R.id.tv_send));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, server.state.getAsJsonArray("comments").size());

        TextView input = activity.findViewById(R.id.tvSearchD);
        // Tapping a row's body makes the next send a reply to that row and puts the author in the
        // input hint. Row 1 is comment 10, which becomes the parent.
        click(row(activity, 1).findViewById(R.id.commentBody));
        assertEquals("回复 ： @13800000003", input.getHint().toString());
        input.setText("油皮放心用");
        click(activity.findViewById(R.id.tv_send));
        assertEquals("10", comment("13").get("comment_parent_id").getAsString());

        View reply = ((ViewGroup) row(activity, 1).findViewById(R.id.subComments)).getChildAt(0);
        // A reply to the sub-comment under row 1 is still stored with parent 10, not with the
        // sub-comment's id, so replies stay one level deep. After the two sends, row 1 holds three
        // sub-comments.
        click(reply.findViewById(R.id.commentBody));
        assertEquals("回复 ： @13800000001", input.getHint().toString());
        input.setText("谢谢");
        click(activity.findViewById(R.id.tv_send));
        assertEquals("10", comment("14").get("comment_parent_id").getAsString());
        assertEquals(3, ((ViewGroup) row(activity, 1).findViewById(R.id.subComments)).getChildCount());
    }

    @Test
    public void aReplyGoesToTheCommentTappedLastAndTheNextCommentIsPlain() {
        loginAs("1");
        FindDetailsCommentActivity activity = openComments();
        TextView input = activity.findViewById(R.id.tvSearchD);
        // The sub-comment under row 1 is tapped first and row 0 (comment 11) second, and only the
        // last tap decides the parent.
        click(((ViewGroup) row(activity, 1).findViewById(R.id.subComments)).getChildAt(0).findViewById(R.id.commentBody));
        click(row(activity, 0).findViewById(R.id.commentBody));
        input.setText("同感");
        click(activity.findViewById(R.id.tv_send));
        assertEquals("11", comment("13").get("comment_parent_id").getAsString());
        // Sending a reply resets the hint to its default and clears the reply target, so the next
        // comment is stored with parent 0.
        assertEquals("说点什么吧", input.getHint().toString());

        input.setText("已下单");
        click(activity.findViewById(R.id.tv_send));
        assertEquals("0", comment("14").get("comment_parent_id").getAsString());
    }

    @Test
    public void aCommentSentAfterTheListFailedToLoadShowsTheList() throws Exception {
        loginAs("1");
        // The server is stopped so that the first load fails. It is restarted on the same port in
        // finally, so later requests still reach it even if opening throws.
        int port = server.getPort();
        server.stop();
        FindDetailsCommentActivity activity;
        try {
            activity = openComments();
        } finally {
            server.start(port);
        }
        ((TextView) activity.findViewById(R.id.tvSearchD)).setText("很好用");
        click(activity.findViewById(R.id.tv_send));
        // Even though the first list never loaded, sending a comment leaves a list whose row 0
        // shows it.
        assertEquals("很好用", text(row(activity, 0), R.id.commentMessage));
    }

    @Test
    public void findTabsFollowTheArticleClasses() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFirstFragment()).commitNow();
        waitForReplies();
        TabLayout tabs = host.findViewById(R.id.tl_home);
        JsonArray classes = server.state.getAsJsonArray("article_classes");
        // There is one more tab than there are article classes: the extra tab sits at index 0, and
        // the class names follow in server order from index 1.
        assertEquals(classes.size() + 1, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("护肤心得", tabs.getTabAt(1).getText().toString());
        assertEquals("新品速递", tabs.getTabAt(3).getText().toString());

        // Selecting a tab moves the pager to the same index, so tab and page indexes match.
        tabs.getTabAt(2).select();
        waitForReplies();
        ViewPager pager = host.findViewById(R.id.rv_logestic);
        assertEquals(2, pager.getCurrentItem());
        // The page fragment at index 2 must already have a view. It shows the second article
        // class's title, because index 0 is the extra tab.
        View page = ((FindFragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertNotNull(page);
        assertEquals("彩妆教程", text(page, R.id.pageTitle));
    }
}
