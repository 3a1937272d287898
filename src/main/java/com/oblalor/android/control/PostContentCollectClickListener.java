/*
 * Adds the current post to favorites or removes it on click, after logging a category event when
 * fromType is 1. A user without a login id is sent to GJLifeLoginActivity with request code 2
 * instead. A null post makes the click do nothing.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.login.LoginManager;

import java.util.HashMap;

final class PostContentCollectClickListener
    implements android.view.View.OnClickListener
{

    PostContentCollectClickListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
    	if (this.activity.fromType == 1) {
            HashMap map = new HashMap();
            map.put("大类名称", this.activity.categoryName);
            map.put("小类名称", this.activity.subCategoryName);
            DensityUtil2.onEvent(this.activity, "bn_classify_details_collect", map);
        }
    	
        this.activity.getApplicationContext();
        // An empty id from LoginManager is taken as logged out, and in that case the toggle does
        // not run from this click.
        if (TextUtils.isEmpty(LoginManager.getLoginId())) {
            Intent intent = new Intent(this.activity, GJLifeLoginActivity.class);
            this.activity.startActivityForResult(intent, 2);
        } else if (activity.post != null) {
            activity.toggleFavorite();
        }
    }

    final PostContentActivity activity;
}
