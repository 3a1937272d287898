/*
 * Leaves the publish-success dialog for a post list screen, then finishes the agent template
 * activity.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.HouseAgentPostListActivity;
import com.oblalor.android.data.datamodel.BizInfo;

final class PublishSuccessConfirmListener implements DialogInterface.OnClickListener {
    final PubAgentTemplateActivity activity;

    PublishSuccessConfirmListener(final PubAgentTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent viewDetail;
        // Broker clients open the house item list by action name, with popularize type 2 and the
        // bizId of the BizInfo at agentPortIndex in the category templates' bizList; other clients
        // open HouseAgentPostListActivity directly.
        if (ClientApplication.isBrokerClient) {
            viewDetail = new Intent("com.oblalor.android.broker.action.activity.HouseItemListActivity");
            viewDetail.putExtra("key_popularize_type", 2);
            viewDetail.putExtra("key_port_id",
                    ((BizInfo) activity.categoryTemplates.bizList.get(activity.agentPortIndex)).bizId);
        } else {
            viewDetail = new Intent(activity, HouseAgentPostListActivity.class);
        }
        // Both branches carry extra_type 2.
        viewDetail.putExtra("extra_type", 2);
        activity.startActivity(viewDetail);
        activity.finish();
    }
}
