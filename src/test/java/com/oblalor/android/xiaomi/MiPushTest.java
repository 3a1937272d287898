package com.oblalor.android.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;
import com.oblalor.android.exwebim.PollingAlarm;
import com.oblalor.android.webim.IMConnectionManager;
import com.oblalor.android.webim.IMDataHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Xiaomi push in the main app: registration, IM pushes and operation-notice pushes reach their targets. */
@RunWith(RobolectricTestRunner.class)
public class MiPushTest {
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

    /** The push service hands a message to the app's push receivers. */
    private static void push(Serializable message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.sdk.RECEIVE").putExtra("message", message));
    }

    // [im-18] Xiaomi push in the main app
    @Test
    public void registrationIsCollectedAndImPushOpensTheChatSocket() {
        Application app = RuntimeEnvironment.getApplication();
        push(new MiPushCommandMessage("register", List.of("reg-42")));
        assertTrue(TestServer.waitFor(() -> server.getStore().calls().stream().anyMatch(c -> c.startsWith("CollectPushRegId"))));
        assertEquals("reg-42", MiPush.getRegId());

        IMConnectionManager.getInstance().disconnect();
        push(new MiPushMessage("{\"type\":1,\"id\":\"9\"}"));
        assertTrue(TestServer.waitFor(() -> server.getStore().chat().isOnline(IMDataHelper.getUserID(app))));
    }

    // [im-18] the first registration on a fresh install sets the customer alias
    @Test
    public void firstRegistrationSetsTheCustomerAlias() {
        // the app start's own registration, if any, goes first; then the install is fresh again
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.getApplication().getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE).edit().clear().commit();
        MiPushClient.aliases.clear();
        push(new MiPushCommandMessage("register", List.of("reg-43")));
        assertTrue(TestServer.waitFor(() -> MiPushClient.aliases.contains("customerId_" + GJApplication.appName)));
    }

    @Test
    public void appStartRegistersForPush() {
        // once per process: a start before this test's may have registered already
        assertEquals("YOUR_MIPUSH_APP_ID", MiPushClient.appId);
    }

    // [im-6] poll operation notices (G2): the notice push polls, the notice is notified
    @Test
    public void noticePushPollsAndNotifiesTheNotice() {
        server.getStore().chat().notices().add(Map.of("id", "n1", "type", 0, "title", "新房源上线", "content", "望京新上两居"));
        push(new MiPushMessage("{\"type\":7,\"id\":\"n1\"}"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestServer.waitFor(() -> shadowOf(nm).getNotification(717) != null));
        Notification note = shadowOf(nm).getNotification(717);
        assertEquals("新房源上线", shadowOf(note).getContentTitle().toString());
        assertEquals(PollingAlarm.viewMessageAction, shadowOf(note.contentIntent).getSavedIntent().getAction());
    }
}
