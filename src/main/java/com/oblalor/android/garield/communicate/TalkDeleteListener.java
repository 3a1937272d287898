package com.oblalor.android.garield.communicate;

import android.view.View;

import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.TalkRequestTable;
import com.oblalor.im.data.LastTalkMessage;
import com.oblalor.im.net.ImEventDispatcher;

final class TalkDeleteListener implements View.OnClickListener {
	final TalkLongClickListener longClickListener;
	final int position;

	TalkDeleteListener(TalkLongClickListener longClickListener, int position) {
		this.longClickListener = longClickListener;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		LastTalkMessage talk = longClickListener.fragment.talkAdapter.removeAt(position);

		if (talk != null) {
			// Delete data related to this talk
			String talkId = talk.mImData.getTalkId(longClickListener.fragment.getActivity());
			ImDataManager.getInstance().deleteTalk(
			        longClickListener.fragment.currentUserId, talkId);
			DatabaseHelper.getInstance(longClickListener.fragment.getActivity()).delete(
			        "talk_request",
			        TalkRequestTable.talkIdClause(talkId).toString());
			ImEventDispatcher.getInstance().dispatchTalkChanged(talkId);
		}

		if (talk != null) {
			longClickListener.fragment.unreadCount -= talk.mImData.msgNewCount;
			if (longClickListener.fragment.externalListener != null) {
				longClickListener.fragment.externalListener.onDataUpdate(null, talk.mImData);
			}
		}

		// Handle empty hint
		if (longClickListener.fragment.talkAdapter.getCount() == 0) {
			longClickListener.fragment.talkListView.setVisibility(View.GONE);
			longClickListener.fragment.guideView.setVisibility(View.VISIBLE);
		}
	}
}
