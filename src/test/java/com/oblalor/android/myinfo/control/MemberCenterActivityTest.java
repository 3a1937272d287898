package com.oblalor.android.myinfo.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.adapter.MemberInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void publishedTabListsMyPosts() {
        LoginHelper.saveLoginValue(RuntimeEnvironment.getApplication(), "1001", "agent01", "s1", "t1", "w1");
        GJApplication.cachedObject = new Object();
        MemberCenterActivity a = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) a.publishedFragment.getView()).getChildAt(0);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof MemberInfo));
        TextView title = list.getAdapter().getView(0, null, list).findViewById(IdRes.postTitle);
        assertEquals("望京两居室 精装修 近地铁", title.getText().toString());
    }

    @Test
    public void loggedOutOpensLogin() {
        GJApplication.cachedObject = new Object();
        MemberCenterActivity a = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
