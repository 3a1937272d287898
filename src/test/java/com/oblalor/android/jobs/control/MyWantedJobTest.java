/*
 * Checks the job seeker's résumé screen MyWantedJob and its tabs (résumés, submitted résumés,
 * companies that viewed them) against a stub server whose store the tests both seed and read back.
 * Each test logs in as its own user id so that the rows it adds do not mix with another test's. It
 * builds the activity and waits on the list a fragment shows. Tests that add applications remove
 * them in finally, because the store outlives a single test, while the résumés added for users
 * 1004 and 1005 stay. The helpers posts and toastText read what is on screen for those waits.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.data.ResumeListItem;
import com.oblalor.android.jobs.fragment.FragmentResume;
import com.oblalor.android.jobs.ui.JobsDownloadResumeCompanyListAdapter;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.JobsData;
import stubserver.StubServer;

/** My résumés: the user's résumés the server holds, the jobs they were sent to, the companies that viewed them. */
@RunWith(RobolectricTestRunner.class)
public class MyWantedJobTest {
    /**
     * One server serves every test in the class, with a store shared between them.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // Gives user 1001 one submitted application to job 50001, the post
        // showsResumesAndSubmittedJobs expects first in the submitted list.
        JobsData.of(server.getStore()).applications().add(Map.of("findjob_user_id", "1001", "wanted_id", "50001"));
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [jobs-7] My résumés, submitted résumés
    @Test
    public void showsResumesAndSubmittedJobs() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        MyWantedJob activity = Robolectric.buildActivity(MyWantedJob.class, new Intent()).setup().get();
        // firstFragment's list_view holds the résumé rows; three are expected, and row 1 is a
        // ResumeListItem.
        ListView list = activity.firstFragment.getView().findViewById(R.id.list_view);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("求职销售 三年经验", ((ResumeListItem) list.getAdapter().getItem(1)).title);
        // The submit tab shows secondFragment, whose post_list is filled from the user's
        // applications.
        activity.findViewById(R.id.tab_submit_record).performClick();
        ListView sent = activity.secondFragment.getView().findViewById(R.id.post_list);
        assertTrue(TestServer.waitFor(() -> sent.getCount() > 0 && sent.getItemAtPosition(0) instanceof GJMessagePost));
        assertEquals("望京两居室 精装修 近地铁", ((GJMessagePost) sent.getItemAtPosition(0)).getValueByName("title"));
    }

    // [jobs-7] My résumés: the expanded card's 公开, 免费刷新 and 删除 reach the server; the reloaded list shows each
    @Test
    public void resumeCardActionsChangeTheHeldResume() {
        GJApplication.cachedObject = new Object();
        // A mutable map so the server can change the status in place; status 2 shows as 已保密 and 1
        // as 已公开, as resumeCardVisibilitySwitchesBackAndForth checks.
        JobsData.of(server.getStore()).resumes().add(new HashMap<>(Map.of("user_id", "1004", "id", "70004", "puid", "70004",
                "title", "求职厨师 持证上岗", "category", 3, "major_category", 2, "city_code", 12, "listing_status", 5, "status", 2)));
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1004", "cook", "s1", "t1", "w1");
        MyWantedJob activity = Robolectric.buildActivity(MyWantedJob.class, new Intent()).setup().get();
        ListView list = activity.firstFragment.getView().findViewById(R.id.list_view);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 3));
        View card = list.getAdapter().getView(1, null, list);
        // Pressing resumeCard expands the card so that its action buttons can be pressed.
        card.findViewById(R.id.resumeCard).performClick();
        // resumeDelete is the press that switches visibility here, turning status 2 into 1.
        card.findViewById(R.id.resumeDelete).performClick();
        // the answer's success path (message 32) writes the fragment's hidden status line
        TextView answered = activity.firstFragment.getView().findViewById(R.id.status_text);
        assertTrue(TestServer.waitFor(() -> answered.getText().length() > 0));
        // resumeRefresh asks the server for a refresh, and success shows the 刷新成功 toast.
        card.findViewById(R.id.resumeRefresh).performClick();
        assertTrue(TestServer.waitFor(() -> "刷新成功".equals(toastText())));
        // A fresh getView for row 1 reads the reloaded list, which must now show 已公开 from the
        // earlier switch.
        assertTrue(TestServer.waitFor(() -> "已公开".equals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.resumePublicText)).getText().toString())));
        // resumeVisibility raises the confirm dialog, and its positive button sends the delete.
        card.findViewById(R.id.resumeVisibility).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the list drops from 3 rows to 2 and the toast reads 删除成功！.
        assertTrue(TestServer.waitFor(() -> "删除成功！".equals(toastText()) && list.getAdapter().getCount() == 2));
    }

    // [jobs-7] My résumés: the card's 公开/保密 switches the held résumé and its word, and a second press switches it back
    @Test
    public void resumeCardVisibilitySwitchesBackAndForth() {
        GJApplication.cachedObject = new Object();
        // Starts at status 1 (已公开); the test keeps this map so it can read the status the server
        // writes back into it.
        Map<String, Object> held = new HashMap<>(Map.of("user_id", "1005", "id", "70005", "puid", "70005",
                "title", "求职保安 夜班", "category", 3, "major_category", 2, "city_code", 12, "listing_status", 5, "status", 1));
        JobsData.of(server.getStore()).resumes().add(held);
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1005", "guard", "s1", "t1", "w1");
        MyWantedJob activity = Robolectric.buildActivity(MyWantedJob.class, new Intent()).setup().get();
        ListView list = activity.firstFragment.getView().findViewById(R.id.list_view);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 3));
        // Each pair is the word expected after a press and the status the held map must then
        // carry: 1 goes to 2 with 已保密, then 2 goes back to 1 with 已公开.
        for (String[] press : new String[][] {{"已保密", "2"}, {"已公开", "1"}}) {
            // Row 1 is rebuilt with getView on each pass, so the press and the check both use the
            // reloaded data rather than an older view.
            list.getAdapter().getView(1, null, list).findViewById(R.id.resumeDelete).performClick();
            assertTrue(TestServer.waitFor(() -> press[0].equals(((TextView) list.getAdapter().getView(1, null, list)
                    .findViewById(R.id.resumePublicText)).getText().toString())));
            // String.valueOf makes the comparison hold whether status is kept as the seeded number
            // or as text.
            assertEquals(press[1], String.valueOf(held.get("status")));
        }
    }

    // [jobs-7] Submitted résumés: once the screen is recreated (a rotation), choosing the tab reloads the list it shows
    @Test
    public void submittedTabReloadsAfterRecreate() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1006", "u1006", "s1", "t1", "w1");
        // Map.of rows are equal by content, so the finally block can remove them by value.
        Map<String, Object> first = Map.of("findjob_user_id", "1006", "wanted_id", "50002");
        Map<String, Object> second = Map.of("findjob_user_id", "1006", "wanted_id", "50003");
        JobsData.of(server.getStore()).applications().add(first);
        try {
            // recreate() rebuilds the activity, as a rotation would, before the test looks at it.
            MyWantedJob activity = Robolectric.buildActivity(MyWantedJob.class, new Intent()).setup().recreate().get();
            // After recreate, the submitted list is looked up through the activity rather than
            // through secondFragment.
            ListView sent = activity.findViewById(R.id.post_list);
            assertTrue(TestServer.waitFor(() -> posts(sent) == 1));
            // The second application is added while the screen is open; the tab press must reload
            // the list, and two posts are then awaited.
            JobsData.of(server.getStore()).applications().add(second);
            activity.findViewById(R.id.tab_submit_record).performClick();
            assertTrue(TestServer.waitFor(() -> posts(sent) == 2));
        } finally {
            JobsData.of(server.getStore()).applications().remove(first);
            JobsData.of(server.getStore()).applications().remove(second);
        }
    }

    // [jobs-7] Submitted résumés: after the next page, a press past the last one and coming back to the tab show the first page afresh
    @Test
    public void submittedTabReloadShowsFirstPageAfterNextPage() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1007", "u1007", "s1", "t1", "w1");
        // Eleven equal applications to 50001, one more than the 10 posts on the first page, so the
        // next page adds exactly one.
        List<Map<String, Object>> sentJobs = new ArrayList<>(Collections.nCopies(11, Map.of("findjob_user_id", "1007", "wanted_id", "50001")));
        JobsData.of(server.getStore()).applications().addAll(sentJobs);
        try {
            MyWantedJob activity = Robolectric.buildActivity(MyWantedJob.class, new Intent()).setup().get();
            activity.findViewById(R.id.tab_submit_record).performClick();
            ListView sent = activity.secondFragment.getView().findViewById(R.id.post_list);
            assertTrue(TestServer.waitFor(() -> posts(sent) == 10));
            // The last list row is the more row; child 0 of its moreView is the control that loads
            // the next page.
            View more = ((ViewGroup) sent.getAdapter().getView(sent.getCount() - 1, null, sent).findViewById(R.id.moreView)).getChildAt(0);
            more.performClick();
            assertTrue(TestServer.waitFor(() -> posts(sent) == 11));
            // A second press comes after the last page, when nothing more is left to load.
            more.performClick();
            // Leaving the submit tab and coming back must show the first page of 10 again, not the
            // 11 gathered.
            activity.findViewById(R.id.tab_my_resume).performClick();
            activity.findViewById(R.id.tab_submit_record).performClick();
            assertTrue(TestServer.waitFor(() -> posts(sent) == 10));
        } finally {
            // removeAll drops every entry equal to the shared map, which covers all eleven copies.
            JobsData.of(server.getStore()).applications().removeAll(sentJobs);
        }
    }

    // [jobs-8] Who downloaded my résumé: the list's message row (no data) is shown as a text row
    @Test
    public void downloadedCompanyListShowsItsMessageRow() {
        JobsDownloadResumeCompanyListAdapter adapter = new JobsDownloadResumeCompanyListAdapter(RuntimeEnvironment.getApplication());
        // A Vector holding a String instead of a post serves as the message row, and the adapter
        // must still show it in textview.
        adapter.setContent(new Vector<>(List.of("抱歉，没有相关信息")));
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("抱歉，没有相关信息", ((TextView) row.findViewById(R.id.textview)).getText().toString());
    }

    /**
     * Counts only GJMessagePost items, so other rows such as the trailing more row are skipped: 10
     * posts plus the more row count as 10.
     */
    private static int posts(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            n += list.getItemAtPosition(i) instanceof GJMessagePost ? 1 : 0;
        }
        return n;
    }

    private static String toastText() {
        // Null until a toast has been shown; otherwise the text of that toast's toastText view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    // [jobs-8] Company detail from "who viewed my résumé"
    @Test
    public void companyThatViewedResumeOpensItsPage() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1002", "seeker", "s1", "t1", "w1");
        MyWantedJob activity = Robolectric.buildActivity(MyWantedJob.class, new Intent()).setup().get();
        // The interview tab shows thirdFragment, whose list_view holds the companies for user
        // 1002.
        activity.findViewById(R.id.tab_interview).performClick();
        ListView list = activity.thirdFragment.getView().findViewById(R.id.list_view);
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof GJMessagePost));
        // The list must be shown on screen after the tab press, not just filled.
        assertTrue(list.isShown());
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started Intent is built into CompanyIntroduceDetailActivity, whose description text
        // is checked.
        CompanyIntroduceDetailActivity company = Robolectric.buildActivity(CompanyIntroduceDetailActivity.class, intent).setup().get();
        assertEquals("专注二手房买卖十年", ((TextView) company.findViewById(R.id.descriptionText)).getText().toString());
    }

    // [jobs-7] open a résumé
    @Test
    public void resumeRowOpensItsContent() {
        GJApplication.cachedObject = new Object();
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        MyWantedJob activity = Robolectric.buildActivity(MyWantedJob.class, new Intent()).setup().get();
        // FragmentResume is added by hand into the activity's content view rather than reached
        // through a tab.
        FragmentResume resumes = new FragmentResume();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, resumes).commit();
        // executePendingTransactions runs the commit now, so mView exists when the list is looked
        // up.
        activity.getSupportFragmentManager().executePendingTransactions();
        ListView list = resumes.mView.findViewById(R.id.resume_list);
        // More than two rows are awaited before row 1 is clicked; its content screen must show
        // 求职销售 三年经验, the title row 1 of the first tab also shows.
        assertTrue(TestServer.waitFor(() -> list.getCount() > 2));
        shadowOf(list).performItemClick(1);
        MemberCenterPostContentActivity content = Robolectric.buildActivity(MemberCenterPostContentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The title is read only after smsPost has been set on the content screen.
        assertTrue(TestServer.waitFor(() -> content.smsPost != null));
        TextView title = content.findViewById(R.id.content_scroll_view).findViewById(R.id.content_text);
        assertEquals("求职销售 三年经验", title.getText().toString());
    }
}
