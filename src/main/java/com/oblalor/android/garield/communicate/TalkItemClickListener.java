package com.oblalor.android.garield.communicate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.garield.ExImChatRoomActivity;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.common.OfficialAccountHelper;
import com.oblalor.im.data.LastTalkMessage;

final class TalkItemClickListener implements AdapterView.OnItemClickListener {
	final CommunicateFragment fragment;

	TalkItemClickListener(CommunicateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		LastTalkMessage lastMsg = (LastTalkMessage) fragment.talkAdapter
				.getItem(position);
		if (lastMsg != null) {
			IMData data = lastMsg.mImData;
			if (data.msgNewCount > 0) {
				String talkId = data.getTalkId(fragment.getActivity());
				fragment.unreadCount -= data.msgNewCount;
				data.msgNewCount = 0;
				ImDataManager.getInstance().clearNewCount(fragment.getActivity(),
                        MsgUtils.getUserId(fragment.getActivity()), talkId, 0);
			}

			Logger.debug("test",
					"----------- clearMsgCount " + " 消息数="
							+ ImDataManager.getInstance().countByTalk(
							GJApplication.getInstance(),fragment.currentUserId,
									data.getTalkId(fragment.getActivity())));

			Logger.debug("test", "---------------com  data=" + data);

			DensityUtil2.onEvent("coumnicate_bn_message");
			Intent intent = new Intent(fragment.getActivity(),
					ExImChatRoomActivity.class);

			String sendImDataID = System.currentTimeMillis() + "";
			MsgUtils.putTempObject(sendImDataID, data);

			intent.putExtra("recv_webim_result", sendImDataID);
			OfficialAccountHelper.isOfficialUser(data, fragment.getActivity());
			fragment.startActivity(intent);
		}
	}
}
