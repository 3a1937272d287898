/*
 * Keeps the list of agents who answered the current request and mirrors it as views in the
 * activity's brokerGallery. Incoming IM data for the same request ID adds a new agent at the front
 * of both the list and the gallery, while refreshAgents rebuilds the gallery from the whole list.
 * Each agent view shows name, shortened company and avatar, and opens the chat with that agent
 * when clicked.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.garield.R;
import com.oblalor.common.ImageLoader;
import com.oblalor.im.chatlist.LastTalkAdapter;
import com.oblalor.im.data.LastTalkMessage;
import com.oblalor.im.data.PersonMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理回订经纪人列表
 *
 */
final class AgentListManager {

    /**
     * Raw list of LastTalkMessage entries; index 0 is the most recently added agent, matching the
     * gallery's child order.
     */
    List agents;
    final ResponseDetailActivity activity;

    AgentListManager(ResponseDetailActivity activity) {
        this.activity = activity;
        agents = new ArrayList();
    }

    public final void onMessageReceived(IMData data) {
        if (data != null && data.post != null && data.post.postId != null) {
            // False when the activity has no request yet, so such messages change nothing.
            boolean isThisSubscription = activity.request != null ? data.post.postId.equals(activity.request.requestId) : false;
            if (isThisSubscription) {
                if (agents == null) {
                    agents = new ArrayList();
                }
                if (data.msgs != null) {
                    if (data.msgs.size() > 0)
                        data.msgs.size();
                }
                // A talk already in the list is not added again, but the broker count is still
                // refreshed below.
                if (LastTalkAdapter.findTalk(data, agents) == null) {
                    LastTalkMessage mLastTalk = LastTalkMessage.getLastTalkMsg(data, activity.mContext);
                    if (mLastTalk != null && mLastTalk.mImData != null) {
                        // Inserting at 0 in both the list and the gallery keeps list index and
                        // child position aligned, since createAgentView(0) reads the entry just
                        // added.
                        agents.add(0, mLastTalk);
                        View agentView = createAgentView(0);
                        if (agentView != null) {
                            activity.brokerGallery.addView(agentView, 0);
                        }
                    }
                }
                activity.updateBrokerCount();
            }
        }
    }

    public final void refreshAgents() {
        // An empty list leaves the current gallery views untouched.
        if (agents != null && agents.size() > 0) {
            activity.brokerGallery.removeAllViews();
            int length = agents.size();
            for (int i = 0; i < length; i++) {
                View agentView = createAgentView(i);
                if (agentView != null) {
                    activity.brokerGallery.addView(agentView);
                }
            }
        }
    }

    /**
     * Returns null when the entry or its person data is missing; callers then skip adding a view.
     */
    private View createAgentView(int index) {
        View view = null;
        LastTalkMessage lastTalkMsg = (LastTalkMessage) agents.get(index);
        if (lastTalkMsg != null) {
            PersonMessage personMessage = lastTalkMsg.mPersonMsg;
            if (personMessage != null) {
                view = View.inflate(activity, R.layout.adapter_agent_item, null);
                TextView nameView = (TextView) view.findViewById(R.id.name);
                TextView companyView = (TextView) view.findViewById(R.id.company);
                ImageView headView = (ImageView) view.findViewById(R.id.head);
                if (personMessage != null) {
                    if (personMessage.mName != null) {
                        nameView.setText(personMessage.mName);
                    }
                    // A company name that reads "null" after trimming is treated as absent.
                    if (personMessage.mCompanyName != null && !personMessage.mCompanyName.trim().equals("null")) {
                        String company = personMessage.mCompanyName;
                        // Only the first four characters are shown, e.g. a seven-character name
                        // keeps characters 0 to 3.
                        if (company.length() > 4) {
                            company = company.substring(0, 4);
                        }
                        companyView.setText(company);
                    }
                    if (personMessage.mHeadFilePath != null) {
                        ImageLoader.getInstance().loadImageDefault(personMessage.mHeadFilePath, headView, -1, -1, 1, "garield_postimage");
                    }
                    view.setOnClickListener(new AgentItemClickListener(this, lastTalkMsg));
                }
            }
        }
        return view;
    }

}
