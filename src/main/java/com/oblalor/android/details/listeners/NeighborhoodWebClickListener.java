/*
 * Opens the stored URL in the web view activity, titled with the neighbourhood transaction-price
 * heading, when the bound view is clicked.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.action.WebViewActivity;

// 跳转到小区成交行情页面
final class NeighborhoodWebClickListener implements View.OnClickListener {
    final PostDetailRenderer host;
    final String url;

    NeighborhoodWebClickListener(PostDetailRenderer host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.host.activity, WebViewActivity.class);
        intent.putExtra("title", "小区成交行情");
        // Extra keys are case-sensitive: title is lower-case and URL is upper-case.
        intent.putExtra("URL", this.url);
        this.host.activity.startActivity(intent);
    }
}
