/*
 * Handles the reply to the CommonSpecialConfig request queued by LoadCommonConfigTask. Unless the
 * launch activity is already finishing, it then opens FeatureActivity and finishes the launch
 * screen. Two extras are derived first: a button flag, read from a nested value in a successful
 * reply with status 0, and a jump target, taken from the cached city's group id. A failed request
 * or unparsable JSON only leaves the button flag false.
 */
package com.oblalor.android.garield;

import android.content.Intent;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.Logger;

import org.json.JSONObject;

final class CommonConfigCallback extends RequestHandler {
    final LoadCommonConfigTask topReference;

    CommonConfigCallback(final LoadCommonConfigTask topReference, final Class responseClass) {
        super(responseClass);
        this.topReference = topReference;
    }

    @Override
    public final void onProcessed(final ApiResponse result) {
        // Returning here also skips navigation, so a closing launch screen starts nothing.
        if (topReference.activity.isFinishing()) {
            return;
        }

        // 处理公共配置信息
        boolean show360Button = false;
        if (result.isSuccess()) {
            final String rawString = result.getResponseBody();
            try {
                final JSONObject json = new JSONObject(rawString);
                final int status = json.optInt("status", -1);
                if (status == 0) {
                    // A missing key yields the default 0, which keeps the button hidden.
                    final int conf360splash = ApiResponse.getValue(json,
                            "data.cooperationFlag.360splash2013-09", Integer.class, 0);
                    // 0则不需要显示，1需要显示。
                    show360Button = (conf360splash == 1);
                }
            } catch (final Exception e) {
                Logger.error("LaunchActivity", e);
            }
        }

        // A group id of -1 sends extra_jump_to 1; any other id sends 0.
        final boolean jumpToRegister = topReference.activity.cityInfo.groupId == -1;

        // 启动功能引导界面
        final Intent intent = new Intent(topReference.activity, FeatureActivity.class);
        intent.putExtra("extra_show_360_button", show360Button);
        intent.putExtra("extra_jump_to", jumpToRegister ? 1 : 0);
        topReference.activity.startActivity(intent);
        topReference.activity.finish();
    }
}
