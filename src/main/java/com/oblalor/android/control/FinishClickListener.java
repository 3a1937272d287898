/*
 * Closes the new-year activity when the attached view is clicked, by calling finish directly.
 */
package com.oblalor.android.control;

import android.view.View;

final class FinishClickListener
    implements android.view.View.OnClickListener
{
    final HelloNewYearActivity activity;

    FinishClickListener(HelloNewYearActivity helloNewYearActivity)
    {
        super();
        activity = helloNewYearActivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
