/*
 * On click, tracks event 740 with the comment's category, subcategory and city names joined by
 * commas, then switches CommentDetailActivity to tab 2.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

class DetailTab2ClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    DetailTab2ClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // commentInfo must already be set; a null name appears as the text null in the logged
        // string.
        GJApplication
          .getEventManager()
          .track(740,
                 activity.commentInfo.categoryName + ","
                   + activity.commentInfo.subCategoryName + ","
                   + activity.commentInfo.cityName);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("大类名", activity.commentInfo.categoryName);
        map.put("小类名", activity.commentInfo.subCategoryName);
        map.put("地区名", activity.commentInfo.cityName);
        activity.switchTab(2);
    }
}
