/*
 * Reads a count reply and opens the lottery prompt. When the finished task's body is a stream, it
 * is read as JSON, and the integer under "data" is passed to the activity's showLotteryDialog.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class BaseDetailCountCallback extends RequestHandler {
    final BaseDetailActivity activity;

    BaseDetailCountCallback(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask req) {
        int count = 0;
        if (req.body instanceof InputStream) {
            String json = StreamUtils.readString((InputStream) req.body);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt yields 0 when "data" is absent or not numeric. Any exception while
                // parsing skips the dialog.
                count = jsonObject.optInt("data");
                activity.showLotteryDialog(count);
            } catch (Exception e) {}
        }
    }
}
