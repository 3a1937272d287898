/*
 * Downloads an APK from the URL given in the extras into the app's cache directory, then asks the
 * system package installer to open it. IntentService runs onHandleIntent on its worker thread, one
 * intent at a time, so the blocking network copy stays off the main thread.
 */
package com.oblalor.android;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads an APK (action DOWNLOAD_APK, extras extra_apk_name / extra_apk_url) and opens the installer. */
public class ApkInstallerService extends IntentService {

    public static final String ACTION_DOWNLOAD_APK = "com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK";

    public ApkInstallerService() {
        super("ApkInstallerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_DOWNLOAD_APK.equals(intent.getAction())) {
            return;
        }
        String url = intent.getStringExtra("extra_apk_url");
        // The external cache is preferred, and the internal cache is used when it is unavailable;
        // a missing name extra gives a file called null.apk.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                intent.getStringExtra("extra_apk_name") + ".apk");
        try {
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // 下载失败：不打开安装
            file.delete();
            // Any failure, including a null URL extra, ends here after the partial file has been
            // deleted, so no install is started.
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed because the activity is started from a Service context, which has no task of its
        // own.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
