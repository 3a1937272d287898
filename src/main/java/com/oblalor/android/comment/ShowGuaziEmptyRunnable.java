/*
 * Run when the detail response has no input stream: dismisses the progress dialog and shows the
 * network toast.
 */
package com.oblalor.android.comment;

class ShowGuaziEmptyRunnable implements Runnable {
    final GuaziDetailHttpListener holder;

    ShowGuaziEmptyRunnable(GuaziDetailHttpListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.dismissProgressDialog();
        holder.activity.toast("网络异常，请稍候重试！");
    }
}
