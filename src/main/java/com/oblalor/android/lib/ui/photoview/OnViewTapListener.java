package com.oblalor.android.lib.ui.photoview;

/** Told when a PhotoView is tapped once. */
public interface OnViewTapListener {
    void onViewTap();
}
