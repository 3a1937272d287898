/*
 * Opens the MyinfoActivity screen for a user, naming the class by string, with the user ID and the
 * image, company and post keys as extras.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.content.Intent;

import com.oblalor.android.lib.util.StringUtils;

public class MyInfoLauncher extends IntentLauncher {

    public final void launchMyInfo(Context ctx, String userId, String imageKey, String companyKey, String postKey) {
        // Nothing is launched when StringUtils.isEmpty reports the user ID empty.
        if (!StringUtils.isEmpty(userId)) {
            ctx = orApplication(ctx);
            Intent intent = new Intent();
            intent.setClassName(ctx, "com.oblalor.android.garield.communicate.MyinfoActivity");
            intent.putExtra("userId", userId);
            intent.putExtra("post_key", postKey);
            intent.putExtra("image_key", imageKey);
            intent.putExtra("company_key", companyKey);
            startWith(ctx, intent);
        }
    }

}
