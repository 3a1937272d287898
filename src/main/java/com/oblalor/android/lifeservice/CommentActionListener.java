/*
 * Handles a tap on a comment-list row's call button. It sets the CommentPost that
 * GoodCompanyActivity keeps for the call, logs the tap to two event trackers, then asks the
 * activity to place the call. Rows of list type 102 get a new CommentPost built from the item's
 * puid; every other row reuses the item's own post.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class CommentActionListener implements View.OnClickListener {
    final LifeInfoPost item;

    final CommentListAdapter adapter;

    CommentActionListener(CommentListAdapter adapter, LifeInfoPost item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The puid is parsed to an int with -1 as the fallback, and the owner type is fixed at 3
        // for these rows.
        if (item.listType == 102) {
            CommentPost commentPost = new CommentPost();
            commentPost.bizType = 102;
            commentPost.puid = item.puid;
            commentPost.ownerId = StringUtils.parseInt(item.puid, -1);
            commentPost.ownerType = 3;
            adapter.activity.commentPost = commentPost;
        }
        else {
            // The item's post may be null; the null check below keeps the ownerType test from
            // throwing.
            adapter.activity.commentPost = item.commentPost;

            if (adapter.activity.commentPost != null && adapter.activity.commentPost.ownerType == 201) {
                GJApplication.getEventManager().logEvent(806);
            }
        }

        Map param = new HashMap();
        param.put("大类名", "生活服务");
        param.put("类目名", adapter.activity.mCategoryName);
        param.put("地区名", adapter.activity.mCityName);
        GJApplication.getEventManager().logEvent(750, new StringBuilder().append("生活服务,").append(adapter.activity.mCategoryName).append(",").append(adapter.activity.mCityName).toString());
        DensityUtil2.onEvent(GJApplication.getInstance(), "lv_tel", param);

        // Each comma-separated entry becomes one number, so "111,222" gives {"111","222"}.
        // CommentListAdapter attaches this listener only when phone is non-empty, so phone is not
        // null here.
        String[] phoneList = item.phone.split(",");
        adapter.activity.requestCall(phoneList, item.phoneChecked);
    }
}
