package com.oblalor.android.garield.communicate;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.database.ImDataManager;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.ToggleFlagHolder;
import com.oblalor.im.chatlist.LastTalkAdapter;
import com.oblalor.im.data.LastTalkMessage;
import com.oblalor.im.net.ImEventDispatcher;
import com.oblalor.im.net.ImEventListener;
import com.oblalor.im.store.ChatDataManager;
import com.oblalor.im.store.StoreListener;

import java.util.List;

/**
 * 消息
 */
public class CommunicateFragment extends BaseFragment implements StoreListener,
		ImEventListener {
	int unreadCount = ImDataManager.getInstance().countByUser(
			GJApplication.getInstance(),
			MsgUtils.getUserId(GJApplication.getInstance()));

	ListView talkListView;
	LastTalkAdapter talkAdapter;
	View guideView;
	String currentUserId;
	
	ImEventListener externalListener;
	public final void setExternalListener(ImEventListener externalListener) {
		this.externalListener = externalListener;
	}
	
	private TextView titleView;


	public CommunicateFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		talkListView = (ListView)getView().findViewById(R.id.all_talks);
		talkListView.setDivider(null);

		talkAdapter = new LastTalkAdapter(getActivity(), true);
		talkListView.setAdapter(talkAdapter);

		guideView = getView().findViewById(R.id.guide);
		View toSearchRoom = getView().findViewById(R.id.to_search_room);
		toSearchRoom.setOnClickListener(new SearchRoomClickListener(this));
		TextView textView = (TextView)getView().findViewById(R.id.text);

		SpannableStringBuilder builder = new SpannableStringBuilder(
				"空空如也,去\"找房子\"发布需求,");
		builder.setSpan(new ForegroundColorSpan(0xff3e9317), 7, 10,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(builder);

		titleView = (TextView) getView().findViewById(R.id.center_text);
		titleView.setText(R.string.main_tab_communicate);


		talkListView.setOnItemLongClickListener(new TalkLongClickListener(this));
		talkListView.setOnItemClickListener(new TalkItemClickListener(this));

		List<LastTalkMessage> list = LastTalkMessage.getLastTalks(
				MsgUtils.getUserId(getActivity()), getActivity());
		talkAdapter.setTalks(list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChatDataManager.getInstance(getActivity()).removeListener(this);
		ImEventDispatcher.getInstance().removeListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImEventDispatcher.getInstance().addListener(this);
		ChatDataManager.getInstance(this.getActivity()).addListener(this);
		currentUserId = MsgUtils.getUserId(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_communicate, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public final int getUnreadCount() {
		return unreadCount;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (talkAdapter != null && talkAdapter.getCount() == 0) {
			talkListView.setVisibility(View.GONE);
			guideView.setVisibility(View.VISIBLE);
		} else {
			talkListView.setVisibility(View.VISIBLE);
			guideView.setVisibility(View.GONE);

			talkAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onStored(IMData data) {
		if (data != null) {
			this.getActivity().runOnUiThread(new NewMessageRunnable(this, data));
		}
	}

	@Override
	public final void onDataUpdate(IMData data, Object featureToggleObj) {
		if (talkAdapter != null) {
			if (featureToggleObj != null) {
				ToggleFlagHolder feature = (ToggleFlagHolder) featureToggleObj;
				talkAdapter.updateTalk(data, true, feature.enabled);
			}
			talkAdapter.notifyDataSetChanged();
			
			unreadCount = talkAdapter.getTotalUnreadCount();
			if (externalListener != null) {
				externalListener.onDataUpdate(data, featureToggleObj);
			}
		}
	}

	@Override
	public final void onTalkChanged(String talkId) {
		if (talkAdapter != null) {
		    talkAdapter.removeByTalkId(talkId);
			if (talkAdapter.getCount() == 0) {
				talkListView.setVisibility(View.GONE);
				guideView.setVisibility(View.VISIBLE);
			}
			if (externalListener != null) {
				externalListener.onTalkChanged(talkId);
			}
		}
	}

	@Override
	public final void onDataAdded(IMData data) {
		if (data != null) {
			LastTalkMessage item = LastTalkMessage.getLastTalkMsgByFromDB(data,
					this.getActivity(), currentUserId,
					data.getTalkId(this.getActivity()));
			if (talkAdapter != null) {
				talkAdapter.addMessage(item);
			}
			// Remove a empty hint if necessary
			if (talkListView != null) {
				if (talkListView.getVisibility() == View.GONE) {
					talkListView.setVisibility(View.VISIBLE);
					guideView.setVisibility(View.GONE);
				}
			}
			
			if (externalListener != null) {
				externalListener.onDataAdded(data);
			}
		}
	}
}
