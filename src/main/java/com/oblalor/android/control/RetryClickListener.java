/*
 * Retries the new-year screen's data load: every click on the attached view calls the activity's
 * loadData.
 */
package com.oblalor.android.control;

import android.view.View;

final class RetryClickListener
    implements android.view.View.OnClickListener
{
    final HelloNewYearActivity activity;

    RetryClickListener(HelloNewYearActivity helloNewYearActivity)
    {
        super();
        activity = helloNewYearActivity;
    }

    public final void onClick(View view)
    {
        activity.loadData();
    }
}
