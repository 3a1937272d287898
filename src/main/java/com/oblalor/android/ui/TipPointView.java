/*
 * A row of dot indicators for a pager. setPointCount rebuilds the dots with one marked as selected
 * and hides the row when there is at most one dot. setCurrentPoint then restyles the existing dots
 * without rebuilding them.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.DrawableIds;

/**
 * 包含多个小点的工具栏
 */
public class TipPointView extends LinearLayout {

    private Context context;

    public TipPointView(Context context) {
        this(context, null);
        this.context = context;
    }

    public TipPointView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    /**
     *  焦点转移
     * @param positon 
     */
    public final void setCurrentPoint(int positon) {
        // Every child is assumed to be an ImageView. A position outside 0..count-1 leaves all dots
        // in the normal state.
        for (int i = 0; i < getChildCount(); i++) {
            if (positon != i) {
                ((ImageView)getChildAt(i)).setImageResource(DrawableIds.tip_point_normal);

            } else {
                ((ImageView)getChildAt(i)).setImageResource(DrawableIds.tip_point_selected);
            }
        }
    }
   /**
    * 重建小点，多于一个时才显示
    * @param length 小点个数
    * @param pos    选中的位置
    */
    public final void setPointCount(int length,int pos) {
    	removeAllViews();

        // A length of 0 or 1 leaves the row empty and GONE. For example, setPointCount(1, 0) shows
        // nothing.
        if (length > 1)
        {
            for (int i = 0; i < length; i++)
            {
                ImageView imageView = new ImageView(context);
                // A 5 px left padding spaces the dots apart.
                imageView.setPadding(5, 0, 0, 0);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // A pos outside the range marks no dot as selected.
                if (i ==pos)
                {
                    imageView.setImageResource(DrawableIds.tip_point_selected);
                }
                else
                {
                    imageView.setImageResource(DrawableIds.tip_point_normal);
                }
                addView(imageView);
            }
            // Visibility is reset here so that a row hidden by an earlier call reappears.
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }

}
