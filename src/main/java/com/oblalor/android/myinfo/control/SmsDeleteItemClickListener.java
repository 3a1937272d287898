/*
 * Opens the content screen for a tapped post in the SMS delete list. The post is passed through
 * AppDataCache rather than in the Intent: a fresh key is created, the post is saved under it, and
 * only the key goes into "extra_post_sms", with "extra_from" set to "extra_from_sms".
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.post.GJMessagePost;

final class SmsDeleteItemClickListener implements AdapterView.OnItemClickListener {
    final SmsDeleteListActivity activity;

    SmsDeleteItemClickListener(SmsDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's content list directly. instanceof already excludes null,
        // so any item that is not a GJMessagePost is ignored.
        Object item = activity.adapter.getContents().get(position);
        if (item != null && item instanceof GJMessagePost) {
            GJMessagePost post = (GJMessagePost) item;
            Intent intent = new Intent(activity, MemberCenterPostContentActivity.class);
            intent.putExtra("extra_from", "extra_from_sms");
            String key = AppDataCache.creatKey();
            AppDataCache.savePost(key, post);
            intent.putExtra("extra_post_sms", key);
            activity.startActivity(intent);
        }
    }
}
