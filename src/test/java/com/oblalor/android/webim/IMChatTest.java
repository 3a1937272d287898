package com.oblalor.android.webim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.status.UserStatusService;
import com.oblalor.android.WidgetIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.lib.login.LoginHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The main app's chat (G2): socket, new-message notification, conversation list and chat room. */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        IMConnectionManager.getInstance().disconnect();
        TestServer.stop(server);
    }

    /** Another user's client sends a chat through the chat server. */
    static void sendAs(StubServer server, String from, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/index.php?op=sendmsg&userId=" + from).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void messageToClosedChatNotifiesThenListAndRoomShowItAndReplyGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GJApplication.cachedObject = new Object();
        // the host binds the screens to the user-status service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UserStatusService.class),
                Robolectric.buildService(UserStatusService.class).create().get().onBind(null));
        LoginHelper.saveLoginValue(app, "4001", "u4001", "S", "T", "W");
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().isOnline("4001")));
        sendAs(server, "1001", "{\"fromUser\":{\"id\":\"1001\",\"name\":\"王经理\"},\"toUser\":{\"id\":\"4001\"},"
                + "\"post\":{\"id\":\"50001_1_5_12\",\"title\":\"望京两居室\",\"userId\":\"1001\"},\"msgs\":[{\"content\":\"你好\",\"fromUserId\":\"1001\"}]}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestServer.waitFor(() -> shadowOf(nm).size() == 1));
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("你好", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        IMUserListActivity list = Robolectric.buildActivity(IMUserListActivity.class, open).setup().get();
        ListView talks = (ListView) list.findViewById(IdRes.conversationList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, talks.getAdapter().getCount());
        shadowOf(talks).performItemClick(0);
        IMChatRoomActivity room = Robolectric.buildActivity(IMChatRoomActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ListView) room.findViewById(WidgetIds.messageList)).getAdapter().getCount());

        ((EditText) room.findViewById(WidgetIds.inputEdit)).setText("在的");
        room.findViewById(WidgetIds.sendButton).performClick();
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().sent().size() == 2));
        Map<String, Object> reply = server.getStore().chat().sent().get(1);
        assertEquals("1001", ((Map<?, ?>) reply.get("toUser")).get("id"));
        assertEquals("在的", ((Map<?, ?>) ((List<?>) reply.get("msgs")).get(0)).get("content"));
    }
}
