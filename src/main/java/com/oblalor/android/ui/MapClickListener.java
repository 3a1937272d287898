/*
 * Click handler that opens a map at the post's coordinates, or shows a toast when the address is
 * missing or unparsable or when AppDataCache.isUpdateNeeded() is false.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.paging.MapLauncher;
import com.oblalor.android.StringRes;

final class MapClickListener implements View.OnClickListener {
    final PostContentScrollView view;

    MapClickListener(PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    @Override
    public final void onClick(View v) {
        ClientApplication.getEventManager().track(12);
        String mapAddress = this.view.post.getMapAddress();
        if ((mapAddress != null) && (mapAddress.length() > 0))
            try {
                // mapAddress is read as latitude then longitude, e.g. "39.9,116.4" gives latitude
                // 39.9; a missing comma or a non-number throws and lands in the catch.
                String[] splited = mapAddress.split(",");
                double latitude = Double.valueOf(splited[0]).doubleValue();
                double longitude = Double.valueOf(splited[1]).doubleValue();
                if (AppDataCache.isUpdateNeeded()) {
                    MapLauncher.openMap(latitude, longitude, this.view.post.getBaiduMapTitle(), this.view.post.getBaiduMapAddress(), this.view.activity);
                } else
                    this.view.activity.toast(this.view.activity.getString(StringRes.map_unavailable));
            } catch (Exception e) {
                // The catch also covers openMap, so any failure there shows the invalid-address
                // message too.
                this.view.activity.toast(this.view.activity.getString(StringRes.map_address_invalid));
            }
        else
            this.view.activity.toast(this.view.activity.getString(StringRes.map_address_invalid));
    }
}
