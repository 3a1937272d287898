/*
 * Click handler for the favourite button: it passes "subscribe_detail_fav_clk" to
 * DensityUtil2.onEvent, then asks ResponseActivity21 to toggle the collected state of the stored
 * post, together with the icon view it was built with.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 点击收藏
 */
class FavClickListener implements View.OnClickListener {

    final TextView favView;
    final GJMessagePost post;

    final ResponseActivity21 activity;

    FavClickListener(ResponseActivity21 activity, TextView favView, GJMessagePost post) {
        this.activity = activity;
        this.favView = favView;
        this.post = post;
    }

    public final void onClick(View view) {
        DensityUtil2.onEvent("subscribe_detail_fav_clk");
        activity.togglePostCollect(favView, post);
    }

}
