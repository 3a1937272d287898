/*
 * LinearLayout that ignores null children and precomputes itemWidth as a quarter of the screen's
 * short side after subtracting 20 dp padding and 8 dp spacing.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;

public class GalleryLayout extends LinearLayout
{

    public int itemWidth = 0;

    public GalleryLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        int screenShortSide = GJApplication.getScreenShortSide();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, metrics);
        float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, metrics);
        // For example, a short side of 1080 px at density 3 gives 60 + 24 px, so (1080 − 84) / 4 =
        // 249 px.
        itemWidth = (int)((screenShortSide - padding - space) / 4F);
    }

    public void addView(View view)
    {
        if (view != null)
        {
            super.addView(view);
        }
    }
}
