/*
 * Checks the jobs favourites screen and its row adapter under Robolectric, against a stub server
 * started once for the class. startServer seeds two favourites for login id 1001, and
 * openAndDeleteFavourite logs in as 1001. Its list should therefore hold exactly those two, and
 * deleting one must leave one, both on screen and in the server's store. The three adapter tests
 * build JobsPostListCursorAdapter directly and call prepareItemViews before getView.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.jobs.ui.JobsPostListCursorAdapter;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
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

/** Jobs favourites: the user's favourites from the server; a row opens the job, delete asks first. */
@RunWith(RobolectricTestRunner.class)
public class JobsCollectActivityTest {
    /**
     * One server serves every test in the class, and its store is shared, so anything a test
     * changes there is seen by the tests that run after it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // favorites() hands back the store's own list, so adding to it changes what the server
        // answers with; both rows use loginId 1001, the id the activity test logs in with.
        List<Map<String, String>> favorites = JobsData.of(server.getStore()).favorites();
        favorites.add(Map.of("favorite_id", "1", "loginId", "1001", "puid", "50001"));
        favorites.add(Map.of("favorite_id", "2", "loginId", "1001", "puid", "50002"));
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [jobs-10] The jobs cursor list shows a résumé row (category 11) with its title, price and area
    @Test
    public void cursorListShowsResumeRow() throws Exception {
        // Built with a null cursor, so the row can only come from the post added through
        // addBufferedPosts.
        JobsPostListCursorAdapter adapter = new JobsPostListCursorAdapter((Context) RuntimeEnvironment.getApplication(), null, 0);
        adapter.setCategoryId(11);
        adapter.prepareItemViews();
        adapter.addBufferedPosts(List.of(new GJMessagePost(new JSONObject("{\"title\":\"求职厨师\",\"price\":\"5000元\"}"))));
        View row = adapter.getView(0, null, null);
        assertEquals("求职厨师", ((TextView) row.findViewById(R.id.item_title_text_view)).getText().toString());
        assertEquals("5000元", ((TextView) row.findViewById(R.id.item_wage_text_view)).getText().toString());
    }

    // [jobs-10] In the jobs cursor list, a row's delete icon names its own row, and a reused row shows its job's head count
    @Test
    public void cursorListDeleteIconNamesItsRow() throws Exception {
        JobsPostListCursorAdapter adapter = new JobsPostListCursorAdapter((Context) RuntimeEnvironment.getApplication(), null, 0);
        adapter.prepareItemViews();
        adapter.addBufferedPosts(List.of(new GJMessagePost(new JSONObject("{}")), new GJMessagePost(new JSONObject("{\"need_num\":\"3\"}"))));
        // Row 0's view is passed back as convertView for position 1, so the assertions check that
        // a reused row is retagged "1" on its delete icon and shows need_num, which only the
        // second post carries.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("1", row.findViewById(R.id.detele_image_view).getTag());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_need_num).getVisibility());
    }

    // [jobs-10] The jobs cursor list still gives a row for a cached post that cannot be read back
    @Test
    public void cursorListGivesRowForUnreadableCursorRow() {
        // The cursor has only an id and the PostCache all-values column, and its bytes are not a
        // readable post; the test asks only that getView still returns a view.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", PostCache.Columns.ALL_VALUES });
        cursor.addRow(new Object[] { 1, new byte[] { 1, 2, 3 } });
        JobsPostListCursorAdapter adapter = new JobsPostListCursorAdapter((Context) RuntimeEnvironment.getApplication(), cursor, 0);
        adapter.prepareItemViews();
        assertNotNull(adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication())));
    }

    // [jobs-10] Jobs favourites with delete
    @Test
    public void openAndDeleteFavourite() {
        // Each activity test sets the static cachedObject to a fresh object before building the
        // activity.
        GJApplication.cachedObject = new Object();
        // Logs in as user 1001, the loginId of both seeded favourites.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        JobsCollectActivity activity = Robolectric.buildActivity(JobsCollectActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // The list is filled by a request to the stub server, so the test waits until the adapter
        // holds both favourites and at least two rows are laid out before clicking one.
        assertTrue(TestServer.waitFor(() -> activity.listAdapter.getCount() == 2 && list.getChildCount() >= 2));
        // Clicking position 1 must start JobsPostDetailActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobsPostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // right_text_btn switches the list into its delete mode, in which rows show their
        // RemoveLinearLayout.
        activity.findViewById(R.id.right_text_btn).performClick();
        TestServer.waitFor(() -> list.getChildAt(0).findViewById(R.id.RemoveLinearLayout).isShown());
        list.getChildAt(0).findViewById(R.id.RemoveLinearLayout).performClick();
        // The delete goes ahead only after the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success needs both the adapter dropping to one row and a toast whose toast_textview
        // reads cancel_collect_success.
        assertTrue(TestServer.waitFor(() -> activity.listAdapter.getCount() == 1 && activity.getString(R.string.cancel_collect_success)
                .equals(String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText()))));
        // The server's store must also have lost one of the two seeded favourites.
        assertEquals(1, JobsData.of(server.getStore()).favorites().size());
    }
}
