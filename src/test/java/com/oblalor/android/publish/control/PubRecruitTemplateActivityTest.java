/*
 * Robolectric tests for the job recruitment form, opened the way PubPublishLauncher opens it:
 * logged in as a given user, for category 2, with a job SubCategory whose phoneAuth value decides
 * whether the form asks for SMS phone verification. open() waits until the template has loaded and
 * the form shows, fill() types the required fields for user 1001, and publish() submits and
 * returns the post the stub server stored. A user the server holds without a company gets a
 * company form first, and the job form only after it.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.jobs.data.SubCategory;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Publishing a job recruitment once the server grants the authority, verifying the phone by SMS code when the job asks. */
@RunWith(RobolectricTestRunner.class)
public class PubRecruitTemplateActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    /** The recruit form for a job picked in the jobs list, as PubPublishLauncher opens it, filled in. */
    private static PubRecruitTemplateActivity open(String userId, int phoneAuth) throws Exception {
        GJApplication.cachedObject = new Object();
        DataUtils.setCurrentCity(new City("12", "北京", 0, 12));
        // Saves login values for userId, so the form loads and publishes as that user.
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), userId, "agent01", "s1", "t1", "w1");
        // phoneAuth is spliced into the job JSON: 1 makes the form show the phone verification
        // row, and 0 leaves it out.
        SubCategory job = new SubCategory(new JSONObject("{\"majorScriptIndex\":3,\"tag\":301,\"name\":\"销售代表\",\"phoneAuth\":" + phoneAuth + "}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubRecruitTemplateActivity.class)
                .putExtra("categoryid", 2).putExtra("fromType", 2).putExtra("fulltime_three_category", job);
        PubRecruitTemplateActivity a = Robolectric.buildActivity(PubRecruitTemplateActivity.class, intent).setup().get();
        // Fields can be typed only once the template data has arrived and the form is visible.
        assertTrue(TestServer.waitFor(() -> a.templateData != null && a.formLayout.isShown()));
        return a;
    }

    private static PubRecruitTemplateActivity fill(int phoneAuth) throws Exception {
        PubRecruitTemplateActivity a = open("1001", phoneAuth);
        PubTemplateActivityTest.type(a, R.id.recruit_title, R.id.inputEditText, "招聘销售代表");
        PubTemplateActivityTest.type(a, R.id.recruit_company, R.id.inputEditText, "望京商贸");
        PubTemplateActivityTest.type(a, R.id.recruit_person, R.id.inputEditText, "王经理");
        PubTemplateActivityTest.type(a, R.id.recruit_phone, R.id.inputEditText, "13912345678");
        return a;
    }

    /**
     * Every publish is checked for the typed title and CategoryId "2". The stored post is the last
     * one appended.
     */
    private Map<String, Object> publish(PubRecruitTemplateActivity a) {
        List<Map<String, Object>> posts = server.getStore().posts();
        int before = posts.size();
        a.findViewById(R.id.template_btn_post).performClick();
        assertTrue(TestServer.waitFor(() -> posts.size() > before));
        Map<String, Object> post = posts.get(posts.size() - 1);
        assertEquals("招聘销售代表", post.get("title"));
        assertEquals("2", post.get("CategoryId"));
        return post;
    }

    // [publish-4] Publish a job recruitment with phone verification
    @Test
    public void refusesWrongSmsCodeThenPublishesWithVerifiedPhone() throws Exception {
        PubRecruitTemplateActivity a = fill(1);
        ((EditText) a.findViewById(R.id.phone_input)).setText("13812345678");
        a.findViewById(R.id.get_code_button).performClick();
        // The server records the code it issues under the phone number, so the test can read it
        // back later.
        assertTrue(TestServer.waitFor(() -> server.getStore().house().smsCodes.containsKey("13812345678")));
        int before = server.getStore().posts().size();
        ((EditText) a.findViewById(R.id.code_input)).setText("000000");
        a.findViewById(R.id.template_btn_post).performClick();
        // After the wrong code, the test waits until the latest dialog is no longer showing, then
        // checks that no post was stored.
        assertTrue(TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(before, server.getStore().posts().size());
        ((EditText) a.findViewById(R.id.code_input)).setText(server.getStore().house().smsCodes.get("13812345678"));
        publish(a);
        // After the publish, AppDataCache holds the number that was just verified.
        assertEquals("13812345678", AppDataCache.getHasPhone(a));
    }

    @Test
    public void publishesWithoutPhoneRowWhenNoVerifyNeeded() throws Exception {
        PubRecruitTemplateActivity a = fill(0);
        // With phoneAuth 0, the phone verification row is not in the layout at all.
        assertNull(a.findViewById(R.id.recruit_phone_credit));
        assertEquals("望京商贸", publish(a).get("CompanyNameText"));
    }

    @Test
    public void userWithoutCompanyCreatesItBeforeTheJobForm() throws Exception {
        // Map.of is immutable, so the user goes into a HashMap. That same map is added to the
        // store, and the final assert reads the company the server wrote into it.
        Map<String, Object> boss = new HashMap<>(Map.of("LoginId", "1003", "LoginName", "boss"));
        server.getStore().users().add(boss);
        PubRecruitTemplateActivity a = open("1003", 0);
        PubTemplateActivityTest.type(a, R.id.company_name, R.id.inputEditText, "望京商贸");
        PubTemplateActivityTest.type(a, R.id.company_address, R.id.inputEditText, "望京街1号");
        // Confirming the company form creates the company, and the job form then appears with its
        // title field.
        a.findViewById(R.id.template_btn_confirm).performClick();
        assertTrue(TestServer.waitFor(() -> a.findViewById(R.id.recruit_title) != null && a.formLayout.isShown()));
        assertEquals("望京商贸", boss.get("company"));
    }
}
