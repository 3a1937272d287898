/*
 * Retry button of the category-load failure dialog: it shows the fragment's loading layout again
 * and restarts the category request, whose result reaches the fragment's dataCallback.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryLoader;

final class CategoryRetryClickListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the fragment through the callback that built the dialog.
     */
    final CategoryLoadCallback parent;

    CategoryRetryClickListener(CategoryLoadCallback categoryLoadCallback) {
        this.parent = categoryLoadCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The loading layout is shown again before the category is requested again
        // with false.
        this.parent.fragment.loadingLayout.setVisibility(View.VISIBLE);
        JobCategoryLoader.updateCategory(this.parent.fragment.activity, this.parent.fragment.dataCallback, false);
    }
}
