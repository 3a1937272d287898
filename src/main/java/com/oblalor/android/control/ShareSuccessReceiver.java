package com.oblalor.android.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.post.PostShareInfo;

/**
 * Acts only on a "share_success" result. Calling equals on the literal means a missing extra is
 * simply ignored.
 */
final class ShareSuccessReceiver extends BroadcastReceiver {

    ShareSuccessReceiver(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s = intent.getStringExtra("result");
        if ("share_success".equals(s)) {
            PostShareInfo postshareinfo = (PostShareInfo) activity.post.getTag(4, false);
            // A lottery is requested only when tag 4 holds a PostShareInfo of share mode 1 (the
            // detail parser stores the type under shareMode). Any other tag or mode does nothing.
            if (postshareinfo != null && postshareinfo.shareMode == 1) {
                String userId = AppDataCache.getUUID(activity);
                activity.requestLottery(userId);
            }
        }
    }

    final BaseDetailActivity activity;
}
