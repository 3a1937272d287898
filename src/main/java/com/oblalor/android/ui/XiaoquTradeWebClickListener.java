/*
 * Opens the URL given at construction in WebViewActivity under a fixed Chinese title, passing the
 * title and URL as the "title" and "URL" extras.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.action.WebViewActivity;

final class XiaoquTradeWebClickListener implements View.OnClickListener {
    final PostDetailView parent;
    final String url;

    XiaoquTradeWebClickListener(PostDetailView parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(parent.activity, WebViewActivity.class);
        intent.putExtra("title", "小区成交行情");
        intent.putExtra("URL", url);
        parent.activity.startActivity(intent);
    }
}
