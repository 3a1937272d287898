/*
 * Shows dialog id 1 on the feedback activity, checking isFinishing at run time because the
 * activity may finish between posting and running.
 */
package com.oblalor.android.control;

final class FeedBackShowDialogRunnable implements Runnable {
    FeedBackShowDialogRunnable(FeedBackSubmitListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {

        boolean flag = parent.activity
                .isFinishing();
        if (!flag) {
            parent.activity.showDialog(1);
        }

    }


    final FeedBackSubmitListener parent;
}
