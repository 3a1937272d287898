/*
 * Starts publishing from the home page, depending on the category. Categories 6 and 7 open
 * SubCategoryListActivity marked as coming from publish. Category 14 creates a PubPublishLauncher,
 * stores it on the activity and starts it. Every other category does nothing. Categories 6, 7 and
 * 14 each log a Category_Publish event.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.publish.control.PubPublishLauncher;

final class PublishClickListener
    implements android.view.View.OnClickListener
{
    final HomePageActivity activity;

    PublishClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onClick(View view)
    {
        if(activity.categoryId != 6 && activity.categoryId != 7) {
        	if(activity.categoryId == 14) {
        	   activity.publishLauncher = new PubPublishLauncher(activity, activity.categoryId, 0, 2);
        	   activity.publishLauncher.startPublish();

        	   DensityUtil2.onEvent(activity.context, "Category_Publish", "\u5927\u7C7B\u540D\u79F0", "\u4E8C\u624B\u7269\u54C1");
        	   return;
        	} else {
        		return;
        	}
        }else {
        	// Categories 6 and 7 share this branch and log the same event value.
        	Intent intent = new Intent(activity, SubCategoryListActivity.class);
            intent.putExtra("extra_category_id", activity.categoryId);
            intent.putExtra("extra_from_publish", true);
            DensityUtil2.onEvent(activity.context, "Category_Publish", "\u5927\u7C7B\u540D\u79F0", "\u8F66\u8F86\u4E70\u5356");
            activity.startActivity(intent);
        }
    }
}
