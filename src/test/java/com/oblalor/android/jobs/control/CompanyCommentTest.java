/*
 * Robolectric tests of writing a company comment, run against a stub server started once for the
 * class. writeAs logs a user in and opens company 9001's comment list, then taps the write button
 * and returns the screen the authority check started, or null when it only shows a dialog. submit
 * drives the submit screen: it waits for two reasons to load, optionally picks rating three and
 * both reasons, then types the text and taps send. The tests read the comments the server stored,
 * the refusal dialog messages, the empty-text toast and the 1000-character limit.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.JobsData;
import stubserver.StubServer;

/** A company's comments: the authority check before writing, and writing a rated comment. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCommentTest {
    /**
     * One server for the whole class, so comments written by one test can still be in its store;
     * emptyCommentIsNotSent checks only its own company id.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Opens company 9001's comments as the given user and taps "写评论"; the intent the check started, or null. */
    private static Intent writeAs(String userId) {
        GJApplication.cachedObject = new Object();
        // The user id chooses the server's answer in these tests: "1001" may write once, "4040" is
        // unknown; the username becomes "u1001" or "u4040".
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), userId, "u" + userId, "s1", "t1", "w1");
        JobsActivityCompanyCommentList list = Robolectric.buildActivity(JobsActivityCompanyCommentList.class,
                new Intent().putExtra("extra_company_id", 9001).putExtra("cate_id", 2)).setup().get();
        // endsWith ignores the host, checking only the comment page path with company_id 9001 and
        // client_type=1.
        assertTrue(shadowOf(list.webView).getLastLoadedUrl().endsWith("/wanted/mobile/comment.php?company_id=9001&client_type=1"));
        ViewGroup root = list.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        // Polls until a screen is started or the dialog no longer shows the loading message; the
        // result is not asserted because ending on a dialog is a valid outcome. peek leaves the
        // intent queued, so the call below still returns it.
        TestServer.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null
                || !"正在获取评论授权信息".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return shadowOf(list).getNextStartedActivity();
    }

    /** The submit screen once its reasons loaded; with rate, "差评" and both its reasons picked; then the text typed and sent. */
    private static JobsActivitySubmitCompanyComment submit(Intent intent, boolean rate, String text) {
        JobsActivitySubmitCompanyComment activity = Robolectric.buildActivity(JobsActivitySubmitCompanyComment.class, intent).setup().get();
        // Children of the layout root by position: 2 is the reasons grid, 3 the text box, 5 the
        // send button.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(2);
        // Reasons come from the server, so picking waits until both cells exist.
        assertTrue(TestServer.waitFor(() -> grid.getChildCount() == 2));
        if (rate) {
            activity.optionThreeView.performClick();
            // Choosing rating three reloads the reasons, so this waits for selectedOption 3 with
            // two cells again before clicking them.
            TestServer.waitFor(() -> grid.getChildCount() == 2 && activity.selectedOption == 3);
            // Ticking cells 0 and 1 is what later arrives as comment_reasons "4,5".
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            grid.performItemClick(grid.getChildAt(1), 1, 1);
        }
        ((EditText) root.getChildAt(3)).setText(text);
        root.getChildAt(5).performClick();
        return activity;
    }

    // [jobs-5] Read a company's comments
    // [jobs-6] Write a company comment; a reason is sent as the grid shows it ticked
    @Test
    public void allowedUserWritesRatedComment() {
        // User 1001 has not commented yet, so the check starts the submit screen.
        Intent intent = writeAs("1001");
        assertEquals(JobsActivitySubmitCompanyComment.class.getName(), intent.getComponent().getClassName());
        JobsActivitySubmitCompanyComment activity = submit(intent, true, "工资按时发放");
        // The screen finishes itself once the server accepted the comment.
        assertTrue(TestServer.waitFor(activity::isFinishing));
        // The first stored comment must be the one just sent, with rating "3" from option three
        // and the two reasons joined by a comma.
        Map<String, Object> sent = JobsData.of(server.getStore()).comments().get(0);
        assertEquals("3", sent.get("ctype"));
        assertEquals("4,5", sent.get("comment_reasons"));
        assertEquals("工资按时发放", sent.get("comment_content"));
        assertEquals("9001", sent.get("company_id"));
        // 评论过的用户再写评论时，服务器拒绝并提示
        assertEquals(null, writeAs("1001"));
        assertEquals("您已经评论过该公司", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void emptyCommentIsNotSent() {
        // Built without writeAs: only company 9002 is passed and no authority check runs.
        Intent intent = new Intent().putExtra("extra_company_id", 9002);
        // Text of two spaces with no rating counts as empty.
        submit(intent, false, "  ");
        // The message is read from the toast's own view through R.id.toastText.
        assertEquals("请输入评论内容", String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText()));
        // Nothing may be stored for company 9002.
        assertTrue(JobsData.of(server.getStore()).comments().stream().noneMatch(c -> "9002".equals(c.get("company_id"))));
    }

    // [jobs-6] Write a company comment: a character typed past 1000 is taken off again, the cursor stays at the end
    @Test
    public void characterPastAThousandIsTakenOff() {
        GJApplication.cachedObject = new Object();
        JobsActivitySubmitCompanyComment activity = Robolectric.buildActivity(JobsActivitySubmitCompanyComment.class,
                new Intent().putExtra("extra_company_id", 9003)).setup().get();
        // 1000 characters with the cursor at the end, then one more inserted at position 1000.
        activity.commentInput.setText("好".repeat(1000));
        activity.commentInput.setSelection(1000);
        activity.commentInput.getText().insert(1000, "好");
        // The extra character is removed, so the length stays 1000 and the cursor remains at 1000.
        assertEquals(1000, activity.commentInput.getText().length());
        assertEquals(1000, activity.commentInput.getSelectionStart());
    }

    @Test
    public void unknownUserIsOfferedRetry() {
        // User 4040 gets no screen; the dialog offers a retry instead.
        assertEquals(null, writeAs("4040"));
        assertEquals("登录信息已失效，是否重试？", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
