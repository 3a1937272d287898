/*
 * Routes a call-button tap to callPhone2 only when the scroll view's activity is a
 * PostContentActivity; in any other activity the tap does nothing.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.control.PostContentActivity;

final class PostContentCallClickListener implements View.OnClickListener {
    final PostContentScrollView scrollView;

    PostContentCallClickListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View v) {
        if (scrollView.activity instanceof PostContentActivity) {
            ((PostContentActivity) scrollView.activity).callPhone2();
        }
    }
}
