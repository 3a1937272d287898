/*
 * Builds the download confirmation text for the tool at the given position in the activity's chest
 * list. It sends that text back as message 5, with the position as arg1. It checks the installed
 * packages to choose between an already-installed prompt and a plain prompt.
 */
package com.oblalor.android.control;

import android.content.pm.PackageInfo;

import com.oblalor.android.data.datamodel.TreasureChestAppInfo;

import java.util.List;

final class DonkeyToolRunnable implements Runnable {
    final DonkeyGalleryActivity activity;
    final int position;

    DonkeyToolRunnable(DonkeyGalleryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    
    @Override
    public final void run() {
        boolean isInstalled = false;
        // Flag 0 requests no extra package details. Only packageName is compared.
        final List<PackageInfo> pkgInfos = activity.getPackageManager().getInstalledPackages(0);
        String appName = ((TreasureChestAppInfo) activity.toolsData.getChestItems().get(position)).getName();

        if (pkgInfos != null) {
            String appPkg = ((TreasureChestAppInfo) activity.toolsData.getChestItems().get(position)).getPackageName();

            for (PackageInfo packageInfo : pkgInfos) {
                // Names are compared ignoring case. A null package name never matches, so the
                // plain prompt is used for it.
                if (appPkg != null && appPkg.equalsIgnoreCase(packageInfo.packageName)) {
                    isInstalled = true;
                }
            }
        }

        String message = "";
        if (isInstalled) {
            message = "您已经安装了\"" + appName + "\"软件。确定还要下载吗？";
        } else {
            message = "您确定要下载\"" + appName + "\"软件吗？";
        }

        activity.sendHandlerMessage(5, position, 0, message);
    }
}
