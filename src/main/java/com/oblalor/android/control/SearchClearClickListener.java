/*
 * Before emptying the field, it closes the quick filter view. Afterwards it runs the list's
 * cursorRunnable.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * 清空搜索框中的内容
 */
final class SearchClearClickListener implements View.OnClickListener
{
    final CategoryPostListActivity activity;

    SearchClearClickListener(CategoryPostListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0)
    {
        activity.quickFilterView.dismiss();
        activity.searchEditText.setText("");
        activity.cursorRunnable.run();
    }
}
