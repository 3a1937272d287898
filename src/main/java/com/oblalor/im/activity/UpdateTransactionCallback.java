/*
 * Request handler for a quote response: onProcessed only calls process on the ApiResponse, and the
 * activity reference it keeps is never read here.
 */
package com.oblalor.im.activity;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ContactResult;

final class UpdateTransactionCallback extends RequestHandler {
    final IMChatRoomActivity activity;

    UpdateTransactionCallback(IMChatRoomActivity imChatRoomActivity, Class cls) {
        super(cls);
        this.activity = imChatRoomActivity;
    }

    /**
     * The quote response is only processed; nothing here touches the activity.
     */
    @Override
    public final void onProcessed(ApiResponse apiResponse) {
        apiResponse.process();
    }
}
