package com.oblalor.android.ui;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oblalor.android.control.LargeChartActivity;

/**
 * Only a single tap does anything; every other gesture callback is inert and returns false.
 */
final class ChartGestureListener implements GestureDetector.OnGestureListener {
    final PostContentScrollView view;

    ChartGestureListener(PostContentScrollView paramPostContentScrollView) {
        this.view = paramPostContentScrollView;
    }

    public final boolean onDown(MotionEvent paramMotionEvent) {
        return false;
    }

    public final boolean onFling(MotionEvent paramMotionEvent1,
            MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        return false;
    }

    public final void onLongPress(MotionEvent paramMotionEvent) {
    }

    public final boolean onScroll(MotionEvent paramMotionEvent1,
            MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        return false;
    }

    public final void onShowPress(MotionEvent paramMotionEvent) {
    }

    /**
     * trendData must be non-null by now, or this throws NullPointerException.
     */
    public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        Intent localIntent = new Intent(this.view.activity,
                LargeChartActivity.class);
        localIntent.putExtra("data", this.view.trendData.getPriceMap());
        localIntent.putExtra("time", this.view.trendData.getDateMap());
        localIntent.putExtra("max", this.view.trendData.getMaxPrice());
        localIntent.putExtra("min", this.view.trendData.getMinPrice());
        // scalespace splits the max–min range into six steps. A max of 120 and a min of 60 give
        // 10.
        localIntent.putExtra("scalespace", (this.view.trendData.getMaxPrice()
                - this.view.trendData.getMinPrice()) / 6);
        this.view.activity.startActivity(localIntent);
        return false;
    }
}
