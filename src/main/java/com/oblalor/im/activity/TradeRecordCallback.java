/*
 * Handles the reply to a transaction-insert request for the chat room. Only a successful reply
 * with a non-empty transactionResult clears the pending task, keeps the result as
 * pendingContactRequest and turns the top-right button into a visible trade record button. Any
 * other reply leaves the activity unchanged.
 */
package com.oblalor.im.activity;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.InsertTransactionResult;

final class TradeRecordCallback extends RequestHandler {
    final IMChatRoomActivity activity;

    TradeRecordCallback(IMChatRoomActivity imChatRoomActivity, Class cls) {
        super(cls);
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void onProcessed(ApiResponse apiResponse) {
        // The cast assumes the handler was built with a class that yields an
        // InsertTransactionResult.
        InsertTransactionResult insertTransactionResult = (InsertTransactionResult) apiResponse;
        if (insertTransactionResult.isSuccess() && !TextUtils.isEmpty(insertTransactionResult.transactionResult)) {
            // Clearing pendingTask and storing the result happen before the button update, so the
            // activity's state is set before the button shows.
            this.activity.pendingTask = null;
            this.activity.pendingContactRequest = insertTransactionResult;
            this.activity.rightButtonView.setText("成交记录");
            // setPadding takes pixels, so this is 8 raw pixels on the left and right, not
            // density-scaled.
            this.activity.rightButtonView.setPadding(8, 0, 8, 0);
            this.activity.rightButtonView.setVisibility(View.VISIBLE);
        }
    }
}
