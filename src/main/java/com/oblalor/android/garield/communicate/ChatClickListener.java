package com.oblalor.android.garield.communicate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMPost;
import com.oblalor.android.exwebim.data.IMTalk;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.garield.ExImChatRoomActivity;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.data.ExIMMsg;

final class ChatClickListener implements View.OnClickListener {
	final MyinfoActivity activity;

	ChatClickListener(MyinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (activity.postId == null) {
			activity.finish();
		} else {
			Intent intent = new Intent(activity, ExImChatRoomActivity.class);

			String sendImDataID = System.currentTimeMillis() + "";

			IMData data = new IMData();

			IMUser fromUser = new IMUser();
			fromUser.id = activity.userId;
			fromUser.company = activity.companyName;
			fromUser.name = activity.name;
			fromUser.creditScore = activity.creditScore;
			fromUser.picUrl = activity.imageUrl;
			fromUser.phone = activity.phone;
			if (!TextUtils.isEmpty(activity.districtName)) {
				fromUser.districtName = activity.districtName;
			}
			if (!TextUtils.isEmpty(activity.streetName)) {
				fromUser.streetName = activity.streetName;
			}

			IMUser toUser = new IMUser();
			toUser.id = MsgUtils.getUserId(activity);

			IMPost post = new IMPost();
			post.postId = activity.postId;

			IMTalk talk = new IMTalk();
			talk.fromUserId = activity.userId;

			talk.toUserId = toUser.id;
			talk.talkId = activity.userId + "-" + toUser.id;
			talk.channel = 0;

			data.fromUser = fromUser;
			data.toUser = toUser;
			data.post = post;
			data.talk = talk;
			data.msg = new ExIMMsg();

			data.pairName = fromUser.name;

			MsgUtils.putTempObject(sendImDataID, data);
			intent.putExtra("recv_webim_result", sendImDataID);
			activity.startActivity(intent);

			DensityUtil2.onEvent("agentdetail_bn_im");
		}

	}
}
