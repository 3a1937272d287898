/*
 * Reads an HTTP task's response body as JSON and, when it holds a non-empty "content" value, shows
 * it in the recommendation text view. Results are ignored once the activity is finishing, and also
 * when the task is null or has a non-zero result code.
 */
package com.oblalor.android.publish.control;

import android.text.TextUtils;
import android.widget.TextView;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.IdRes;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class ContentJsonCallback extends RequestHandler {
    final PubBaseTemplateActivity activity;

    ContentJsonCallback(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (activity.isFinishing()) {
            return;
        }
        if ((task != null) && (task.resultCode == 0)) {
            String responseText = StreamUtils.readString((InputStream) task.body);
            try {
                JSONObject response = new JSONObject(responseText);
                if (!response.isNull("content")) {
                    // The cast assumes "content" is a JSON string; any other type throws
                    // ClassCastException, which the catch below logs like a parse error.
                    String content = (String) response.get("content");
                    if (!TextUtils.isEmpty(content)) {
                        ((TextView) activity.recommendLayout.findViewById(IdRes.recommend_text)).setText(content);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
