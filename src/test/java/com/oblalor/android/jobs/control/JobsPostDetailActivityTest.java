/*
 * Checks the job detail screen and the pages it leads to, against a stub server holding post
 * 60001, whose relatedPosts carry three recommended jobs. The open helpers bind the phone service,
 * log a user in, pass the post through AppDataCache, and wait until the server has seen a
 * GetPostByPuid call. Every test therefore starts from a detail screen already filled from the
 * server. Applying as 1001 sends that user's résumé 70001, while 1002 is asked to create a résumé
 * and sends nothing. The older content page and the recommended list are built from Intents the
 * detail screen or its helpers produce.
 */
package com.oblalor.android.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.datamodel.GJMessagePostItem;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.ui.JobsPostContentAdapter;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.ui.ActionSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.JobsData;
import stubserver.Json;
import stubserver.StubServer;

/** Job detail: the post the server holds, and applying to it with one of the user's résumés. */
@RunWith(RobolectricTestRunner.class)
public class JobsPostDetailActivityTest {
    /**
     * One server serves every test in the class, and posts added to its store stay there for later
     * tests.
     */
    private static StubServer server;
    /**
     * JOB is parsed once into a mutable map: startServer adds relatedPosts to it before storing
     * it, and the same fields are written into each opened Intent.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> JOB = (Map<String, Object>) Json.parse("{\"puid\":\"60001\",\"id\":\"60001\","
            + "\"title\":\"招聘销售代表\",\"CategoryId\":\"2\",\"major_category\":\"2\",\"city_index\":\"12\",\"company_id\":\"9001\","
            + "\"company_name\":\"安居房产\",\"person\":\"李经理\",\"phone\":\"13800000002\",\"user_id\":\"2001\",\"description\":\"负责客户开发\"}");

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        // The related posts keep this order, so index 2 is 60004, the puid
        // recommendedJobsOpenTheirDetail expects.
        List<Map<String, String>> related = List.of(Map.of("puid", "60002", "title", "招聘司机"),
                Map.of("puid", "60003", "title", "招聘客服"), Map.of("puid", "60004", "title", "招聘保安"));
        // relatedPosts is stored inside the post as a JSON string, not as a nested list.
        JOB.put("relatedPosts", Json.write(related));
        server.getStore().posts().add(JOB);
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static JobsPostDetailActivity open(String userId) throws Exception {
        return open(userId, JOB);
    }

    /**
     * Returns the detail screen only once the server has been asked for the post and the contact
     * person reads 李经理; any job passed in must keep JOB's person for this check to pass.
     */
    private static JobsPostDetailActivity open(String userId, Map<String, Object> job) throws Exception {
        GJApplication.cachedObject = new Object();
        Application app = RuntimeEnvironment.getApplication();
        // The host hands bindService the phone service's binder, as Android does.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GJPhoneService.class),
                Robolectric.buildService(GJPhoneService.class).create().get().onBind(null));
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), userId, "agent01", "s1", "t1", "w1");
        // extra_post carries only the key that AppDataCache.putObject returns; the post is rebuilt
        // from Json.write output, so the activity's GJMessagePost has the same fields the server
        // holds.
        Intent intent = new Intent().putExtra("extra_category_id", 2).putExtra("extra_from", 1)
                .putExtra("extra_post", AppDataCache.putObject(new GJMessagePost(new JSONObject(Json.write(job)))));
        JobsPostDetailActivity activity = Robolectric.buildActivity(JobsPostDetailActivity.class, intent).setup().get();
        // The activity asks the server for the post by puid, and the helper waits for that call to
        // appear in the store's recorded calls.
        assertTrue(TestServer.waitFor(() -> server.getStore().calls().stream().anyMatch(c -> c.startsWith("GetPostByPuid"))));
        TextView person = activity.findViewById(R.id.contactPersonText);
        assertEquals("李经理", person.getText().toString());
        return activity;
    }

    // [jobs-3] Job detail, apply with a résumé
    @Test
    public void applyWithResumeReachesServer() throws Exception {
        // As user 1001, pressing favoriteLayout starts an application, which first raises an
        // ActionSheetDialog for choosing a résumé.
        open("1001").findViewById(R.id.favoriteLayout).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionSheetDialog));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button)).performClick();
        // The store's applications list is read live, so the wait below sees the row the server
        // adds.
        List<Map<String, Object>> sent = JobsData.of(server.getStore()).applications();
        assertTrue(TestServer.waitFor(() -> sent.size() == 1));
        // 70001 is user 1001's résumé and 60001 is the opened job.
        assertEquals("70001", sent.get(0).get("findjob_id"));
        assertEquals("60001", sent.get(0).get("wanted_id"));
    }

    @Test
    public void userWithoutResumeIsAskedToCreateOne() throws Exception {
        open("1002").findViewById(R.id.favoriteLayout).performClick();
        // As user 1002 the same press ends in an alert asking to create a résumé, and no
        // application may then name 1002.
        assertTrue(TestServer.waitFor(() -> "您还没有任何简历，快去创建吧！".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertTrue(JobsData.of(server.getStore()).applications().stream().noneMatch(a -> "1002".equals(a.get("findjob_user_id"))));
    }

    // [jobs-3] The older native job page lists the post's rows
    @Test
    public void olderJobPageListsThePost() throws Exception {
        // Reuses the detail screen's Intent, so the older page gets the same category, from value
        // and extra_post key.
        JobsPostContentActivity page = Robolectric.buildActivity(JobsPostContentActivity.class, open("1001").getIntent()).setup().get();
        ListView list = page.findViewById(R.id.jobs_content_body_listview);
        // Row 0 holds the title and row 2 a field containing the description.
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.textview);
        assertEquals("招聘销售代表", title.getText().toString());
        TextView field = list.getAdapter().getView(2, null, list).findViewById(R.id.textview);
        assertTrue(field.getText().toString().contains("负责客户开发"));
    }

    // [jobs-3] The older job page's gallery hands the image viewer full addresses for relative image paths
    @Test
    public void olderJobPageGalleryOpensFullImageUrls() throws Exception {
        // A plain Activity hosts the adapter, so neither the server nor the detail screen is
        // involved.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GJMessagePost post = new GJMessagePost(new JSONObject("{\"image_count\":\"1\",\"ThumbImageUrls\":\"gjfs01/a.jpg\"}"));
        JobsPostContentAdapter adapter = new JobsPostContentAdapter(page, post, true);
        // A single TYPE_IMAGE item makes row 0 the gallery for the post's one relative thumbnail
        // path.
        adapter.setContents(new Vector<>(List.of(new GJMessagePostItem(GJMessagePostItem.TYPE_IMAGE))));
        View gallery = adapter.getView(0, null, new ListView(page));
        ((ViewGroup) gallery.findViewById(R.id.image_container)).getChildAt(0).performClick();
        // The viewer receives only a key; the list of image addresses is read back from DataCore
        // under it, and the relative path must come back with the image host prefixed.
        String key = shadowOf(page).getNextStartedActivity().getStringExtra("key");
        assertEquals(List.of("http://img.cdn.example/gjfs01/a.jpg"), DataCore.get(key, false));
    }

    // [jobs-4] Other recommended jobs
    @Test
    public void recommendedJobsOpenTheirDetail() throws Exception {
        JobsPostDetailActivity detail = open("1001");
        // recommendMoreLayout starts RecommendJobsActivity, which the test then builds from that
        // Intent.
        detail.findViewById(R.id.recommendMoreLayout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        RecommendJobsActivity activity = Robolectric.buildActivity(RecommendJobsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.recommend_list);
        // One row for each of the three relatedPosts entries.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2);
        assertEquals("60004", shadowOf(activity).getNextStartedActivity().getStringExtra("puid"));
    }

    // [jobs-3] a recommended job with no district or street leaves its place row empty, without "null"
    @Test
    public void recommendedJobWithoutDistrictShowsNoNull() throws Exception {
        // A copy, so removing relatedPosts and changing puid leave JOB untouched for the other
        // tests; it keeps JOB's person, which open asserts.
        Map<String, Object> job = new HashMap<>(JOB);
        job.remove("relatedPosts");
        job.putAll(Map.of("puid", "60005", "id", "60005"));
        // Stored under its own puid 60005 so the server can answer GetPostByPuid for it.
        server.getStore().posts().add(job);
        JobsPostDetailActivity detail = open("1001", job);
        // Waits for the second recommended item to appear; its location text must then be empty.
        assertTrue(TestServer.waitFor(() -> detail.findViewById(R.id.recommendItem2Layout).getVisibility() == View.VISIBLE));
        assertEquals("", ((TextView) detail.findViewById(R.id.recommendItem2Location)).getText().toString());
    }

    @Test
    public void callAsksThenDialsTheJobPhone() throws Exception {
        JobsPostDetailActivity detail = open("1001");
        detail.findViewById(R.id.callPhoneLayout).performClick();
        // The call button first shows an alert whose message is the post's phone number.
        assertEquals("13800000002", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the positive button run before the dial
        // Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13800000002", call.getDataString());
    }
}
