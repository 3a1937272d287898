/*
 * Confirms the current located address as the request area. While locating is still running, or
 * when no address is known, it shows a toast and changes nothing. Otherwise it shows the address
 * in the area view, sets requestMode 1 and dismisses the dialog.
 */
package com.oblalor.android.garield.searchroom;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.garield.R;
import com.oblalor.im.util.ToastUtil;

final class LocationConfirmClickListener implements View.OnClickListener {
    final LocationClickListener owner;

    LocationConfirmClickListener(LocationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.activity.locating || TextUtils.isEmpty(owner.activity.currentAddress)) {
            ToastUtil.showToast("请等待定位成功后，在进行选择");
            return;
        }
        owner.activity.areaNameView.setTextColor(owner.activity.getResources().getColor(R.color.public_request_text_color));
        // Mode 1 here; LocationPickListener sets mode 3 for a picked district.
        owner.activity.requestMode = 1;
        owner.activity.areaNameView.setText(owner.activity.currentAddress);
        owner.activity.progressDialog.dialog.dismiss();
    }
}
