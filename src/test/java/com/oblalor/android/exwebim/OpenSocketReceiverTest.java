/*
 * Checks the boot and alarm receivers against a stub server: a boot broadcast leads to the socket
 * service being started and to alarms being scheduled. alarmFor pulls a scheduled alarm's
 * broadcast out of the shadow alarm manager, so a test can fire it by hand. The socket checks run
 * the recorded service through ImConnectionTest.runSocketService and then poll the server's chat
 * store. The polling check reads the posted notification and the stored unread count.
 */
package com.oblalor.android.exwebim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oblalor.android.TestServer;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/** The house client's boot and alarm receivers: the chat socket service and the notice polling. */
@RunWith(RobolectricTestRunner.class)
public class OpenSocketReceiverTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ImConnection.getInstance().stopConnection();
        TestServer.stop(server);
    }

    /** True once the house client's socket (it names its clientType) is open for the user. */
    private static boolean houseClientOnline(String user) {
        // Needs both an open socket and a connect query from this user that names a clientType, so
        // a socket opened for the same user without one does not count.
        return server.getStore().chat().isOnline(user)
                && server.getStore().chat().connects().stream().anyMatch(q -> q.startsWith("userid=" + user + "&") && q.contains("clientType="));
    }

    /** The broadcast of the alarm set for the action. */
    private static Intent alarmFor(String action) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Each scheduled alarm holds a PendingIntent, and its saved intent is the broadcast the
        // alarm would send; alarms are matched here by action.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        // Fails the test rather than returning null when nothing was scheduled for the action.
        throw new AssertionError("no alarm for " + action);
    }

    // [im-8] open the G3 socket on boot or alarm
    @Test
    public void bootStartsSocketServiceAndItsAlarmReopensALostOne() {
        Application app = RuntimeEnvironment.getApplication();
        LoginHelper.saveLoginValue(app, "5001", "u5001", "S", "T", "W");
        shadowOf(Looper.getMainLooper()).idle();
        // Closes the socket the login opened, so the one checked below must come from the boot
        // path.
        ImConnection.getInstance().stopConnection();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ImConnectionTest.runSocketService();
        assertTrue(TestServer.waitFor(() -> houseClientOnline("5001")));

        ImConnection.getInstance().stopConnection();
        // Clearing the recorded connects makes houseClientOnline wait for a fresh connect query
        // instead of the one left by the boot.
        server.getStore().chat().connects().clear();
        // Fires the alarm's own broadcast directly instead of advancing time until the alarm goes
        // off.
        app.sendBroadcast(alarmFor(OpenSocketReceiver.openSocketAlarmAction));
        shadowOf(Looper.getMainLooper()).idle();
        ImConnectionTest.runSocketService();
        assertTrue(TestServer.waitFor(() -> houseClientOnline("5001")));
    }

    // [im-9] poll operation notices (G3)
    @Test
    public void bootSetsPollingWhoseAnswerNotifiesNewNotices() {
        Application app = RuntimeEnvironment.getApplication();
        server.getStore().chat().notices().add(Map.of("id", "n2", "type", 0, "title", "看房团报名", "content", "周六集合"));
        // A type 1 notice sits next to the type 0 one; only the type 0 title is expected in the
        // notification, and the unread count must be 1, not 2.
        server.getStore().chat().notices().add(Map.of("id", "n3", "type", 1, "title", "内部消息", "content", "不显示"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(alarmFor(PollingAlarm.pollingAction));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestServer.waitFor(() -> shadowOf(nm).getNotification(717) != null));
        assertEquals("看房团报名", shadowOf(shadowOf(nm).getNotification(717)).getContentTitle().toString());
        // Reads the count from that preferences file and key, with 0 while the key is absent.
        assertTrue(TestServer.waitFor(() -> app.getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE).getInt("unread_operate_msg_count", 0) == 1));
        assertEquals("com.oblalor.android.control.OperateMsgListActivity",
                app.getPackageManager().resolveActivity(new Intent(PollingAlarm.viewMessageListAction), 0).activityInfo.name);
    }
}
