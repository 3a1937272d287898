/*
 * Run when the detail request ends with a nonzero status: dismisses the progress dialog and shows
 * the network toast.
 */
package com.oblalor.android.comment;

class ShowGuaziFailureRunnable implements Runnable {
    final GuaziDetailHttpListener holder;

    ShowGuaziFailureRunnable(GuaziDetailHttpListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.dismissProgressDialog();
        holder.activity.toast("网络异常，请稍候重试！");
    }
}
