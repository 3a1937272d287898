/*
 * Handles accepting a forced update: it records an event that depends on the edition flags, then
 * opens the cached update URL with ACTION_VIEW and finishes the activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamode.UpdateInfo;
import com.oblalor.android.lib.util.DensityUtil2;

final class ForceUpdateOkListener implements DialogInterface.OnClickListener {

    final ApplicationVersionCheckListener versionCheck;

    ForceUpdateOkListener(ApplicationVersionCheckListener versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The branches are exclusive, so at most one event is sent. brokerEdition wins over
        // houseFinderEdition, and with none of the three flags set nothing is recorded.
        if (GJApplication.brokerEdition) {
            DensityUtil2.addUmengEventForHouseBroker("Agreed to obligedforcibly update");
        } else if (GJApplication.houseFinderEdition) {
            DensityUtil2.addUmengEventForLazyHouse("Agreed to obligedforcibly update");
        } else if(GJApplication.umengEnabled) {
            DensityUtil2.onEvent("AgreedToObligedforciblyUpdate");
        }
        // Any exception here skips the remaining steps and shows an update-failed toast. Examples
        // are a null cached UpdateInfo, or startActivity finding no handler for the URL.
        try {
            UpdateInfo updateInfo = (UpdateInfo) AppDataCache.get(
                    AppDataCache.KEY_UPDATE_INFO, false);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo
                    .getUrl()));
            versionCheck.activity.startActivity(intent);
            versionCheck.activity.finish();
            // Both alert states are stored only after the viewer was started and finish was
            // requested without an exception.
            AppDataCache.setCreditAlertState(versionCheck.activity, true);
            AppDataCache.setRssAlertState(versionCheck.activity, true);
        } catch (Exception exception) {
            versionCheck.activity.toast("更新失败");
        }
    }
}
