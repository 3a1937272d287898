/*
 * Robolectric test that publishes a category-14 post through PubTemplateActivityTest's helpers
 * against a stub server, then follows the form to SecondHandPublicSucessActivity. It checks the
 * tags text shown there and that the right button finishes the screen. The server is started and
 * stopped once for the class.
 */
package com.oblalor.android.publish.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The tags a second-hand post got, shown after publishing it. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandPublicSucessActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [publish-14] Tags of a published second-hand post
    @Test
    public void showsTagsOfPublishedSecondHandPost() {
        // Category 14 with subcategory 1; no area is picked here, unlike the house form filled by
        // fill.
        PubTemplateActivity form = PubTemplateActivityTest.open(PubTemplateActivity.class, 14, 1);
        PubTemplateActivityTest.type(form, R.id.pub_title, R.id.inputEditText, "九成新 书桌");
        PubTemplateActivityTest.type(form, R.id.pub_price, R.id.inputEditText, "200");
        PubTemplateActivityTest.type(form, R.id.pub_description, R.id.inputEditText, "可议价");
        PubTemplateActivityTest.type(form, R.id.pub_person, R.id.inputEditText, "张女士");
        PubTemplateActivityTest.type(form, R.id.pub_phone, R.id.inputEditText, "13800001111");
        form.findViewById(R.id.template_btn_post).performClick();
        // The form finishes itself once publishing is done; only then is the started intent read.
        assertTrue(TestServer.waitFor(form::isFinishing));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SecondHandPublicSucessActivity.class.getName(), next.getComponent().getClassName());
        SecondHandPublicSucessActivity a = Robolectric.buildActivity(SecondHandPublicSucessActivity.class, next).setup().get();
        // Both tags in the expected text, 九成新 and 可议价, were typed into the form, and they are
        // joined by a full-width comma.
        assertEquals("九成新，可议价", ((TextView) a.findViewById(R.id.tags_text)).getText().toString());
        a.findViewById(R.id.right_button).performClick();
        assertTrue(a.isFinishing());
    }
}
