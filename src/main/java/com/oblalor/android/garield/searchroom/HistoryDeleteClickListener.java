/*
 * Deletes one history entry when the dialog button is pressed. It removes the entry from the
 * adapter's list by position, deletes the matching user_request row for the current user, updates
 * the activity's empty state, and unsubscribes when the entry carries an infoId.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.UserRequestTable;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;

final class HistoryDeleteClickListener implements View.OnClickListener {
    final HistoryLongClickListener listener;
    final int position;

    HistoryDeleteClickListener(HistoryLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The position was captured when the long press happened, so the list must not change
        // before this click; List.remove(int) returns the removed element and throws for an
        // out-of-range index.
        HistoryRequest request =
                (HistoryRequest) listener.activity.adapter.items.remove(position);
        if (request != null) {
            String requestId = request.requestId;
            String userId = MsgUtils.getUserId(listener.activity);
            DatabaseHelper.getInstance(listener.activity)
                    .delete(
                            "user_request",
                            UserRequestTable.idAndUseridWhere(requestId, userId).toString());
            listener.activity.refreshEmptyState();
            // Only entries with an infoId above zero trigger an unsubscribe; the database row is
            // deleted either way.
            if (request.infoId > 0) {
                SubscribeManager.unsubscribe(listener.activity, request.infoId,
                        null);
            }
        }
    }
}
