/*
 * Handles the confirm button of the update dialog. It records the agreement as event 3 and as
 * analytics events chosen by edition, then starts ApkInstallerService with the download action, an
 * APK name chosen by edition and the cached update's URL.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ApkInstallerService;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamode.UpdateInfo;
import com.oblalor.android.lib.util.DensityUtil2;

final class ApplicationUpdateOkListener implements DialogInterface.OnClickListener {

    final GJLifeActivity activity;

    ApplicationUpdateOkListener(GJLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClientApplication.getEventManager().sendEvent(3);
        if (GJApplication.umengEnabled) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "AgreedToUpdate");
        } else if (GJApplication.brokerEdition) {
            DensityUtil2.addUmengEventForHouseBroker("Agreed to update");
        }
        DensityUtil2.addUmengEventForLazyHouse("Agreed to update");
        DensityUtil2.onEvent("Agreedtoupdate");
        try {
            // A missing cached update, or any failure while building or starting the download,
            // ends in the failure toast, and the two alert states below are then left unset.
            UpdateInfo updateInfo = (UpdateInfo) AppDataCache.get(
                    AppDataCache.KEY_UPDATE_INFO, false);
            Intent i = new Intent(activity, ApkInstallerService.class);
            i.setAction("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK");

            // The broker edition is checked before house-finder; each name is the edition's label
            // followed by "V" and the update's version.
            if(GJApplication.brokerEdition) {
                i.putExtra("extra_apk_name", "房产经纪人V" + updateInfo.getVersion());
            } else if(GJApplication.houseFinderEdition) {
                i.putExtra("extra_apk_name", "懒人找房V" + updateInfo.getVersion());
            } else {
                i.putExtra("extra_apk_name", "赶集生活V" + updateInfo.getVersion());
            }

            i.putExtra("extra_apk_url", updateInfo.getUrl());
            activity.startService(i);

            // These alert states are set only after the download service has been started.
            AppDataCache.setCreditAlertState(activity.getBaseContext(), true);
            AppDataCache.setRssAlertState(activity.getBaseContext(), true);
        } catch (Exception exception) {
            activity.toast("更新失败");
        }
    }
}
