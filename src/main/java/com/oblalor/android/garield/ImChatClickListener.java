/*
 * Click handler for the detail page's chat button: it records a fixed event name through
 * DensityUtil2.onEvent, then has a new ChatOpener open a chat for the activity's current post.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.garield.searchroom.ChatOpener;
import com.oblalor.android.lib.util.DensityUtil2;

final class ImChatClickListener implements View.OnClickListener {
    final ImagePagerAdapter owner;
    ImChatClickListener(ImagePagerAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        DensityUtil2.onEvent("pviewer_lastpage_imchat");
        new ChatOpener().openChatFromPost(this.owner.activity, this.owner.activity.post);
    }
}
