/*
 * Gesture callbacks for the trend chart: every gesture is ignored except a single tap, which opens
 * LargeChartActivity with the view's trendData.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oblalor.android.control.LargeChartActivity;

final class ChartGestureListener implements GestureDetector.OnGestureListener {
    final PostContentScrollView view;

    ChartGestureListener(PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    public final boolean onDown(MotionEvent e) {
        return false;
    }

    public final boolean onFling(MotionEvent e1,
            MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1,
            MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public final void onShowPress(MotionEvent e) {
    }

    /**
     * trendData is read at tap time, so it must already be set, as DetailLoadCallback does, before
     * a tap arrives; returning false leaves the tap unconsumed.
     */
    public final boolean onSingleTapUp(MotionEvent e) {
        Intent intent = new Intent(this.view.activity,
                LargeChartActivity.class);
        intent.putExtra("data", this.view.trendData.getPriceMap());
        intent.putExtra("time", this.view.trendData.getDateMap());
        intent.putExtra("max", this.view.trendData.getMaxPrice());
        intent.putExtra("min", this.view.trendData.getMinPrice());
        // The scale step is one sixth of the price range, e.g. max 30000 and min 18000 give 2000.
        intent.putExtra("scalespace", (this.view.trendData.getMaxPrice()
                - this.view.trendData.getMinPrice()) / 6);
        this.view.activity.startActivity(intent);
        return false;
    }
}
