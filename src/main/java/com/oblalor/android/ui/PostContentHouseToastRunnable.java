/*
 * Runs on the UI thread on behalf of PostContentVerifyClickListener. It records event 843 and
 * shows a toast with an icon and a fixed message through the scroll view's activity.
 */
package com.oblalor.android.ui;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;

final class PostContentHouseToastRunnable implements Runnable {
    final PostContentVerifyClickListener listener;

    PostContentHouseToastRunnable(PostContentVerifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        GJApplication.getEventManager().recordEvent(843);
        listener.scrollView.activity.toast(DrawableIds.toastIcon, "该房为放心房，经纪人承诺房源真实有效！");
    }
}
