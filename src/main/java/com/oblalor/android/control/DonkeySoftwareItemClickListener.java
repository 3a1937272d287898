/*
 * Handles taps on recommended software items. It logs the app name to two analytics channels, then
 * acts on the item's urlType. Type 1 starts a download task, type 2 opens the item's download URL
 * in a web view, and type 3 opens a fixed limited-time download list.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.data.datamodel.TreasureChestAppInfo;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 推荐软件位单击处理
 */
final class DonkeySoftwareItemClickListener implements AdapterView.OnItemClickListener {
    final DonkeyGalleryActivity activity;

    DonkeySoftwareItemClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // With no data loaded, the tap is ignored before anything is logged.
        if (activity.toolsData == null || activity.toolsData.getChestItems() == null) {
            return;
        }
        String url = ((TreasureChestAppInfo) activity.toolsData.getChestItems().get(position)).getDownUrl();
        String name = ((TreasureChestAppInfo) activity.toolsData.getChestItems().get(position)).getName();
        int urlType = ((TreasureChestAppInfo) activity.toolsData.getChestItems().get(position)).getUrlType();

        DensityUtil2.onEvent(activity.mContext, "bn_box_softwares", "推荐软件的名称", name);
        GJApplication.getEventManager().logEventWithValue(837, name);

        // Any other urlType is logged but starts no action.
        if (urlType == 1) {
            activity.startToolTask(position);
        } else if (urlType == 2) {
            ActionLauncher.openWebView(activity.mContext, name, url, activity.commentFrom, false);
        } else if (urlType == 3) {
            // Type 3 ignores the item's own URL and name, and uses a localized title with the
            // fixed list page.
            String title = activity.mContext.getResources().getString(StringRes.limitedTimeDownloadTitle);
            url = "http://wap.portal.example";
            url += "/misc/?ac=tgappdown&func=list&plat=android";
            ActionLauncher.openWebView(activity.mContext, title, url, activity.commentFrom, false);
        }
    }
}
