/*
 * Opens the list of posts published under a phone number, passing along the detail page's category
 * and subcategory.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.UserPostListActivity;

final class MyPostsClickListener implements View.OnClickListener {
    final PostDetailView holder;

    final String phoneNumber;

    MyPostsClickListener(final PostDetailView holder, final String phoneNumber) {
        this.holder = holder;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(final View view) {
        // Only page type 7 records event 2009, labelled with the subcategory number.
        if (this.holder.pageType == 7) {
            GJApplication.getEventManager().trackEvent(2009, String.valueOf(this.holder.subType));
        }
        final Intent intent = new Intent(this.holder.activity, UserPostListActivity.class);
        // The list screen receives the fixed source value 23, a fixed title, and the number this
        // listener was built with.
        intent.putExtra("extra_from", 23);
        intent.putExtra("extra_title", "已发布帖子");
        intent.putExtra("extra_phone_number", this.phoneNumber);
        intent.putExtra("extra_category_id", this.holder.pageType);
        intent.putExtra("extra_subcategory_id", this.holder.subType);
        this.holder.activity.startActivity(intent);
    }
}
