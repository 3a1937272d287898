/*
 * Run when PostDetailHttpListener sees a nonzero status: dismisses the progress dialog and shows
 * the network toast.
 */
package com.oblalor.android.comment;

class ShowNetworkErrorRunnable implements Runnable {
    final PostDetailHttpListener holder;

    ShowNetworkErrorRunnable(PostDetailHttpListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.dismissProgressDialog();
        holder.activity.toast("网络异常，请稍候重试！");
    }
}
