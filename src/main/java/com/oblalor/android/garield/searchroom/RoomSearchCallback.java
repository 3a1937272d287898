/*
 * Handles the processed reply to a posted request for a ResponseSender. On success, it stores the
 * request locally with its new postId and agent count. It then puts the agent list and the record
 * into MsgUtils temporary storage under time-based keys, opens the response screen with those keys
 * and calls the DoneListener. On failure, it posts ShowResultRunnable to the UI thread unless the
 * activity is null or finishing.
 */
package com.oblalor.android.garield.searchroom;

import android.content.ContentValues;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.UserRequestTable;
import com.oblalor.android.garield.response.PostRequestTask;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

final class RoomSearchCallback extends RequestHandler {
	final ResponseSender owner;

	RoomSearchCallback(ResponseSender owner, Class callbackClass) {
        super(callbackClass);
        this.owner = owner;
    }

    @Override
	public final void onProcessed(ApiResponse apiResponse) {
		PostRequestTask task = (PostRequestTask) apiResponse;
        // Progress is dismissed first, whatever the outcome.
        owner.dismissProgress();
        if ((task != null) && (task.success)) {
			if ((this.owner.request != null) && (this.owner.request.withValidation)) {
				DensityUtil2.onEvent("verification_send_success");
			}
			owner.voiceRecord.requestId = task.postId;
			// status holds the number of agents returned, or 0 when the list is null.
			owner.voiceRecord.status = (task.agents == null ? 0 : task.agents.size());
			ContentValues record = UserRequestTable.toContentValues(owner.voiceRecord, MsgUtils.getUserId(owner.activity));
			if (record != null) {
				DatabaseHelper.getInstance(this.owner.activity).insert(
						"user_request", record);
			}
			// The suffixes a and b keep the two keys distinct even when both are built in the same
			// millisecond, e.g. 1234a and 1234b.
			String key = System.currentTimeMillis() + "a";
			MsgUtils.putTempObject(key, task.agents);

			String infoKey = System.currentTimeMillis() + "b";
			MsgUtils.putTempObject(infoKey, owner.voiceRecord);
			owner.openResponse(infoKey, key);

            if (owner.listener != null) {
                DoneListener doneListener = owner.listener;
                doneListener.onDone();
            }
		} else {
			String errMsg = task == null ? null : task.message;
			// task.ok becomes ShowResultRunnable's flag, and that runnable resubmits when the flag
			// is true.
			boolean validate = task != null && task.ok;
			if ((this.owner.activity != null)
					&& (!this.owner.activity.isFinishing())) {
				this.owner.activity.runOnUiThread(new ShowResultRunnable(this,
						validate, errMsg));
			}
		}
	}
}
