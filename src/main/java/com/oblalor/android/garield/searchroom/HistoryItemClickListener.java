/*
 * Opens the response screen for a tapped history row and clears that row's new-message flag in
 * storage and in memory, then reports two click events.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.database.UserRequestManager;
import com.oblalor.android.garield.searchroom.model.ResponseRequest;
import com.oblalor.android.lib.util.DensityUtil2;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final IntentHistoryActivity activity;

    HistoryItemClickListener(IntentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        ResponseRequest request =
                (ResponseRequest) activity.adapter.getItem(position);
        // The current time in milliseconds is used as the key under which the request is parked in
        // MsgUtils' temporary store; startResponse receives only this key.
        String tempId = System.currentTimeMillis() + "";
        MsgUtils.putTempObject(tempId, request);
        new RoomIntentBuilder()
                .startResponse(activity, tempId);
        // Only a subscribed value of exactly 1 is cleared. The stored flag is updated first, then
        // the in-memory copy, and finally the list is redrawn so the adapter hides the dot.
        if (request.subscribed == 1) {
            UserRequestManager.getInstance()
                    .updateSubscribeNew(activity, request.requestId, 0);
            request.subscribed = 0;
            activity.adapter.notifyDataSetChanged();
        }
        DensityUtil2.onEvent("bn_history_requirements");
        DensityUtil2.onEvent("subscribe_list_clk");
    }
}
