/*
 * Opens an instant-message chat with a post's publisher when the chat button is tapped. It always
 * tracks one tap event, adds category analytics when source is 1, and then checks the post's user
 * ID. An empty or "0" ID shows an unsupported notice, the viewer's own IM ID shows a not-allowed
 * notice, and any other ID opens IMChatRoomActivity.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.webim.IMChatRoomActivity;
import com.oblalor.android.webim.IMDataHelper;

import java.util.HashMap;

final class ChatClickListener implements View.OnClickListener {
    final PostDetailView context;

    ChatClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        ClientApplication.getEventManager().trackEvent(259);
        // Extra analytics with category names are sent only when source is 1.
        if (this.context.activity.source == 1) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("大类名称", this.context.activity.categoryName);
            hashMap.put("小类名称", this.context.activity.smallCategoryName);
            DensityUtil2.onEvent(this.context.activity, "bn_classify_details_im", hashMap);
        }
        final String userId = this.context.post.getUserId();
        // "0" is treated like a missing ID, so such posts fall through to the "not supported"
        // toast at the end.
        if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
            // Compared with the signed-in IM user's ID so that no one can open a chat about their
            // own post.
            if (userId.equals(IMDataHelper.getUserID(this.context.activity))) {
                this.context.activity.toast(this.context.activity.getString(StringRes.chatWithSelfNotAllowed));
                return;
            }
            final Intent intent = new Intent(this.context.activity, IMChatRoomActivity.class);
            // The post is stored through DataUtils.putTempData, and only the value that call
            // returns travels in the intent.
            intent.putExtra("post_entity", DataUtils.putTempData(this.context.post));
            this.context.activity.startActivity(intent);
            return;
        }
        this.context.activity.toast("对不起，该帖子暂不支持对话");
    }
}
