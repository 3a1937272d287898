/*
 * Handles the server reply to a publish submission for PubBaseTemplateActivity. A reply whose JSON
 * Code parses to 0 copies the post id, post name, user ids, premiered flag and tags onto the
 * activity and sets publishState to 0. Any other Code, a JSON failure or a failed request sets
 * publishState to -1 and records or shows the error. Every path ends in onPublishFinished with a
 * result text derived from publishState.
 */
package com.oblalor.android.publish.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class PubBaseTemplateCallback
        extends RequestHandler {
    final PubBaseTemplateActivity activity;

    PubBaseTemplateCallback(PubBaseTemplateActivity activity, Class handlerClass) {
        super(handlerClass);
        this.activity = activity;
    }

    @Override
    public final void onProcessed(ApiResponse apiResponse) {
        boolean canRetry = false;
        if (apiResponse.isSuccess()) {
            String body = apiResponse.getResponseBody();
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject response = new JSONObject(body);
                    // Code is read with getString, so a reply without Code throws and is handled
                    // by the catch below.
                    if (StringUtils.parseInt(response.getString("Code"), 0) == 0) {
                        activity.postId = response.optString("PostId");
                        activity.postName = response.optString("PostName");
                        activity.userId = response.optString("UserId");
                        activity.puid = response.optString("puid");
                        // premiered is overwritten only when it is present and non-null, and tags
                        // only when the array exists, so a reply without them keeps the activity's
                        // earlier values.
                        if (!response.isNull("premiered")) {
                            activity.premiered = response.getBoolean("premiered");
                        }
                        JSONArray tagArray = response.optJSONArray("tags");
                        if (tagArray != null) {
                            // The tags array is replaced whole, sized to the JSON array: a reply
                            // with three tags yields a new String[3] filled in order.
                            activity.tags = new String[tagArray.length()];
                            int index = 0;
                            while (index < tagArray.length()) {
                                activity.tags[index] = tagArray.getString(index);
                                index = index + 1;
                            }
                        }
                        activity.pendingFlag = true;
                        activity.publishState = 0;
                    } else {
                        activity.publishState = -1;
                        activity.pendingFlag = false;
                        activity.errorMessage = response.optString("Message");
                        activity.errorDetail = response.optString("Detail");
                    }
                } catch (Exception localException) {
                    // Any exception while parsing, including a missing Code or a non-boolean
                    // premiered, counts as a failure with a fixed maintenance message; errorDetail
                    // keeps whatever value it had before.
                    activity.pendingFlag = false;
                    activity.publishState = -1;
                    activity.errorMessage = "抱歉，服务器正在维护，请您稍后重试。";
                    localException.printStackTrace();
                }
                // submitWithFlag runs only for new posts (editPost null), and it runs before the
                // finishing check, so it still happens while the screen is closing.
                if (activity.editPost == null) {
                    activity.submitWithFlag(activity.pendingFlag);
                }
                if (!activity.isFinishing()) {
                    // The fields are passed as the activity currently holds them, so after a
                    // failed reply postId and the others carry whatever an earlier reply set.
                    activity.onPostResult(activity.pendingFlag, activity.errorMessage, activity.errorDetail, activity.tags, activity.postId, activity.postName, activity.userId, activity.puid, activity.premiered);
                }
            } else if (!activity.isFinishing()) {
                // An empty body shows the maintenance message without retry and leaves
                // publishState unchanged, so the result text below reflects the earlier state.
                activity.showLeaveConfirm("抱歉，服务器正在维护，请您稍后重试。", false);
            }
        } else {
            activity.pendingFlag = false;
            activity.publishState = -1;
            HttpTask localHttpTask = apiResponse.getTask();
            String message = apiResponse.getErrorMessage();
            // Codes 1 and 3 are the ones PubRecruitErrorRunnable reports as connection error and
            // timeout; either sets canRetry for showLeaveConfirm.
            if (localHttpTask.resultCode == 1) {
                canRetry = true;
            }
            if (localHttpTask.resultCode == 3) {
                canRetry = true;
            }
            if (!activity.isFinishing()) {
                activity.showLeaveConfirm(message, canRetry);
            }
        }
        // resultText stays null when publishState is neither 0 nor -1.
        String resultText = null;
        if (activity.publishState == 0) {
            resultText = "发布成功";
        } else if (activity.publishState == -1) {
            resultText = "发布失败";
        }
        // onPublishFinished is reached on every path, even when the activity is finishing.
        activity.onPublishFinished(resultText);
    }
}
