/*
 * Click handler that logs an event and opens ReportActivity for the current post.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.ReportActivity;

final class ReportClickListener implements View.OnClickListener {
    final PostContentScrollView view;

    ReportClickListener(PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    @Override
    public final void onClick(View v) {
        ClientApplication.getEventManager().track(131);
        Intent intent = new Intent(this.view.activity,
                ReportActivity.class);
        // The post object is stored in AppDataCache under a fresh key, and only that key goes into
        // the intent.
        String key = AppDataCache.creatKey();
        AppDataCache.put(key, this.view.post);
        intent.putExtra("key", key);
        this.view.activity.startActivity(intent);
    }
}
