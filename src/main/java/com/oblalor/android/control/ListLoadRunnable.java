/*
 * Runnable that closes the category list's quick filter view when run.
 */
package com.oblalor.android.control;

final class ListLoadRunnable implements Runnable
{
    final CategoryPostListActivity activity;

    ListLoadRunnable(CategoryPostListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.quickFilterView.dismiss();
    }
}
