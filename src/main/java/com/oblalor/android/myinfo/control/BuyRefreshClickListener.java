/*
 * Handles a dialog button press by opening BuyRefreshActivity, passing along the post and user
 * identifiers held by the MemberCenterRefreshPointsCallback that created this listener.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.control.BuyRefreshActivity;

final class BuyRefreshClickListener implements DialogInterface.OnClickListener {
    final MemberCenterRefreshPointsCallback owner;

    BuyRefreshClickListener(MemberCenterRefreshPointsCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // The four extras are read from the owning callback when the button is pressed, and they
        // are stored under the keys "puid", "categoryid", "cityid" and "userid".
        Intent intent = new Intent();
        intent.setClass(owner.activity, BuyRefreshActivity.class);
        intent.putExtra("puid", owner.puid);
        intent.putExtra("categoryid", owner.categoryId);
        intent.putExtra("cityid", owner.cityId);
        intent.putExtra("userid", owner.userId);
        owner.activity.startActivity(intent);
    }
}
