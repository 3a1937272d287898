/*
 * Tests that the main app's chat socket opens and stays open, using one stub server started for
 * the class and stopped after the shared connection manager is disconnected. mainClientOnline
 * reads the stub's chat box. It needs the device user to be online and needs a recorded connect
 * for that user that asks for phonyOnlineSec. The boot test first opens the socket from a closed
 * state and checks that the open-socket alarm is scheduled. It then clears the connect log and
 * expects a connectivity broadcast to connect again. The other test drops sockets on the server
 * side and expects the client to reconnect by itself.
 */
package com.oblalor.android.webim;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.oblalor.android.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ChatBox;
import stubserver.StubServer;

/** The main app's chat socket (G2): opened on boot, its alarm and a connectivity change; reopened when lost. */
@RunWith(RobolectricTestRunner.class)
public class IMOpenSocketReceiverTest {
    /**
     * Shared by both tests, so its online state and connect log carry over from one test to the
     * next; that is why each test clears the connects before waiting for a new one.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // The connection manager is a process-wide singleton that outlives this class, so its
        // socket is closed before the server goes away.
        IMConnectionManager.getInstance().disconnect();
        TestServer.stop(server);
    }

    /** True once the main app's socket (it asks for phonyOnlineSec) is open for this device's user. */
    private static boolean mainClientOnline() {
        String user = IMDataHelper.getUserID(RuntimeEnvironment.getApplication());
        ChatBox box = server.getStore().chat();
        // The "userid=<id>&" prefix makes the match exact: for user 60, a connect starting
        // "userid=600&" does not count.
        return box.isOnline(user) && box.connects().stream().anyMatch(q -> q.startsWith("userid=" + user + "&") && q.contains("phonyOnlineSec"));
    }

    // [im-4] open the G2 socket on boot, alarm, connectivity
    @Test
    public void bootOpensSocketAndSetsAlarmAndConnectivityReopensIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from a closed socket means the boot broadcast, not an earlier connection, has
        // to open it.
        IMConnectionManager.getInstance().disconnect();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(TestServer.waitFor(IMOpenSocketReceiverTest::mainClientOnline));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // An alarm is recognised by the action of the intent saved in its PendingIntent.
        assertTrue(shadowOf(am).getScheduledAlarms().stream().anyMatch(a ->
                IMOpenSocketReceiver.ACTION_ALARM_OPEN_SOCKET.equals(shadowOf(a.operation).getSavedIntent().getAction())));

        IMConnectionManager.getInstance().disconnect();
        // With the log empty, mainClientOnline stays false until a fresh connect arrives, so
        // entries from the boot step cannot satisfy the next wait.
        server.getStore().chat().connects().clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper's queued work lets the connectivity receiver act before
        // isConnected is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IMConnectionManager.getInstance().isConnected());
        assertTrue(TestServer.waitFor(IMOpenSocketReceiverTest::mainClientOnline));
    }

    // [im-3] keep the G2 socket
    @Test
    public void lostSocketIsReopened() {
        IMConnectionManager.getInstance().reconnect();
        assertTrue(TestServer.waitFor(IMOpenSocketReceiverTest::mainClientOnline));
        server.getStore().chat().connects().clear();
        // The stub closes its side of every socket; the wait passes only if the client notices and
        // connects again on its own.
        server.getStore().chat().dropSockets();
        assertTrue(TestServer.waitFor(IMOpenSocketReceiverTest::mainClientOnline));
    }
}
