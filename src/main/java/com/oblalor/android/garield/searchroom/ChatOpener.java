/*
 * Opens the IM chat screen for a post. openChatFromPost builds an IMData from the post's named
 * values and hands it to openChat. openChat zeroes the unread count, stores the IMData with
 * MsgUtils.putTempObject under a time-based key, and starts ExImChatRoomActivity with only that
 * key in the "recv_webim_result" extra. Each incoming Context is first passed through
 * orApplication from IntentLauncher.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.content.Intent;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.garield.ExImChatRoomActivity;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.data.ExIMMsg;

/**
 * 帖子IM交互器，提供帖子相关的IM交互方法
 */
public final class ChatOpener extends IntentLauncher {

    /**
     * 以帖子GJMessagePost启动IM，跳转至帖子的IM会话界面
     */
    public final void openChatFromPost(Context context, GJMessagePost page) {
        if (page != null) {
            // A null page does nothing: no IMData is built and no screen opens.
            context = orApplication(context);
            IMData data = buildChatData(context, page); // 根据消息信息创建IMData对象

            openChat(context, data); // 开启IM
        }
    }

    /**
     * 以IMData对象，启动IM Activity
     */
    public final void openChat(Context context, IMData data) {
        // Null data returns before any count reset or launch.
        if (data == null)
            return;

        context = orApplication(context);

        // 清零未读消息数
        if (data != null) {
            Context applicationContext = orApplication(context);
            int newCount = data.msgNewCount;
            // The database clear runs only for a positive count, so an already-read talk causes no
            // storage write. The in-memory msgNewCount is also zeroed so the IMData handed to the
            // chat screen agrees.
            if (newCount > 0) {
                String talkId = data.getTalkId(applicationContext);
                data.msgNewCount = 0;
                ImDataManager.getInstance().clearNewCount(
                        applicationContext, MsgUtils.getUserId(applicationContext), talkId,
                        0);
            }
        }

        Intent intent = new Intent(context, ExImChatRoomActivity.class);
        String tempKey = System.currentTimeMillis() + "";
        MsgUtils.putTempObject(tempKey, data);
        // Only the string key travels in the Intent; the IMData itself stays in MsgUtils'
        // temporary store.
        intent.putExtra("recv_webim_result", tempKey);

        startWith(context, intent);
    }

    /**
     * 根据消息信息创建IMData对象，用于IM消息交互
     */
    private IMData buildChatData(Context context, GJMessagePost post) {
        if (post == null)
            return null;
        context = orApplication(context);

        IMData data = new IMData();

        // 填充IMUser
        IMUser toUser = new IMUser();
        String userId = post.getValueByName("userId");
        // A non-empty "userId" value from the post wins; an empty one falls back to
        // post.getUserId().
        toUser.id = StringUtils.isEmpty(userId) ? post.getUserId() : userId;
        toUser.company = post.getValueByName("companyName");
        toUser.name = post.getValueByName("person");
        toUser.picUrl = post.getValueByName("photo");
        toUser.phone = post.getValueByName("phone");
        // -1 means no score. A missing or non-numeric "creditScore" makes parseInt throw, so the
        // value stays -1 and the comment post's creditRate is used if mCommentPost exists. For
        // example, "85" gives 85, while "" gives the creditRate, or -1 when there is no comment
        // post.
        int creditScore = -1;
        try {
            creditScore = Integer.parseInt(post.getValueByName("creditScore"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (creditScore == -1 && post.mCommentPost != null) {
            creditScore = post.mCommentPost.creditRate;
        }
        toUser.creditScore = creditScore;
        IMUser fromUser = new IMUser();
        fromUser.id = MsgUtils.getUserId(context);

        // 填充IMPost
        IMPost imPost = new IMPost();
        String postId = post.getValueByName("postId");
        // The same fallback applies to the post id: the named "postId" value first, then
        // getPostId(context).
        imPost.postId = StringUtils.isEmpty(postId) ? post.getPostId(context) : postId;

        // 填充IMTalk
        IMTalk talk = new IMTalk();
        // The post's author (toUser) becomes the talk's fromUserId and data.fromUser, and the
        // local user becomes the "to" side. The talk id joins author id and local id with "-",
        // e.g. "123" and "456" give "123-456".
        talk.fromUserId = toUser.id;
        talk.toUserId = fromUser.id;
        talk.talkId = toUser.id + "-" + fromUser.id;
        talk.channel = 0;

        data.fromUser = toUser;
        data.toUser = fromUser;
        data.post = imPost;
        data.talk = talk;
        data.msg = new ExIMMsg();
        // pairName takes the author's "person" value.
        data.pairName = toUser.name;

        return data;
    }
}
