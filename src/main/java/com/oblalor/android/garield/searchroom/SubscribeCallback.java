/*
 * Handles the reply to a subscribe request for one HistoryRequest. On status 0, it reads the new
 * subscribeId from the data object and stores it on the request in memory and in the local
 * database. It then reports the result of that database update to the optional listener; every
 * other outcome reports false.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.garield.database.UserRequestManager;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class SubscribeCallback implements HttpCompleteListener {
   final HistoryRequest subscription;
   final Context context;
    final SubscribeResultListener listener;

    SubscribeCallback(HistoryRequest subscription, Context context, SubscribeResultListener listener) {
        this.subscription = subscription;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onHttpComplete(HttpTask msmTask) {
        boolean isSuccess = false;
        if (msmTask.resultCode == 0) {
            String temp = StreamUtils.readString((InputStream) msmTask.body);
            try {
                JSONObject jsonObject = new JSONObject(temp);
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    final JSONObject data = jsonObject.optJSONObject("data");
                    final int infoId = data.optInt("subscribeId");
                    // infoId is set in memory before the database update, so it stays set even if
                    // updateSubscribeId returns false.
                    subscription.infoId = infoId;
                    isSuccess = UserRequestManager.getInstance().updateSubscribeId(context, subscription.requestId, infoId);
                    // The success event is logged on status 0 whatever the database update
                    // returns.
                    DensityUtil2.onEvent("subscribe_success");
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        if (listener != null) listener.onResult(isSuccess);
    }
}
