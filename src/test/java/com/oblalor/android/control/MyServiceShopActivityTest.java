/*
 * Checks that a service-store publish leads to the user's shop page. A bare GJActivity starts the
 * publish launcher, which opens the service form. The test fills in the form and confirms it, and
 * the form then starts the shop activity. The shop lists the new post under its headers. The
 * @After method undoes the launcher's global changes.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.config.ConfigFlags;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.control.PubPublishLauncher;
import com.oblalor.android.publish.control.PubServiceTemplateActivity;
import com.oblalor.android.publish.control.PubTemplateActivityTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The shop page a store opened from the member centre leads to. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceShopActivityTest {
    /**
     * Shared by the class; it takes the publish and serves the shop's posts.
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

    /** The launcher sets a shared flag; the category list is cached app-wide. */
    @After
    public void clearPublishing() {
        // Runs after each test, so the next test does not start with cached category nodes or in
        // test mode.
        DataUtils.deleteObjectByKey("last_category_nodes");
        ConfigFlags.testMode = false;
    }

    // [control-35] my shop page after a service-store publish
    @Test
    public void publishedStoreLeadsToMyShop() throws Exception {
        GJApplication.cachedObject = new Object();
        // The current city must be set before the launcher runs.
        DataUtils.setCurrentCity(new City("12", "北京", 0, 12));
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "u1001", "s1", "t1", "w1");
        // A bare activity is enough as the launcher's host; the launcher starts the form from it.
        GJActivity host = Robolectric.buildActivity(GJActivity.class).setup().get();
        new PubPublishLauncher(host, 5, 1, 2).startPublish();
        // peek leaves the intent in the queue, so getNextStartedActivity below still gets it.
        assertTrue(TestServer.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        PubServiceTemplateActivity form = Robolectric.buildActivity(PubServiceTemplateActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The spinner is inside the service_minor field of the form.
        Spinner kind = form.findViewById(R.id.service_minor).findViewById(R.id.custom_spinner);
        // The spinner's entries are loaded later, so the test waits for its adapter.
        assertTrue(TestServer.waitFor(() -> kind.getAdapter() != null));
        // Calling the listener directly selects entry 1, the second one, just as a user's choice
        // would.
        kind.getOnItemSelectedListener().onItemSelected(kind, kind.getAdapter().getView(1, null, kind), 1, 1);
        // Title, contact person and phone are typed into each field's inputEditText.
        PubTemplateActivityTest.type(form, R.id.service_title, R.id.inputEditText, "安心搬家");
        PubTemplateActivityTest.type(form, R.id.service_person, R.id.inputEditText, "孙师傅");
        PubTemplateActivityTest.type(form, R.id.service_phone, R.id.inputEditText, "13611112222");
        form.findViewById(R.id.template_btn_confirm).performClick();
        // The confirm click publishes in the background, so the test waits for the next activity
        // to start.
        assertTrue(TestServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent shop = shadowOf(form).getNextStartedActivity();
        assertEquals(MyServiceShopActivity.class.getName(), shop.getComponent().getClassName());
        MyServiceShopActivity a = Robolectric.buildActivity(MyServiceShopActivity.class, shop).setup().get();
        assertEquals("我的店铺", ((TextView) a.findViewById(R.id.center_text)).getText().toString());
        // The shop content shows only after the shop data has loaded.
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE));
        ListView list = a.findViewById(R.id.post_list_view);
        // getAdapter includes the header rows, so getHeaderViewsCount is the position of the first
        // post.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The first post's title is the one typed into the form.
        assertEquals("安心搬家", ((TextView) row.findViewById(R.id.post_title)).getText().toString());
    }
}
