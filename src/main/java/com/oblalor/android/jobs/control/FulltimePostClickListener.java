/*
 * Opens CategoryPostListActivity for category 2 with source value 5 and without any subcategory
 * extra.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;

final class FulltimePostClickListener implements View.OnClickListener {
    final FulltimeActivity activity;

    FulltimePostClickListener(FulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_from", 5);
        intent.putExtra("extra_category_id", 2);
        this.activity.startActivity(intent);
    }
}
