package com.oblalor.android.garield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GarieldtSmoke {
    private static StubServer server;

    @BeforeClass
    public static void s() throws Exception { server = TestServer.start(); }

    @AfterClass
    public static void e() { TestServer.stop(server); }

    @Test
    public void all() throws Exception {
        String[] names = System.getProperty("smoke", "").split(",");
        for (String n : names) {
            try {
                GJApplication.cachedObject = new Object();
                Class<? extends Activity> c = Class.forName("com.oblalor.android.garield." + n).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println("SMOKE OK " + n + " finishing=" + a.isFinishing() + " next=" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + n + " " + t);
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                System.out.println("  root " + r);
                for (StackTraceElement el : r.getStackTrace()) { if (el.getClassName().startsWith("com.oblalor")) { System.out.println("   at " + el); } }
            }
        }
        System.out.println("CALLS " + server.getStore().calls());
    }
}
