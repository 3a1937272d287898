/*
 * Responds to a tap by queuing PostContentHouseToastRunnable, which reaches the activity back
 * through this listener's scrollView field.
 */
package com.oblalor.android.ui;

import android.view.View;

final class PostContentVerifyClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    PostContentVerifyClickListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View v) {
        if (!scrollView.activity.isFinishing()) {
            // Activity未结束时，在UI线程中提示放心房信息
            scrollView.activity.runOnUiThread(new PostContentHouseToastRunnable(this));
        }
    }
}
