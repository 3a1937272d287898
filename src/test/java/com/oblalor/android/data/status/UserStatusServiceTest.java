/*
 * Stores one user with status 1, registers a receiver for the status-change action, then creates
 * the service, binds it and calls refresh. The test passes when the broadcast arrives, the stored
 * status for that user reads 0, and the server log shows a GetUserStatuss call.
 */
package com.oblalor.android.data.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oblalor.android.TestServer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The bound status service asks the server for the known users' status and broadcasts the change. */
@RunWith(RobolectricTestRunner.class)
public class UserStatusServiceTest {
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
    public void boundServiceRefreshesKnownUsers() {
        Application app = RuntimeEnvironment.getApplication();
        UserStatus known = new UserStatus();
        known.userId = "2001";
        known.status = 1;
        // The user is stored before refresh, so the refresh has a known user to ask the server
        // about.
        UserStatusHelper.insertUser(app, known);
        AtomicBoolean changed = new AtomicBoolean();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed.set(true);
            }
        }, new IntentFilter("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE"));
        // Only create runs through the service controller; the binder comes from calling onBind
        // directly, not from a bound connection.
        UserStatusService service = Robolectric.buildService(UserStatusService.class).create().get();
        ((UserStatusBinder) service.onBind(new Intent(app, UserStatusService.class))).getService().refresh();
        assertTrue(TestServer.waitFor(changed::get));
        // After the broadcast the stored status reads 0, no longer the 1 inserted above.
        assertEquals(0, UserStatusHelper.getUserStatus("2001"));
        assertTrue(server.getStore().calls().toString().contains("GetUserStatuss"));
    }
}
