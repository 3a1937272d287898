/*
 * Robolectric tests that start a category-5 publish from a launcher on a bare host activity,
 * against a stub server started once for the class. The shared launch helper sets the city, saves
 * a login for the given user id and clears test mode before calling startPublish. One test follows
 * the started intent into PubServiceTemplateActivity, picks a store kind, fills the fields and
 * checks the map the server stored. The other expects user 4242 to get an alert and no started
 * screen. After each test the cached category nodes and test mode are reset.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.config.ConfigFlags;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Opening a convenience-service store: permission check, store category, publishing. */
@RunWith(RobolectricTestRunner.class)
public class PubServiceTemplateActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server lives for the whole class and its store keeps every post, so tests count
        // posts before acting instead of assuming an empty store.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** Starts publishing in category 5 as the signed-in user; the launcher's host screen. */
    private static GJActivity launch(String user) throws Exception {
        GJApplication.cachedObject = new Object();
        DataUtils.setCurrentCity(new City("12", "北京", 0, 12));
        // The login name is derived from the id, so user "1001" is saved as "u1001"; the other
        // four values are fixed for every launch.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), user, "u" + user, "s1", "t1", "w1");
        ConfigFlags.testMode = false;
        GJActivity host = Robolectric.buildActivity(GJActivity.class).setup().get();
        // Category 5 here is what the form later sends back as CategoryId "5".
        new PubPublishLauncher(host, 5, 1, 3).startPublish();
        return host;
    }

    /** The launcher marks an open publish screen in a shared flag; the category list is cached app-wide. */
    @After
    public void clearPublishing() {
        DataUtils.deleteObjectByKey("last_category_nodes");
        ConfigFlags.testMode = false;
    }

    // [publish-5] Publish a convenience-service store
    @Test
    public void publishesStoreOfChosenCategory() throws Exception {
        GJActivity host = launch("1001");
        // The form is started only after the launcher's check finishes, so the test polls with
        // peek, which leaves the intent queued, before taking it with get.
        assertTrue(TestServer.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent form = shadowOf(host).getNextStartedActivity();
        assertEquals(PubServiceTemplateActivity.class.getName(), form.getComponent().getClassName());
        PubServiceTemplateActivity a = Robolectric.buildActivity(PubServiceTemplateActivity.class, form).setup().get();
        // The form is built from a server template, so the test polls until its layout is visible
        // before looking up rows in it.
        assertTrue(TestServer.waitFor(() -> a.formLayout != null && a.formLayout.isShown()));
        Spinner kind = a.findViewById(R.id.service_minor).findViewById(R.id.custom_spinner);
        assertTrue(TestServer.waitFor(() -> kind.getAdapter() != null));
        // the selection callback as the spinner gives it once its row is laid out
        kind.getOnItemSelectedListener().onItemSelected(kind, kind.getAdapter().getView(1, null, kind), 1, 1);
        PubTemplateActivityTest.type(a, R.id.service_title, R.id.inputEditText, "安心搬家");
        PubTemplateActivityTest.type(a, R.id.service_person, R.id.inputEditText, "孙师傅");
        PubTemplateActivityTest.type(a, R.id.service_phone, R.id.inputEditText, "13611112222");
        // The new post will sit at index before in the store list, which the get below relies on.
        int before = server.getStore().posts().size();
        a.findViewById(R.id.template_btn_confirm).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().posts().size() > before));
        Map<String, Object> post = server.getStore().posts().get(before);
        assertEquals("安心搬家", post.get("title"));
        assertEquals("102", post.get("minor_category_id"));
        assertEquals("5", post.get("CategoryId"));
    }

    @Test
    public void unknownUserIsRefused() throws Exception {
        GJActivity host = launch("4242");
        // The refusal is shown as an alert on the host, and no form intent is started.
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
