/*
 * Opens MapActivity for a result with request code 2 from the owner's activity, then records the
 * findhouses_bn_onmap event; the result comes back to that activity under code 2.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.garield.roomshop.MapActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class MapOpenClickListener implements View.OnClickListener {
    final LocationClickListener owner;

    MapOpenClickListener(LocationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.activity, MapActivity.class);
        owner.activity.startActivityForResult(intent, 2);
        DensityUtil2.onEvent("findhouses_bn_onmap");
    }
}
