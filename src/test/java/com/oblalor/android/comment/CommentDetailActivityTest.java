/*
 * Robolectric tests of the company comment screen. The server's store is seeded once with two
 * comments on owner 7 of type 2, one graded 1 and one graded 3. Each test opens the screen through
 * a comment post stored in the data cache under a fresh key, then drives the call, SMS, grade-tab
 * and more-footer controls and checks the started intents, adapter rows and list sizes. Static
 * state and store rows that a test changes are restored in finally blocks so that the other tests
 * see the seed.
 */
package com.oblalor.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** [life-5] comments about a company, by grade tab; [life-7] calls dialed from it are tracked. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // The grade decides the tab: the bad tab later lists only the grade 3 comment, while the
        // all tab lists both.
        for (Object[] c : new Object[][] {{1L, "很专业"}, {3L, "迟到了"}}) {
            Map<String, Object> comment = new HashMap<>(Map.of("ownerId", 7L, "ownerType", 2L, "commentType", 2L,
                    "commentGrade", c[0], "content", c[1], "comment_at", "今天"));
            server.getStore().life().comments.add(comment);
        }
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** The host binds the manifest's GJPhoneService to the screens that call. */
    public static GJPhoneService bindPhoneService() {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the service and registers its binder, so that a bindService call for this intent
        // in the shadow application connects to it.
        GJPhoneService service = Robolectric.buildService(GJPhoneService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GJPhoneService.class),
                new ComponentName(app, GJPhoneService.class), service.onBind(null));
        return service;
    }

    /**
     * The screen reads its owner from the cache by the intent's key, so the post must be stored
     * and the phone service bound before the activity is built.
     */
    private static CommentDetailActivity open(String phone) {
        CommentPost owner = new CommentPost();
        owner.ownerId = 7;
        owner.ownerType = 2;
        owner.phone = phone;
        String key = AppDataCache.creatKey();
        AppDataCache.putCommentPost(key, owner);
        bindPhoneService();
        GJApplication.cachedObject = new Object();
        return Robolectric.buildActivity(CommentDetailActivity.class, new Intent().putExtra("key", key)).setup().get();
    }

    /** [life-7] the phone service times a call dialed here; a long enough call asks for a comment. */
    @Test
    public void callLongerThanWindowOpensCommentPrompt() {
        CommentDetailActivity a = open("01088886666");
        // The call row is found from a tab's root view, and tapping it shows a confirm dialog
        // whose positive button starts the tel: intent once the looper has run.
        a.tabAll.getRootView().findViewById(IdRes.callAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals("tel:01088886666", call.getDataString());
        // The outgoing-call broadcast is followed at once by the call's result, so the call lasts
        // less than the 30 window and no prompt starts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).receiveResult(call, Activity.RESULT_OK, null);
        assertNull("a call just begun is too short", shadowOf(a).getNextStartedActivity());
        // With the window at 0 the same result counts as long enough. The finally block restores
        // 30 even if the call throws, because the field is static and the other tests read it.
        GJCommentPost.POP_COMMENT_WINDOW_TIME = 0;
        try {
            shadowOf(a).receiveResult(call, Activity.RESULT_OK, null);
        } finally {
            GJCommentPost.POP_COMMENT_WINDOW_TIME = 30;
        }
        assertEquals(CalledCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // [life-5] comment detail by grade tab
    @Test
    public void gradeTabsFilterComments() throws Exception {
        CommentDetailActivity a = open("01088886666");
        assertTrue(TestServer.waitFor(() -> a.allComments.size() == 2));
        Thread.sleep(600);
        a.tabBad.performClick();
        // The bad tab loads its own list, and only the grade 3 seed lands there.
        assertTrue(TestServer.waitFor(() -> a.badComments.size() == 1));
        TextView content = a.badAdapter.getView(0, null, a.listView).findViewById(IdRes.comment_content);
        assertEquals("迟到了", content.getText().toString());
    }

    // [life-5] the SMS row texts the number
    @Test
    public void smsRowTextsTheNumber() {
        CommentDetailActivity a = open("13800000002");
        a.tabAll.getRootView().findViewById(IdRes.smsAction).performClick();
        assertEquals("smsto:13800000002", shadowOf(a).getNextStartedActivity().getDataString());
    }

    // [life-5] each tap on the more footer adds the shown tab's next page (25 comments: 10, 20, 25 rows)
    @Test
    public void eachMoreTapAddsTheNextPage() {
        List<Map<String, Object>> added = new ArrayList<>();
        // Comments 3 to 25 add 23 to the two seeds, 25 in all, each graded 1 and so listed under
        // the all tab.
        for (int i = 3; i <= 25; i++) {
            added.add(Map.of("ownerId", 7L, "ownerType", 2L, "commentType", 2L, "commentGrade", 1L, "content", "评论" + i, "comment_at", "今天"));
        }
        server.getStore().life().comments.addAll(added);
        try {
            CommentDetailActivity a = open("01088886666");
            // Trace: 10 rows are shown, tap, 20 are shown, tap, then shown becomes 30 and the loop
            // ends, leaving the last page of 5 to be checked below as 25.
            for (int shown = 10; shown < 25; shown += 10) {
                int n = shown;
                assertTrue(TestServer.waitFor(() -> a.allComments.size() == n));
                ((ViewGroup) a.listView.findViewById(R.id.moreView)).getChildAt(0).performClick(); // the more footer
            }
            assertTrue(TestServer.waitFor(() -> a.allComments.size() == 25));
            TextView last = a.allAdapter.getView(24, null, a.listView).findViewById(IdRes.comment_content);
            assertEquals("很专业", last.getText().toString()); // newest first, the oldest last
        } finally {
            // Removing the added rows returns the store to its two seeds for the other tests, even
            // when an assert fails.
            server.getStore().life().comments.removeAll(added);
        }
    }
}
