/*
 * Runs on the UI thread after a detail parse succeeds: it dismisses the progress dialog, then,
 * unless the user canceled meanwhile, opens GuaziWaimaiDetailActivity with the post.
 */
package com.oblalor.android.comment;

import android.content.Intent;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.control.GuaziWaimaiDetailActivity;
import com.oblalor.android.data.post.GJMessagePost;

class ShowGuaziDetailRunnable implements Runnable {
    final GuaziDetailHttpListener holder;
    final GJMessagePost post;

    ShowGuaziDetailRunnable(GuaziDetailHttpListener holder, GJMessagePost post) {
        this.holder = holder;
        this.post = post;
    }

    public void run() {
        holder.activity.dismissProgressDialog();

        if (holder.activity.mIsCanceled) {
            return;
        }

        Intent mIntent = new Intent(holder.activity, GuaziWaimaiDetailActivity.class);
        // The post goes into AppDataCache and the intent carries only what putTempData returns.
        mIntent.putExtra("extra_post", AppDataCache.putTempData(post));
        holder.activity.startActivity(mIntent);
    }
}
