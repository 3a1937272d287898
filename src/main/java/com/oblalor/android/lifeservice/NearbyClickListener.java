/*
 * Click handler that asks LifeFragment to open the page with the key "lvnearby".
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class NearbyClickListener implements View.OnClickListener {
    final LifeFragment fragment;

    NearbyClickListener(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openPage("lvnearby");
    }
}
