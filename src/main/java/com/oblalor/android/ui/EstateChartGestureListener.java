/*
 * Gesture listener for EstateDetailView that ignores every gesture except a single tap. A tap
 * opens LargeChartActivity with the price map, date map, maximum, minimum and a scale step, all
 * taken from owner.chartData.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.MotionEvent;

import com.oblalor.android.control.LargeChartActivity;

final class EstateChartGestureListener
    implements android.view.GestureDetector.OnGestureListener
{
    final EstateDetailView owner;

    EstateChartGestureListener(EstateDetailView estatedetailview)
    {
        owner = estatedetailview;
    }

    public final boolean onDown(MotionEvent motionevent)
    {
        // Every callback returns false, so the detector reports none of these gestures as handled.
        return false;
    }

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    public final void onLongPress(MotionEvent motionevent)
    {
    }

    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    public final void onShowPress(MotionEvent motionevent)
    {
    }

    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        Intent intent = new Intent(owner.activity, LargeChartActivity.class);
        intent.putExtra("data", owner.chartData.getPriceMap());
        intent.putExtra("time", owner.chartData.getDateMap());
        intent.putExtra("max", owner.chartData.getMaxPrice());
        intent.putExtra("min", owner.chartData.getMinPrice());
        // The scale step is one sixth of the price range; for example, max 12000 and min 6000 give
        // 1000.
        intent.putExtra("scalespace", (owner.chartData.getMaxPrice() - owner.chartData.getMinPrice()) / 6);
        owner.activity.startActivity(intent);
        return false;
    }
}
