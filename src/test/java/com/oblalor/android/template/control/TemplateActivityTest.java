/*
 * Exercises TemplateActivity, the publish form built from a template and the server's options,
 * against a stub server. open sets the city and a saved login, launches category 7 with
 * subcategory 1, and waits for four input rows. type fills one row's input between a focus request
 * and a focus clear. The tests post a filled form and check its title, check that the part-time
 * résumé tab writes its own cache file, and check that a bad phone or an empty title keeps the
 * form from being ready.
 */
package com.oblalor.android.template.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.File;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The older XML-template publish form: the form built from the bundled template and the server's options. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static TemplateActivity open() {
        GJApplication.cachedObject = new Object();
        DataUtils.setCurrentCity(new City("12", "北京", 0, 12));
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra(TemplateActivity.EXTRA_CATEGORYID, 7).putExtra(TemplateActivity.EXTRA_SUBCATEGORYID, 1);
        TemplateActivity a = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        // The rows appear only after the server answers, so the form counts as open once the group
        // holds four children; the tests use row 0 as the title and row 3 as the phone.
        assertTrue(TestServer.waitFor(() -> rows(a).getChildCount() == 4));
        return a;
    }

    private static ViewGroup rows(TemplateActivity a) {
        return a.findViewById(R.id.page_publish_ui_component_group);
    }

    private static void type(TemplateActivity a, int row, String text) {
        EditText input = rows(a).getChildAt(row).findViewById(R.id.ui_component_input);
        // The input is focused, filled and then unfocused, so any work tied to leaving the field
        // runs as it would for a user.
        input.requestFocus();
        input.setText(text);
        input.clearFocus();
    }

    // [publish-15] Old-engine XML-template publish form
    @Test
    public void publishesFromXmlTemplate() {
        TemplateActivity a = open();
        type(a, 0, "望京整租两居");
        type(a, 1, "5200");
        type(a, 2, "赵先生");
        type(a, 3, "13700001234");
        // Counting the stored posts first lets the wait below notice the new one and find it at
        // index before.
        int before = server.getStore().posts().size();
        a.findViewById(R.id.ui_component_free_button).performClick();
        // The first click is followed by a wait until DataCore's UUID differs from
        // DevConfig.DEFAULT_UUID; only then is the button clicked again and a new post expected.
        assertTrue(TestServer.waitFor(() -> !DevConfig.DEFAULT_UUID.equals(DataCore.getUUID(a))));
        a.findViewById(R.id.ui_component_free_button).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().posts().size() > before));
        Map<String, Object> post = server.getStore().posts().get(before);
        assertEquals("望京整租两居", post.get("title"));
    }

    // The part-time résumé tab keeps its job classes in its own cache file, not in the full-time one
    @Test
    public void partTimeTabCachesItsOwnJobClasses() {
        // Both résumé categories, 11 and 8, are registered so the check below can tell the
        // part-time file for 8 from the full-time one for 11.
        DataCore.getLastCategoriesVersion().add(new GJCategroyVersion("1", 11, "全职简历", false, true));
        DataCore.getLastCategoriesVersion().add(new GJCategroyVersion("1", 8, "兼职简历", false, true));
        GJApplication.cachedObject = new Object();
        DataUtils.setCurrentCity(new City("12", "北京", 0, 12));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra(TemplateActivity.EXTRA_CATEGORYID, -5).putExtra("jobContentId", 8)
                .putExtra(TemplateActivity.EXTRA_FROM_TYPE, TemplateActivity.EXTRA_FROM_TYPE_JOBCONTENT);
        TemplateActivity a = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        File dir = a.getDir("post_acategories", 0);
        // The cache file's name ends in the job content id, so post_resume_data8 must fill while
        // post_resume_data11 must never be created.
        assertTrue(TestServer.waitFor(() -> new File(dir, "post_resume_data8").length() > 0));
        assertFalse(new File(dir, "post_resume_data11").exists());
    }

    @Test
    public void wrongPhoneOrEmptyTitleIsNotPosted() {
        TemplateActivity a = open();
        type(a, 1, "5200");
        type(a, 2, "赵先生");
        // A five-digit phone shows row 3's error text and leaves the form not ready; a full number
        // hides the error, but the empty title still blocks the post until row 0 is filled.
        type(a, 3, "12345");
        assertEquals(View.VISIBLE, rows(a).getChildAt(3).findViewById(R.id.ui_component_error_text).getVisibility());
        assertFalse(TemplateManager.getInstance(a).isPostReady());
        type(a, 3, "13700001234");
        assertEquals(View.GONE, rows(a).getChildAt(3).findViewById(R.id.ui_component_error_text).getVisibility());
        assertFalse(TemplateManager.getInstance(a).isPostReady());
        type(a, 0, "望京整租两居");
        assertTrue(TemplateManager.getInstance(a).isPostReady());
    }
}
