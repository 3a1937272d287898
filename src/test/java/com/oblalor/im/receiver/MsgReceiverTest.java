/*
 * Tests the old socket loop. A listener on the MsgReceiver singleton collects every IMData it
 * passes on. Saving a login for user 6001 is followed by a socket connect with that user's exact
 * query. A chat posted to the stub's sendmsg endpoint on channel 1009 must then reach the listener
 * and be stored once for that user and talk. The test also checks that the new-message action
 * resolves to MainActivity.
 */
package com.oblalor.im.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblalor.android.TestServer;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.lib.login.LoginHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The old socket loop (G1): opened on the open-socket broadcast, its 1009 chats reach MsgReceiver's listeners. */
@RunWith(RobolectricTestRunner.class)
public class MsgReceiverTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // The IMNetwork singleton outlives this class, so its socket is closed before the server
        // stops.
        com.oblalor.android.exwebim.IMNetwork.getInstance().closeSocket();
        TestServer.stop(server);
    }

    // [im-10] old socket loop (G1)
    @Test
    public void openSocketBroadcastConnectsAndChatReachesListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The listener may be called off the test thread while waitFor polls the list, so a
        // concurrent list is used.
        List<IMData> got = new CopyOnWriteArrayList<>();
        MsgReceiver.getInstance(app).addListener(got::add);
        LoginHelper.saveLoginValue(app, "6001", "u6001", "S", "T", "W");
        // Nothing is stored beforehand, so the later count of 1 comes from this chat alone.
        assertEquals(0, ImDataManager.getInstance().countByUser(app, "6001"));
        // The whole query string must match, including version and domain, not just the user id.
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().connects().contains("userid=6001&version=android_gjsh_3.5.0&domain=lxf")));
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/index.php?op=sendmsg&userId=1001").openConnection();
        http.setDoOutput(true);
        // The chat goes from 1001 to the logged-in user 6001 on talk channel 1009.
        http.getOutputStream().write(("{\"fromUser\":{\"id\":\"1001\",\"name\":\"王经理\"},\"toUser\":{\"id\":\"6001\"},\"post\":{\"id\":\"50001\"},"
                + "\"talk\":{\"channel\":1009,\"fromTalkId\":\"t1\",\"toTalkId\":\"t2\"},\"msgs\":[{\"type\":0,\"contents\":[\"在吗\"]}]}")
                .getBytes(StandardCharsets.UTF_8));
        // 200 only shows that the stub accepted the post; delivery is checked separately below.
        assertEquals(200, http.getResponseCode());
        assertTrue(TestServer.waitFor(() -> !got.isEmpty()));
        assertEquals("1001", got.get(0).fromUser.id);
        assertEquals(1, ImDataManager.getInstance().countByUser(app, "6001"));
        // The talk id is taken from the received data, so this checks that the stored message was
        // filed under that talk.
        assertEquals(1, ImDataManager.getInstance().getMsgs(app, "6001", got.get(0).getTalkId(app)).size());
        // Checks that the manifest maps the new-message action to MainActivity.
        assertEquals("com.oblalor.android.garield.MainActivity", app.getPackageManager()
                .resolveActivity(new android.content.Intent("com.oblalor.garield.action.newmessage"), 0).activityInfo.name);
    }
}
