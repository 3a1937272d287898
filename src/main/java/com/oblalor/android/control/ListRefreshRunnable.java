/*
 * Runnable that simply runs the category list's cursorRunnable when run.
 */
package com.oblalor.android.control;

final class ListRefreshRunnable implements Runnable
{
    final CategoryPostListActivity activity;

    ListRefreshRunnable(CategoryPostListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.cursorRunnable.run();
    }
}
