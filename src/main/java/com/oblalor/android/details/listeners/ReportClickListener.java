/*
 * Opens the report screen for the current post after logging event 131. The post is stored in
 * AppDataCache under a freshly created key, and only that key goes into the intent extras.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.ReportActivity;

// 点击举报
final class ReportClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    ReportClickListener(final PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        ClientApplication.getEventManager().trackEvent(131);
        Intent intent = new Intent(this.host.activity, ReportActivity.class);
        String dataKey = AppDataCache.creatKey();
        AppDataCache.putData(dataKey, this.host.post);
        intent.putExtra("key", dataKey);
        this.host.activity.startActivity(intent);
    }
}
