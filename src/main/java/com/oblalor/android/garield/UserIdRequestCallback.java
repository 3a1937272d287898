/*
 * Handles the user ID request made at launch in two stages. onHttpComplete reads the response
 * stream and replaces task.body with the parsed userid string, or with null, before the base class
 * continues. onTaskResult then either saves the ID and opens the next screen or shows a
 * retry/cancel dialog. Retry calls checkNetwork again; cancel finishes the launch activity.
 */
package com.oblalor.android.garield;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * GetUserID callback handler.
 *
 */
final class UserIdRequestCallback extends RequestHandler {
    final LaunchActivity activity;

    UserIdRequestCallback(final LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(final HttpTask task) {
        // A finishing activity stops here, before the body is parsed or the base handling runs.
        if (activity.isFinishing()) {
            return;
        }

        // Parse the user-ID from response
        if (task.resultCode == 0) {
            final String streamString = StreamUtils.readString((InputStream)task.body);
            String userID = null;
            // An empty body, invalid JSON, or a reply without userid leaves userID null.
            if (streamString.length() > 0) {
                try {
                    final JSONObject jsonObject = new JSONObject(streamString);
                    userID = jsonObject.getString("userid");
                } catch (final Exception e) {
                    // Failed to get user id
                }
            }
            // Replacing the stream with a String, or null, gives onTaskResult the type it casts
            // to.
            task.body = userID;
        }
        // Continue with result callback, see onTaskResult
        super.onHttpComplete(task);
    }

    @Override
    public final void onTaskResult(final HttpTask task) {
        String userID = null;
        try {
            // For a non-zero result code the body was never replaced; a leftover stream makes the
            // cast throw, the catch leaves userID null, and the dialog is shown.
            userID = (String)task.body;
        } catch (final Exception e) {
        }
        if (userID == null || userID.length() <= 0) {
            // Error in getting user-ID, show network error
            activity.showConfirmDialog("提示", "网络连接错误，请重试！",
                    new RetryDialogClickListener(this), new CancelDialogClickListener(this));
            return;
        }
        AppDataCache.saveUUID(userID, activity);
        // Open next part
        activity.openNextScreen();
    }

}
