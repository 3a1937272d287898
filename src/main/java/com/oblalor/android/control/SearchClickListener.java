/*
 * Opens CategoryPostListActivity for the home page's category, with extra_from 5 and no transition
 * animation. Category 14 first records tracked action 532 and a Used_homepage_Search event. Other
 * categories go straight to the intent.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class SearchClickListener
    implements android.view.View.OnClickListener
{
    final HomePageActivity activity;

    SearchClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onClick(View view)
    {
        if(activity.categoryId == 14) {
            ClientApplication.getInstance().trackAction(532);
            DensityUtil2.onEvent(activity.context, "Used_homepage_Search");
        }
        Intent intent = new Intent(activity.context, CategoryPostListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("extra_category_id", activity.categoryId);
        intent.putExtra("extra_from", 5);
        activity.startActivity(intent);
    }
}
