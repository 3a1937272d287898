/*
 * Run when PostDetailHttpListener fails to parse a response; it dismisses the progress dialog
 * without any message.
 */
package com.oblalor.android.comment;

class DismissProgressOnExceptionRunnable implements Runnable {
    final PostDetailHttpListener holder;

    DismissProgressOnExceptionRunnable(PostDetailHttpListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.dismissProgressDialog();
    }
}
