/*
 * Click handler for the detail page's call button: an empty phone makes the click do nothing;
 * otherwise it records an event and shows a confirm dialog whose confirm action is a
 * PhoneDialListener.
 */
package com.oblalor.android.garield;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class PhoneCallClickListener implements View.OnClickListener {
    final ImagePagerAdapter owner;
    final String phone;
    PhoneCallClickListener(ImagePagerAdapter adapter, String p) {
        this.owner = adapter;
        this.phone = p;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.phone)) {
            DensityUtil2.onEvent("pviewer_lastpage_call");
            this.owner.activity.showConfirmDialog(this.owner.activity.getString(R.string.postContent_is_call), this.phone, new PhoneDialListener(this), null);
        }
    }
}
