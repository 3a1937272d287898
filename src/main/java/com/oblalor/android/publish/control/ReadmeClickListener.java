/*
 * On click, opens the posting notice page in WebViewActivity, titled with the text of the given
 * TextView. It then records the click both with the app's event manager and through DensityUtil2.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class ReadmeClickListener implements View.OnClickListener {
    final PubTemplateActivity activity;
    final TextView textView;

    ReadmeClickListener(PubTemplateActivity pubTemplateActivity, TextView textView2) {
        this.activity = pubTemplateActivity;
        this.textView = textView2;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("URL", "http://sta.static.example/src/html/mobile/wap2.0/post_readme.html");
        // The title is read at click time, so it follows any later change to the TextView's text.
        intent.putExtra("title", this.textView.getText().toString());
        intent.setClass(this.activity, WebViewActivity.class);
        this.activity.startActivity(intent);
        ClientApplication.getEventManager().logEvent(856);
        DensityUtil2.onEvent(this.activity.mContext, "house_publish_notice_click");
    }
}
