package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchSmokeTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    void run(Class<? extends Activity> c, Intent i) {
        try {
            GJApplication.cachedObject = new Object();
            i.setClass(RuntimeEnvironment.getApplication(), c);
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            TestServer.waitFor(() -> false);
            System.out.println("SMOKE OK " + c.getName() + " finishing=" + a.isFinishing() + " calls=" + server.getStore().calls());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getName() + " " + t);
            for (StackTraceElement e : t.getStackTrace()) { if (e.getClassName().startsWith("com.oblalor")) { System.out.println("   at " + e); } }
            Throwable c2 = t.getCause(); if (c2 != null) { System.out.println("  cause " + c2); for (StackTraceElement e : c2.getStackTrace()) { if (e.getClassName().startsWith("com.oblalor")) { System.out.println("   at " + e); } } }
        }
        server.getStore().calls().clear();
    }

    @Test public void jianli() { run(PubJianliTemplateActivity.class, new Intent().putExtra("categoryid", 11).putExtra("fromType", 3)); }
    @Test public void recruit() { run(PubRecruitTemplateActivity.class, new Intent().putExtra("categoryid", 2).putExtra("fromType", 3)); }
    @Test public void service() { run(PubServiceTemplateActivity.class, new Intent().putExtra("categoryid", 5).putExtra("subcategoryid", 1).putExtra("fromType", 3)); }
    @Test public void agent() { run(PubAgentTemplateActivity.class, new Intent().putExtra("categoryid", 7).putExtra("subcategoryid", 1).putExtra("fromType", 7)); }
    @Test public void des() { run(com.oblalor.android.template.control.TopConditionDes.class, new Intent()); }
    @Test public void pdes() { run(TopConditionDes.class, new Intent()); }
    @Test public void brand() { run(com.oblalor.android.template.control.OptionActivitySecondhandCarBrandList.class, new Intent()); }
    @Test public void tmpl() { run(com.oblalor.android.template.control.TemplateActivity.class, new Intent().putExtra("categoryid", 7).putExtra("subcategoryid", 1)); }
}
