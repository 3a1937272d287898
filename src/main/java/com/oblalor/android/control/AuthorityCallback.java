/*
 * Reacts to loaded broker info by updating the post list's hint text. Only a fangvip user whose
 * premier privilege has status 1 gets the hint. With list type 2 it shows the live and remaining
 * counts at once. Other list types send a request, and MallInfoHttpHandler fills the hint with a
 * third count. Everyone else gets the hint hidden.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.data.datamodel.DataCallback;

import java.text.MessageFormat;

final class AuthorityCallback
    implements DataCallback
{
    final HouseAgentPostListActivity activity;

    AuthorityCallback(HouseAgentPostListActivity houseagentpostlistactivity)
    {
        super();
        activity = houseagentpostlistactivity;
    }

    public final void onDataChanged()
    {
    }

    public final void onDataLoaded(BrokerInfo brokerinfo)
    {
        if(brokerinfo.fangvipUser && brokerinfo.premierPrivilege != null && brokerinfo.premierPrivilege.status == 1)
        {
            if(activity.listType == 2)
            {
                activity.hintText.setVisibility(View.VISIBLE);
                // The remaining figure is maxCount minus liveCount, so maxCount 10 and liveCount 3
                // fill the two slots with 3 and 7.
                activity.hintText.setText(MessageFormat.format("\u63A8\u5E7F\u4E2D{0}\u5957/\u8FD8\u53EF\u63A8\u5E7F{1}\u5957",
                        String.valueOf(brokerinfo.premierPrivilege.liveCount), String.valueOf(brokerinfo.premierPrivilege.maxCount - brokerinfo.premierPrivilege.liveCount)));
            } else
            {
                ApiRequestSender.getInstance();
                // The handler keeps brokerinfo so it can reuse the live and max counts when the
                // reply arrives.
                ApiRequestSender.sendRequest(new MallInfoHttpHandler(this, brokerinfo), 3, null, null, 1, -1);
            }
        } else
        {
            activity.hintText.setVisibility(View.GONE);
        }
    }
}
