package com.oblalor.android.garield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.TestServer;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.garield.details.control.PostDetailActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Chatting with a post's agent from the house detail. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Before
    public void launched() {
        GJApplication.cachedObject = new Object();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, GJPhoneService.class), Robolectric.setupService(GJPhoneService.class).onBind(null));
    }

    // [garield-32] chat with an agent
    @Test
    public void messageToTheAgentReachesTheChatServer() {
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent(app, PostDetailActivity.class).putExtra("puid", "50001")).setup().get();
        assertTrue(TestServer.waitFor(() -> detail.post != null));
        detail.onHookPoint();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        intent.setClassName(app, target.activityInfo.name);
        ExImChatRoomActivity chat = Robolectric.buildActivity(ExImChatRoomActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(IdRes.inputEditText)).setText("请问周末能看房吗");
        chat.findViewById(IdRes.sendButton).performClick();
        assertTrue(TestServer.waitFor(() -> !server.getStore().chat().sent().isEmpty()));
        Map<String, Object> sent = server.getStore().chat().sent().get(0);
        assertTrue(String.valueOf(sent).contains("请问周末能看房吗"));
        assertTrue(String.valueOf(sent).contains("1001"));
    }
}
