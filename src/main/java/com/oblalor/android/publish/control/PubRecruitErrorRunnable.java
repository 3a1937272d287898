/*
 * Dismisses the activity's dialog 1, ignoring the exception thrown when that dialog was never
 * shown, and then toasts a message for result codes 1, 2, 3 or 5.
 */
package com.oblalor.android.publish.control;

final class PubRecruitErrorRunnable
        implements Runnable {
    final PubRecruitTemplateActivity activity;
    final Integer code;

    PubRecruitErrorRunnable(PubRecruitTemplateActivity activity, Integer code) {
        this.activity = activity;
        this.code = code;
    }

    public final void run() {
        try {
            this.activity.dismissDialog(1);
        } catch (Exception e) {
        }
        // Other codes show no toast, and a null code throws when it is unboxed for the switch.
        switch (code) {
            case 1:
                this.activity.toast("网络连接错误");
                return;
            case 2:
                this.activity.toast("服务器错误");
                return;
            case 3:
                this.activity.toast("连接超时");
                return;
            case 5:
                this.activity.toast("不需要更新");
                return;
        }
    }
}
