/*
 * Tests the toolbox screen against a stub server. open() builds DonkeyGalleryActivity and waits
 * until the recommendation grid has an adapter, which means the server's data has arrived. The
 * tests then read the activity's fields (toolsGrid, recommendGrid, dialog, dialogMessage,
 * confirmButton) directly: one checks the tool list and the download of a confirmed app, and the
 * other checks the theft query's result and the channel it sent.
 */
package com.oblalor.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.oblalor.android.ApkInstallerService;
import com.oblalor.android.GJApplication;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.datamodel.TreasureChestToolConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The toolbox: tools and recommended apps from the server; an app is downloaded after a prompt. */
@RunWith(RobolectricTestRunner.class)
public class DonkeyGalleryActivityTest {
    /**
     * Shared by both tests and started once.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private static DonkeyGalleryActivity open() {
        GJApplication.cachedObject = new Object();
        DonkeyGalleryActivity a = Robolectric.buildActivity(DonkeyGalleryActivity.class).setup().get();
        // The recommendation grid gets its adapter only after the load, so this wait guards both
        // grids.
        assertTrue(TestServer.waitFor(() -> a.recommendGrid.getAdapter() != null));
        return a;
    }

    // [control-33] toolbox grid and recommended app download
    @Test
    public void toolsShowAndConfirmedAppIsDownloaded() {
        DonkeyGalleryActivity a = open();
        // the type-1 tool of id 4 is not among the shown ones
        assertEquals("快递查询", ((TreasureChestToolConfig) a.toolsGrid.getAdapter().getItem(1)).getName());
        GridView apps = a.recommendGrid;
        // Taps the first recommended app, using a freshly built view for position 0.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        // The confirmation dialog appears asynchronously, so the test polls for it.
        assertTrue(TestServer.waitFor(() -> a.dialog != null && a.dialog.isShowing()));
        assertEquals("您确定要下载\"找房助手\"软件吗？", a.dialogMessage.getText().toString());
        a.confirmButton.performClick();
        // Confirming starts ApkInstallerService; Robolectric records that intent on the
        // application instead of running the service.
        Intent download = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(ApkInstallerService.class.getName(), download.getComponent().getClassName());
        // The apk URL and name travel as string extras taken from the stub server's app entry.
        assertEquals("http://m.example/house.apk", download.getStringExtra("extra_apk_url"));
        assertEquals("找房助手", download.getStringExtra("extra_apk_name"));
    }

    // the theft query sends the keyed device hash of the tool's channel; a device not reported is clear
    @Test
    public void theftQueryTellsDeviceIsClear() {
        DonkeyGalleryActivity a = open();
        GridView tools = a.toolsGrid;
        // The tool at position 2 sends the theft query.
        tools.performItemClick(tools.getAdapter().getView(2, null, tools), 2, 0);
        // dialogMessage is null until a dialog has been built, and contentEquals compares with the
        // CharSequence that getText returns.
        assertTrue(TestServer.waitFor(() -> a.dialogMessage != null && "未发现异常".contentEquals(a.dialogMessage.getText())));
        // The server records each theftQuery it receives; the first one must carry channel "7".
        assertEquals("7", server.getStore().control().sent("theftQuery").get(0).get("channel"));
    }
}
