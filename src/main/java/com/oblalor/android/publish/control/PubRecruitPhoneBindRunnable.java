/*
 * Acts on a phone binding result. Status "0" records the bound phone in AppDataCache before
 * submitting the post to the server, and any other status dismisses dialog 1 and toasts the server
 * message.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.AppDataCache;

final class PubRecruitPhoneBindRunnable
        implements Runnable {
    final PubRecruitTemplateActivity activity;
    final String status;
    final String message;


    PubRecruitPhoneBindRunnable(PubRecruitTemplateActivity activity, String status, String message) {
        this.activity = activity;
        this.status = status;
        this.message = message;
    }

    public final void run() {
        if (this.status.equals("0")) {
            this.activity.toast("手机绑定成功正在发送发帖请求!");
            AppDataCache.setHasPhone(this.activity, this.activity.phoneCreditView.phone);
            this.activity.submitToServer();
        } else {
            try {
                this.activity.dismissDialog(1);
            } catch (Exception e) {
            }
            this.activity.toast(this.message);
        }
    }
}
