/*
 * Run when reading or parsing the detail response throws: dismisses the progress dialog and shows
 * the network toast.
 */
package com.oblalor.android.comment;

class ShowGuaziErrorRunnable implements Runnable {
    final GuaziDetailHttpListener holder;

    ShowGuaziErrorRunnable(GuaziDetailHttpListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.dismissProgressDialog();
        holder.activity.toast("网络异常，请稍候重试！");
    }
}
