/*
 * Switches des between its page and progress views: when showError is true the web view is hidden
 * and the progress layout shown, otherwise the reverse, so after run exactly one of the two is
 * visible.
 */
package com.oblalor.android.publish.control;

import android.view.ViewGroup;

final class LoadingStateRunnable implements Runnable {
    final TopConditionDes des;
    final boolean showError;
    
    LoadingStateRunnable(final TopConditionDes des,
            final boolean showError) {
        this.des = des;
        this.showError = showError;
    }

    @Override
    public final void run() {
        if (showError) {
            des.webView.setVisibility(ViewGroup.GONE);
            des.progressLayout.setVisibility(ViewGroup.VISIBLE);
        } else {
            des.webView.setVisibility(ViewGroup.VISIBLE);
            des.progressLayout.setVisibility(ViewGroup.GONE);
        }
    }
}
