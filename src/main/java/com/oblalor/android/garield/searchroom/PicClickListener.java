/*
 * Click handler for a listing photo: it passes "subscribe_detail_pic_clk" to DensityUtil2.onEvent,
 * then shows the picture set through the PictureModule that ModuleManager returns for ID 103,
 * starting from the stored position and index.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.module.ModuleManager;
import com.oblalor.android.module.PictureModule;

import java.util.Vector;

/**
 * 房源图片点击事件
 */
class PicClickListener implements View.OnClickListener {

    final ResponseActivity21 activity;
    final GJMessagePost post;
    final int position;
    final int index;
    final Vector pics;

    PicClickListener(ResponseActivity21 activity, GJMessagePost post, int position, int index, Vector pics) {
        this.activity = activity;
        this.post = post;
        this.position = position;
        this.index = index;
        this.pics = pics;
    }

    public final void onClick(View view) {
        DensityUtil2.onEvent("subscribe_detail_pic_clk");
        // Writes an "agent" entry into the post before the post is passed to the picture module.
        post.put("agent", "经纪人");
        PictureModule module = (PictureModule) ModuleManager.getInstance().getModule(103);
        module.showPictures(activity, position, index, pics, post);
    }

}
