/*
 * Covers the member centre's post pages for a signed-in user and the login prompt when no one is
 * signed in. Most tests sign in with saveLoginValue, build the activity, and take the list as the
 * first child of a fragment's root view. They then wait until the adapter holds MemberInfo posts
 * from the stub server. Rows are read by calling the adapter's getView directly, so each check
 * sees a freshly drawn row. The refresh and delete test also reads the stub server's stored post,
 * to check that the server-side record changed and not just the screen.
 */
package com.oblalor.android.myinfo.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.adapter.MemberCenterAdapter;
import com.oblalor.android.myinfo.adapter.MemberInfo;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** [life-12] my posts: the published tab lists the logged-in user's posts; logged out asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Signs in, opens my centre and waits until the published tab lists my first post. */
    private static MemberCenterActivity openWithMyPosts() {
        // Signs in as user 1001 with the name and three more strings, then builds the activity.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        GJApplication.cachedObject = new Object();
        MemberCenterActivity a = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // The published fragment's root is a ViewGroup whose first child is the list.
        ListView list = (ListView) ((android.view.ViewGroup) a.publishedFragment.getView()).getChildAt(0);
        // The first item must be a MemberInfo and not a placeholder such as the "noRecord" String
        // used further down.
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof MemberInfo));
        return a;
    }

    // [life-12] my posts
    @Test
    public void publishedTabListsMyPosts() {
        MemberCenterActivity a = openWithMyPosts();
        ListView list = (ListView) ((android.view.ViewGroup) a.publishedFragment.getView()).getChildAt(0);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(IdRes.postTitle);
        assertEquals("望京两居室 精装修 近地铁", title.getText().toString());
    }

    // [life-12, life-13] a published post reads 已发布 with its date and visits, and its 修改 is enabled
    @Test
    public void publishedPostReadsPublishedAndCanBeEdited() {
        MemberCenterActivity a = openWithMyPosts();
        ListView list = (ListView) ((android.view.ViewGroup) a.publishedFragment.getView()).getChildAt(0);
        // A fresh getView after the click draws row 0 again, so the checks below read the row's
        // state after the tap.
        list.getAdapter().getView(0, null, list).findViewById(IdRes.postClickLayout).performClick();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已发布", ((TextView) row.findViewById(IdRes.postStatus)).getText().toString());
        // The subtitle holds only month and day, and the visit count has no space after the colon.
        assertEquals("12-06", ((TextView) row.findViewById(IdRes.postSubtitle)).getText().toString());
        assertEquals("浏览次数:340", ((TextView) row.findViewById(IdRes.postViewCount)).getText().toString());
        // A published post's edit button must be enabled.
        assertTrue(row.findViewById(IdRes.editButton).isEnabled());
    }

    // [life-12] the 审核中 tab opens the posts under audit, and says so when there are none
    @Test
    public void auditTabOpensItsPageAndSaysWhenEmpty() {
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        GJApplication.cachedObject = new Object();
        MemberCenterActivity a = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // Tapping the audit tab must move the pager to page 1 straight away, before anything is
        // loaded.
        a.findViewById(IdRes.tab_auditing).performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        ListView list = (ListView) ((android.view.ViewGroup) a.auditFragment.getView()).getChildAt(0);
        // The audit adapter may not exist yet, so null is checked before waiting for rows.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // With no posts under audit, the single row is the no-record row with its message.
        assertEquals("没有相关信息", ((TextView) list.getAdapter().getView(0, null, list).findViewById(IdRes.noRecordText)).getText().toString());
        a.findViewById(IdRes.tab_published).performClick();
        // The published tab moves the pager back to page 0.
        assertEquals(0, a.viewPager.getCurrentItem());
    }

    // [life-12] a post row drawn into a recycled "no record" row shows the post
    @Test
    public void postRowRecycledFromTheEmptyRowShowsThePost() {
        MemberCenterActivity a = openWithMyPosts();
        ListView list = (ListView) ((android.view.ViewGroup) a.publishedFragment.getView()).getChildAt(0);
        MemberCenterAdapter adapter = (MemberCenterAdapter) list.getAdapter();
        // The real contents are kept aside, and a one-item list with "noRecord" is swapped in to
        // get an empty-row view.
        Vector posts = adapter.mContent;
        adapter.mContent = new Vector<>(List.of("noRecord"));
        View empty = adapter.getView(0, null, list);
        adapter.mContent = posts;
        // With the posts restored, the empty-row view is passed back as the recycled view; the
        // post title must still appear, so the adapter cannot reuse that layout unchanged.
        TextView title = adapter.getView(0, empty, list).findViewById(IdRes.postTitle);
        assertEquals("望京两居室 精装修 近地铁", title.getText().toString());
    }

    // [life-12] the published list is still shown after paging two tabs away and back
    @Test
    public void publishedListStaysAfterPagingAwayAndBack() {
        MemberCenterActivity a = openWithMyPosts();
        ListView first = (ListView) ((android.view.ViewGroup) a.publishedFragment.getView()).getChildAt(0);
        // Jumps two pages away without animation; idling lets the pager drop the published page's
        // view.
        a.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Captured while two pages away; it must be null, which shows the view was destroyed
        // rather than kept.
        View gone = a.publishedFragment.getView();
        a.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(gone);
        ListView list = (ListView) ((android.view.ViewGroup) a.publishedFragment.getView()).getChildAt(0);
        // After paging back, a new list must again hold a MemberInfo first.
        assertTrue(list.getAdapter() != null && list.getAdapter().getItem(0) instanceof MemberInfo);
    }

    /** The text of the screen's latest toast. */
    static String toast() {
        // Reads the toastText view of the latest toast's custom view; String.valueOf keeps a null
        // text from throwing.
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(IdRes.toastText)).getText());
    }

    // [life-13] one of my posts: refresh and delete from its row
    @Test
    public void expandedPostRefreshesThenDeletes() {
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        GJApplication.cachedObject = new Object();
        MemberCenterActivity a = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) a.publishedFragment.getView()).getChildAt(0);
        // Waits for at least two posts and uses row 1; its timeStamp must equal the puid of a
        // stored post.
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) instanceof MemberInfo));
        Map<String, Object> post = server.getStore().posts().stream()
                .filter(p -> p.get("puid").equals(((MemberInfo) list.getAdapter().getItem(1)).timeStamp)).findFirst().get();
        // The post time is kept before the refresh so a change can be detected.
        Object before = post.get("post_at");
        list.getAdapter().getView(1, null, list).findViewById(IdRes.postClickLayout).performClick();
        View row = list.getAdapter().getView(1, null, list);
        // A refresh must show the success toast and change post_at on the stored post.
        row.findViewById(IdRes.refreshButton).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && "刷新成功".equals(toast())));
        assertNotEquals(before, post.get("post_at"));

        // The same drawn row is reused for delete; its button opens a dialog whose positive button
        // sends the request.
        row.findViewById(IdRes.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(() -> "删除成功".equals(toast())));
        // The stored state must be "1" after the delete; remove reads it and also clears it from
        // the shared map.
        assertEquals("1", post.remove("state"));
    }

    // [life-12] logging in from the prompt comes back to my posts, not to the login again
    @Test
    public void loggingInFromThePromptStaysOnMyPosts() {
        GJApplication.cachedObject = new Object();
        // With no one signed in, setup starts the login screen for a result.
        ActivityController<MemberCenterActivity> c = Robolectric.buildActivity(MemberCenterActivity.class).setup();
        MemberCenterActivity a = c.get();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        // The activity is paused while the sign-in is saved, then receives RESULT_OK before
        // resuming.
        c.pause();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
        c.resume();
        // Resuming with a saved sign-in must not start a second login request.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void loggedOutOpensLogin() {
        GJApplication.cachedObject = new Object();
        MemberCenterActivity a = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // The login screen must be started for a result with request code 1.
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
