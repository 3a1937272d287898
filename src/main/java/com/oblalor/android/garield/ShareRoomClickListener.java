/*
 * Avatar click handler on the detail page: it launches MyInfoLauncher with the userId, companyName
 * and postId captured when the page was built, and the photo URL read from the activity at click
 * time.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.garield.searchroom.MyInfoLauncher;

final class ShareRoomClickListener implements View.OnClickListener {
    final ImagePagerAdapter owner;
    final String userId;
    final String companyName;
    final String postId;
    ShareRoomClickListener(ImagePagerAdapter adapter, String uid, String cn, String id) {
        this.owner = adapter;
        this.userId = uid;
        this.companyName = cn;
        this.postId = id;
    }

    @Override
    public final void onClick(View view) {
        new MyInfoLauncher().launchMyInfo(this.owner.activity, this.userId, this.owner.activity.getPhotoUrl(), this.companyName, this.postId);
    }
}
