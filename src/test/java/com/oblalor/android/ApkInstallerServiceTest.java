/*
 * Checks the update path against the class's test server. A version check made with an older
 * installed version yields update info for 3.2.0. It is made either directly through
 * DataUtils.checkVersion or from a screen, which then shows a dialog. ApkInstallerService then
 * downloads the reported package and asks the system to open it. The check helper blocks by
 * running the main looper until the reply is parsed.
 */
package com.oblalor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamode.UpdateInfo;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The version check reports the server's newer version, and the install service downloads it. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallerServiceTest {
    private static StubServer server;

    /**
     * Runs once before any test, so the server address property is already set when Robolectric
     * creates the Application for each test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    private UpdateInfo check(String installed) {
        GJApplication.versionName = installed;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<UpdateInfo> got = new AtomicReference<>();
        // The listener turns the reply's body stream into UpdateInfo; the reference stays null
        // until then, and that is what the wait polls.
        DataUtils.checkVersion(activity, task -> got.set(UpdateInfo.parse(StreamUtils.readString((InputStream) task.body))), 0, true);
        assertTrue(TestServer.waitFor(() -> got.get() != null));
        return got.get();
    }

    // [core-5] a screen's version check offers the update, and the update-info readers still read theirs
    @Test
    public void screenCheckOffersTheUpdateAndKeepsTheReadersWorking() {
        GJApplication.versionName = "3.0.0";
        GJApplication.cachedObject = new Object();
        GJLifeActivity activity = Robolectric.buildActivity(GJLifeActivity.class).setup().get();
        // requestCheckVersion answers asynchronously, so the wait below runs the main looper until
        // an alert dialog whose message starts with the new version appears.
        activity.requestCheckVersion(false);
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("发现最新版本V3.2.0")));
        assertTrue(DataCore.getIsEnableMap());
        assertEquals("10690000", AppDataCache.getMessagePhone(activity));
        assertEquals("SC", AppDataCache.getDeleteSMSPrefix(activity));
    }

    @Test
    public void newerVersionIsReportedAndDownloaded() {
        UpdateInfo info = check("3.0.0");
        // Installed 3.0.0 against the server's 3.2.0 gives status 1.
        assertEquals(1, info.getStatus());
        assertEquals("3.2.0", info.getVersion());
        Intent intent = new Intent(ApkInstallerService.ACTION_DOWNLOAD_APK)
                .putExtra("extra_apk_name", "V" + info.getVersion()).putExtra("extra_apk_url", info.getUrl());
        ApkInstallerService service = Robolectric.buildService(ApkInstallerService.class, intent).create().get();
        // onHandleIntent is called directly on the test thread, so the download has finished
        // before the started activity is read.
        service.onHandleIntent(intent);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent's data path is the downloaded file; its expected name is the apk name
        // extra, V3.2.0, plus .apk.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName().equals("V3.2.0.apk") && apk.length() > 0);
    }
}
