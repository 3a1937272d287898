/*
 * Computes a per-item width that fits four items across the short side of the screen, after
 * subtracting 20dp and 8dp, and ignores null children on add and remove.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;

public class GalleryLayout extends LinearLayout {

    public int itemWidth = 0;

    public GalleryLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        int screenWidth = GJApplication.getScreenShortSide();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float indent = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        // For example, a short side of 1080 px at density 3 gives 60 + 24 px to subtract, and
        // (1080 − 84) / 4 = 249.
        itemWidth = (int) ((screenWidth - indent - gap) / 4.0f);
    }

    @Override
    public void addView(final View child) {
        if (child == null) {
            return;
        }
        super.addView(child);
    }

    /**
     * Removes the given child, ignoring null.
     *
     * @param child the view to remove
     */
    public final void removeItem(final View child) {
        if (child == null) {
            return;
        }
        super.removeView(child);
    }
}
