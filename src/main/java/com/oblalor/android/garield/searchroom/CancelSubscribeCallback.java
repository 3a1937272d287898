/*
 * Handles the reply to an unsubscribe request and turns it into a single success flag for an
 * optional SubscribeResultListener.
 */
package com.oblalor.android.garield.searchroom;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class CancelSubscribeCallback implements HttpCompleteListener {
   final SubscribeResultListener listener; 
   
    CancelSubscribeCallback(SubscribeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onHttpComplete(HttpTask msmTask) {
        // Starts false, so a transport failure, a non-zero status or an unparsable body all report
        // failure.
        boolean isSuccess = false;
        if (msmTask.resultCode == 0) {
            String temp = StreamUtils.readString((InputStream) msmTask.body);
            try {
                JSONObject jsonObject = new JSONObject(temp);
                // optInt gives 0 when status is absent, so a body without a status counts as
                // success.
                final int status = jsonObject.optInt("status");
                if (status == 0) {
                    isSuccess = true;
                    DensityUtil2.onEvent("subscribe_cancel");
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        // The listener is called once per reply, on success or on failure, and may be null, as
        // when syncSubscriptions unsubscribes.
        if (listener != null) listener.onResult(isSuccess);
    }
}
