/*
 * Covers three ways house news reaches the user: the news list screen loaded from the stub server,
 * the message activity that routes an opened push by its type, and the Xiaomi push receiver that
 * shows notifications and reports its registration id. A push is opened by building an intent for
 * the message action, checking the manifest resolves it, and then running LazyHuntMessageActivity
 * directly, which must finish at once after starting its target, if any. The push test depends on
 * call order: the saved notification setting decides whether the same message shows a
 * notification.
 */
package com.oblalor.android.garield.housenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.garield.R;
import com.oblalor.im.activity.CacheWebViewActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** House news, opening a push message and receiving Xiaomi push. */
@RunWith(RobolectricTestRunner.class)
public class HouseNewsTest {
    /**
     * One stub server for the whole class; the push test checks it received the registration id.
     */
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
        // Every test starts with a fresh non-null cachedObject, a static on the application class
        // that outlives one test.
        GJApplication.cachedObject = new Object();
    }

    // [garield-35] house news list
    @Test
    public void newsListShowsTheServerNewsAndOpensOne() {
        HouseNewsActivity news = Robolectric.buildActivity(HouseNewsActivity.class, new Intent(app, HouseNewsActivity.class)).setup().get();
        ListView list = news.findViewById(R.id.house_news_listview);
        // The server's list has three items; the title check and the click on position 1 depend on
        // that order.
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("本市出台租房新规 押金最多一个月", ((HouseNews) list.getItemAtPosition(0)).title);
        list.performItemClick(null, 1, 1);
        // The second item's link, from the server's data, is handed over in the URL extra.
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(CacheWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://news.example/house/1002.html", opened.getStringExtra("URL"));
    }

    /**
     * Returns the screen the push opens, or null when none was started; getNextStartedActivity
     * also removes it from the shadow's queue.
     */
    private Intent openPush(int type, String data) {
        Intent intent = new Intent(ImConnection.viewMessageAction).putExtra("extra_msg_type", type).putExtra("extra_data", data);
        // Checks that the manifest maps the message action to some activity before the class is
        // set by hand.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        // Setting the class makes the intent explicit, so Robolectric can build the activity with
        // the same extras.
        intent.setClass(app, LazyHuntMessageActivity.class);
        LazyHuntMessageActivity a = Robolectric.buildActivity(LazyHuntMessageActivity.class, intent).setup().get();
        // The router has no screen of its own: it must finish whether or not it started anything.
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    // [garield-36] open a push message
    @Test
    public void pushMessageRoutesByType() {
        // Type 8 opens the news list, type 3 opens a web page on the JSON's url, and type 12 marks
        // its target as coming from a push.
        assertEquals(HouseNewsActivity.class.getName(), openPush(8, null).getComponent().getClassName());
        assertEquals("http://m.example/act", openPush(3, "{\"url\":\"http://m.example/act\"}").getStringExtra("URL"));
        assertEquals("extra_from_push", openPush(12, null).getStringExtra("extra_from"));
        // Malformed data for type 3 and an unknown type -1 both end with nothing started.
        assertNull(openPush(3, "not json"));
        assertNull(openPush(-1, null));
    }

    // [garield-37] receive Xiaomi push
    @Test
    public void miPushShowsTheMessageAndReportsTheRegistration() throws Exception {
        LazyHuntMiPush receiver = new LazyHuntMiPush();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        GJNotificationSetting off = new GJNotificationSetting();
        // A receiveImState of 0 turns incoming messages off, so the first message below must show
        // no notification with id 205.
        off.receiveImState = 0;
        GJNotificationSetting.saveNotifactionSetting(off);
        receiver.a(app, new MiPushMessage("{\"type\":8,\"nt\":\"资讯\",\"nc\":\"租房新规\"}"));
        assertNull(shadowOf(nm).getNotification(205));
        // Saving default settings turns them back on, so the same message now shows its
        // notification.
        GJNotificationSetting.saveNotifactionSetting(new GJNotificationSetting());
        receiver.a(app, new MiPushMessage("{\"type\":8,\"nt\":\"资讯\",\"nc\":\"租房新规\"}"));
        Notification shown = shadowOf(nm).getNotification(205);
        // The ticker comes from the message's nt field.
        assertEquals("资讯", String.valueOf(shown.tickerText));
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        // The notification's intent carries the message type, so opening it routes as in the push
        // test above.
        assertEquals(8, target.getIntExtra("extra_msg_type", 0));
        // A register command's first argument is the id that must reach the server's pushIds.
        receiver.a(app, new MiPushCommandMessage("register", List.of("reg-42")));
        assertTrue(TestServer.waitFor(() -> server.getStore().house().pushIds.containsKey("reg-42")));
    }
}
