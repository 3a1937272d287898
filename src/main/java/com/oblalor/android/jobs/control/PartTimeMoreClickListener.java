/*
 * Opens the whole part-time post list: a tap reports event 558 and starts CategoryPostListActivity
 * with category 3 and from-value 5, carrying no subcategory extras.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;

final class PartTimeMoreClickListener implements View.OnClickListener {

    final JobsPartTimeActivity activity;

    PartTimeMoreClickListener(final JobsPartTimeActivity jobsPartTimeActivity) {

        activity = jobsPartTimeActivity;
    }

    @Override
    public void onClick(final View v) {

        ClientApplication.getInstance().notifyEvent(558);

        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        intent.putExtra("extra_from", 5);
        intent.putExtra("extra_category_id", 3);
        activity.startActivity(intent);
    }
}
