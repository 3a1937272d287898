/*
 * Handles the HTTP reply that loads the condition configuration. A successful reply is read as
 * text. A missing body, or a data field equal to an empty JSON array, ends in the no-data notice
 * on the UI thread. Any other body is parsed into a PublishConfig and posted to the activity's
 * handler as message 1000. A null or failed reply goes to ErrorResponseTask, and parse exceptions
 * are only printed.
 */
package com.oblalor.android.publish.control;

import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.publish.model.PublishConfig;

final class ConditionFetchListener implements HttpCompleteListener {

    final TopConditionActivity activity;

    ConditionFetchListener(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask response) {
        if (response != null && response.resultCode == 0) {
            InputStream input = (InputStream) response.body;
            String json = StreamUtils.readText(input);
            if (input == null) {
                activity.runOnUiThread(new NullResponseTask(this));
            } else {
                try {
                    JSONObject obj = new JSONObject(json);
                    // Only a data value whose text is exactly "[]" counts as empty; a missing or
                    // null data field falls through to parsing.
                    if (!obj.isNull("data") && obj.get("data").toString().equals("[]")) {
                        activity.runOnUiThread(new EmptyResponseTask(this));
                    } else {
                        // the stream was already read once, rewind it before parsing
                        input.reset();
                        PublishConfig config = ApiResponseParser.parseDataFromStream(input);
                        Message message = new Message();
                        message.what = 1000;
                        message.obj = config;
                        activity.handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            activity.runOnUiThread(new ErrorResponseTask(this, response));
        }
    }
}
