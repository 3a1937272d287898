/*
 * Robolectric tests of the comment prompt shown after a call and of the my-comments record screen,
 * run against the stub server's life store. writeComment stores a comment post in DataUtils under
 * a new key, builds the prompt from that key, picks a grade, types the text and sends. The tests
 * read the saved comment back from the store's comment list. For the record screen they check that
 * a call comment's serve button shows until a service comment is sent and the prompt's OK result
 * returns.
 */
package com.oblalor.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** [life-6] the comment prompt after a call; [life-8] my comments, service and call tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommentRecordActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static List<Map<String, Object>> comments() {
        return server.getStore().life().comments;
    }

    private static void signIn() {
        // Stores login id 6001 in the userinfo preferences with a synchronous commit, and the
        // first test expects that id on the saved comment.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString("loginId", "6001").commit();
    }

    /** Opens the prompt as BaseDetailActivity does after a call, picks a grade, writes and sends. */
    private static Activity writeComment(CommentPost post, int gradeButton, String text) {
        GJApplication.cachedObject = new Object();
        String key = DataUtils.creatKey();
        DataUtils.putData(key, post);
        Activity a = Robolectric.buildActivity(CalledCommentActivity.class,
                new Intent().putExtra("key", key)).setup().get();
        // The prompt's children are reached by index: 1 is the grade button row, 2 the text field
        // and 3 the send button, so a change in that layout order breaks these lookups.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        ((LinearLayout) root.getChildAt(1)).getChildAt(gradeButton).performClick();
        ((EditText) root.getChildAt(2)).setText(text);
        root.getChildAt(3).performClick();
        return a;
    }

    // [life-6] comment prompt after a call
    @Test
    public void calledCommentIsSentAndClosesThePrompt() {
        signIn();
        CommentPost post = new CommentPost();
        post.ownerId = 7;
        post.ownerType = 2;
        // Grade button 2 is the third button, and the store then holds grade 3 for it, as asserted
        // below.
        Activity a = writeComment(post, 2, "态度不好");
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The comment just sent is read as the last element of the store's comment list.
        Map<String, Object> saved = comments().get(comments().size() - 1);
        assertEquals("态度不好", saved.get("content"));
        assertEquals(3L, saved.get("commentGrade"));
        assertEquals(2L, saved.get("commentType"));
        assertEquals("6001", String.valueOf(saved.get("loginId")));
    }

    // [life-8] my comments
    @Test
    public void callCommentOffersServiceCommentUntilWritten() {
        Map<String, Object> owner = new HashMap<>();
        owner.put("id", 55);
        owner.put("name", "好家政公司");
        // Owner 55 supplies the record row's company name, and it stays in the store after the
        // test.
        server.getStore().life().owners.add(owner);
        signIn();
        CommentPost call = new CommentPost();
        call.ownerId = 55;
        call.ownerType = 2;
        // Waiting for the prompt to finish ensures the call comment is saved before the record
        // screen loads.
        assertTrue(TestServer.waitFor(writeComment(call, 0, "接通了")::isFinishing));

        GJApplication.cachedObject = new Object();
        CommentRecordActivity a = Robolectric.buildActivity(CommentRecordActivity.class).setup().get();
        // Item 1 is the second page, and its fragment holds the list whose first row must be the
        // call comment.
        a.viewPager.setCurrentItem(1);
        ListView list = a.secondFragment.getView().findViewById(R.id.commentRecordListView);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getItem(0) instanceof GJCommentPost));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("好家政公司", ((TextView) row.findViewById(R.id.companyName)).getText().toString());
        Button serve = row.findViewById(R.id.serveCommentBtn);
        assertEquals(View.VISIBLE, serve.getVisibility());

        serve.performClick();
        Intent prompt = shadowOf(a).getNextStartedActivity();
        // The serve button passes its post by cache key, and that post must already be typed as a
        // service comment.
        CommentPost post = (CommentPost) DataUtils.get(prompt.getStringExtra("key"), false);
        assertEquals(GJCommentPost.CommentType.TYPE_SERVE, post.commentType);
        assertTrue(TestServer.waitFor(writeComment(post, 0, "服务很好")::isFinishing));
        // The saved service comment must carry the post's comment id and commentType 1.
        assertTrue(server.getStore().life().comments.stream().anyMatch(
                s -> Long.valueOf(post.commentId).equals(s.get("commentId")) && Long.valueOf(1).equals(s.get("commentType"))));
        // Delivering RESULT_OK for the prompt makes the row rebind with its serve button gone.
        shadowOf(a).receiveResult(prompt, Activity.RESULT_OK, null);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.serveCommentBtn).getVisibility());
    }
}
