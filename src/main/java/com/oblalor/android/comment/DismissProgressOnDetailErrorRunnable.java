/*
 * Dismisses the record activity's progress dialog after ShowPostDetailRunnable throws while
 * opening a post.
 */
package com.oblalor.android.comment;

class DismissProgressOnDetailErrorRunnable implements Runnable {
    final ShowPostDetailRunnable task;

    DismissProgressOnDetailErrorRunnable(ShowPostDetailRunnable task) {
        this.task = task;
    }

    public void run() {
        task.holder.activity.dismissProgressDialog();
    }
}
