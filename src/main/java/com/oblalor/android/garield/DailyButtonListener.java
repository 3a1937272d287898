/*
 * Handles a click on the chat room's call button: it reads the number from mPhone, opens a confirm
 * dialog that shows the number and is given a CallDialogListener for it, relabels the dialog's two
 * buttons and records an event; if no number was entered, it shows a toast instead.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.util.ToastUtil;

final class DailyButtonListener implements View.OnClickListener {
    final ExImChatRoomActivity activity;
    DailyButtonListener(ExImChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String phone = this.activity.mPhone.getText().toString();
        // A whitespace-only number counts as empty. The buttons are relabeled only after
        // showConfirmDialog, and a null button is skipped.
        if (phone.trim().length() > 0) {
            this.activity.showConfirmDialog("提示", "" + phone, new CallDialogListener(this, phone), null);
            if (this.activity.mLeftBtn != null) {
                this.activity.mLeftBtn.setText(R.string.cancel_call);
            }

            if (this.activity.mRightBtn != null) {
                this.activity.mRightBtn.setText(R.string.call);
            }
            // The event is recorded only when the dialog is shown, never for an empty number.
            DensityUtil2.onEvent("chat_bn_callling");
        } else {
            ToastUtil.showToast("电话号码为空");
        }
    }
}
