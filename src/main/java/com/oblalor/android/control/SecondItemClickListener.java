package com.oblalor.android.control;

import android.view.View;

/**
 * Same as CategoryClickListener, but with selector 1: opens the floor's second item.
 */
final class SecondItemClickListener
    implements android.view.View.OnClickListener
{
    final HelloNewYearActivity activity;
    final int index;

    SecondItemClickListener(HelloNewYearActivity helloNewYearActivity, int i)
    {
        super();
        activity = helloNewYearActivity;
        index = i;
    }

    public final void onClick(View view)
    {
    	HelloNewYearActivity.onItemClick(activity, index, 1);
    }
}
