package com.oblalor.android.secondhand.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.oblalor.android.secondhand.control.SecondHandActivity;

/**
 * Banner gallery of the second-hand home: a touch pauses the activity's auto-advance timer, and
 * letting go hands the resume to the activity's watcher.
 */
public class GuideGallery extends Gallery {
    private SecondHandActivity imageActivity;

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageActivity(SecondHandActivity activity) {
        imageActivity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageActivity != null && imageActivity.timeTaks != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                imageActivity.timeTaks.timeCondition = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                imageActivity.timeFlag = false;
            }
        }
        return super.onTouchEvent(event);
    }
}
