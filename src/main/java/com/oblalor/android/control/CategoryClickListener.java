package com.oblalor.android.control;

import android.view.View;

/**
 * Passes its index with selector 0, the floor's first item. SecondItemClickListener and
 * ThirdItemClickListener differ only in this third argument.
 */
final class CategoryClickListener
    implements android.view.View.OnClickListener
{
    final HelloNewYearActivity activity;
    final int index;

    CategoryClickListener(HelloNewYearActivity helloNewYearActivity, int i)
    {
        super();
        activity = helloNewYearActivity;
        index = i;
    }

    public final void onClick(View view)
    {
    	HelloNewYearActivity.onItemClick(activity, index, 0);
    }
}
