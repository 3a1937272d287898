package com.oblalor.android.details.control;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.CommentDetailActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** [life-10] a similar post opened by its puid is fetched and drawn. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // [life-10] main-app post detail
    @Test
    public void recommendedPostIsFetchedAndShown() {
        CommentDetailActivityTest.bindPhoneService();
        GJApplication.cachedObject = new Object();
        Intent intent = new Intent().putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1)
                .putExtra("puid", "50001").putExtra("extra_from", 25);
        PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.titlebar_title_text);
        assertTrue(TestServer.waitFor(() -> "望京两居室 精装修 近地铁".equals(title.getText().toString())));
    }
}
