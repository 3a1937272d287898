/*
 * Handles a click on the called-comment view. It logs event 745 with the post's category,
 * subcategory and city names joined by commas, then switches the activity to tab 2.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class CalledCommentClickListener implements View.OnClickListener
{
    final CalledCommentActivity activity;
    
    CalledCommentClickListener(CalledCommentActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        GJApplication.getEventManager().logEvent(745, activity.commentPost.categoryName+","+activity.commentPost.subCategoryName+","+activity.commentPost.cityName);
        HashMap map = new HashMap();
        map.put("大类名", activity.commentPost.categoryName);
        map.put("小类名", activity.commentPost.subCategoryName);
        map.put("地区名", activity.commentPost.cityName);
        CalledCommentActivity.selectTab(activity, 2);
    }
}
