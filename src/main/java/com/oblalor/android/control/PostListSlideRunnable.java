/*
 * Slides the list activity's movable float marker horizontally from one of four float buttons to a
 * target view over 100 ms, and keeps the marker at the end position.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class PostListSlideRunnable implements Runnable {

    final CategoryPostListActivity activity;
    final int viewIndex;
    final View target;

    PostListSlideRunnable(CategoryPostListActivity activity, int viewIndex, View target) {
        this.activity = activity;
        this.viewIndex = viewIndex;
        this.target = target;
    }

    @Override
    public final void run() {
        final View view;
        // viewIndex 1, 2 and 3 select the local, map and high-quality buttons; 0 or any other
        // value falls back to the city button.
        if (viewIndex == 2) {
            view = activity.floatMapBtn;
        } else if (viewIndex == 1) {
            view = activity.floatLocalBtn;
        } else if (viewIndex == 3) {
            view = activity.highQualityBtn;
        } else {
            view = activity.floatCityBtn;
        }

        // The offsets are the two views' getLeft values. A source at left 0 and a target at left
        // 120 move the marker from no offset to 120 px right. setFillAfter holds that final offset
        // after the animation ends.
        final TranslateAnimation transAnim = new TranslateAnimation(view.getLeft(), target.getLeft(), 0, 0);
        transAnim.setFillEnabled(true);
        transAnim.setFillAfter(true);
        transAnim.setDuration(100);
        activity.floatMovable.startAnimation(transAnim);
    }

}
