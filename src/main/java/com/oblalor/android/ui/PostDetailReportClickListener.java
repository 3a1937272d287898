/*
 * Opens the report screen for the current post after tracking event 131.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.ReportActivity;

final class PostDetailReportClickListener implements View.OnClickListener {
    final PostDetailView context;

    PostDetailReportClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        ClientApplication.getEventManager().trackEvent(131);
        final Intent intent = new Intent(this.context.activity, ReportActivity.class);
        final String key = AppDataCache.creatKey();
        // The post is stored in AppDataCache, and only its key travels in the intent.
        AppDataCache.putObject(key, this.context.post);
        intent.putExtra("key", key);
        this.context.activity.startActivity(intent);
    }
}
