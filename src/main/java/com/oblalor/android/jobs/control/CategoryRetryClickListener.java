package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.jobs.JobCategoryLoader;

final class CategoryRetryClickListener implements DialogInterface.OnClickListener {
    final CategoryLoadCallback parent;

    CategoryRetryClickListener(CategoryLoadCallback categoryLoadCallback) {
        this.parent = categoryLoadCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The loading layout is shown again (0 is VISIBLE) before the category is requested again
        // with false.
        this.parent.fragment.loadingLayout.setVisibility(0);
        JobCategoryLoader.updateCategory(this.parent.fragment.activity, this.parent.fragment.dataCallback, false);
    }
}
