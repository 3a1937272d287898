/*
 * Opens the list of posts published under one phone number, passing source code 23, a fixed title
 * and the renderer's category and subcategory ids.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.UserPostListActivity;

final class PublishedPostsListener implements View.OnClickListener {
    final PostDetailRenderer owner;
    final String phoneNumber;

    PublishedPostsListener(PostDetailRenderer renderer, String phoneNumber) {
        this.owner = renderer;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(View view) {
        // The event is logged only for category 7, with the subcategory id as its text.
        if (owner.category == 7) {
            GJApplication.getEventManager().logEvent(2009, String.valueOf(owner.subCategory));
        }
        Intent intent = new Intent(owner.activity, UserPostListActivity.class);
        intent.putExtra("extra_from", 23);
        intent.putExtra("extra_title", "已发布帖子");
        intent.putExtra("extra_phone_number", phoneNumber);
        intent.putExtra("extra_category_id", owner.category);
        intent.putExtra("extra_subcategory_id", owner.subCategory);
        owner.activity.startActivity(intent);
    }
}
