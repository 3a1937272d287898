/*
 * Opens an agent's profile screen when a row is clicked. The listener keeps only the adapter and
 * the row position. At click time it reads that row's entity, starts the activity named by class
 * name with the user id, image, company name and post id as extras, and logs an analytics event.
 */
package com.oblalor.android.garield.roomshop;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class AgentDetailClickListener implements View.OnClickListener {
    final int position;
    final AgentListAdapter adapter;

    AgentDetailClickListener(final AgentListAdapter adapter1, final int position1) {
        adapter = adapter1;
        position = position1;
    }

    @Override
    public final void onClick(final View v) {
        // The entity is read on click, not when the row is bound, so the current list's item at
        // this position is used; a list that has since shrunk makes get throw
        // IndexOutOfBoundsException.
        String userId = ((AgentEntity) adapter.items.get(position)).getUserId();

        Intent intent = new Intent();
        intent
                .setClassName(
                        adapter.context,
                        "com.oblalor.android.garield.communicate.MyinfoActivity");
        intent.putExtra("userId", userId);
        intent.putExtra("image_key",
                ((AgentEntity) adapter.items.get(position)).getImage());
        intent.putExtra("company_key",
                ((AgentEntity) adapter.items.get(position)).getCompanyName());
        intent.putExtra("post_key",
                ((AgentEntity) adapter.items.get(position)).getPostId());
        adapter.context.startActivity(intent);
        DensityUtil2.onEvent("agentshop_agentshopdetail_agentdetail");
    }
}
