package com.oblalor.android.control;

import android.view.View;

/**
 * Same as CategoryClickListener, but with selector 2: opens the floor's third item.
 */
final class ThirdItemClickListener
    implements android.view.View.OnClickListener
{
    final HelloNewYearActivity activity;
    final int index;

    ThirdItemClickListener(HelloNewYearActivity helloNewYearActivity, int i)
    {
        super();
        activity = helloNewYearActivity;
        index = i;
    }

    public final void onClick(View view)
    {
    	HelloNewYearActivity.onItemClick(activity, index, 2);
    }
}
