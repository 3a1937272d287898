/*
 * Routes an SMS-button tap to sendSmsToPhone only when the scroll view's activity is a
 * PostContentActivity; for any other activity the tap is ignored.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.control.PostContentActivity;

final class PostContentSmsClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    PostContentSmsClickListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View v) {
        if (scrollView.activity instanceof PostContentActivity) {
            ((PostContentActivity) scrollView.activity).sendSmsToPhone();
        }
    }
}
