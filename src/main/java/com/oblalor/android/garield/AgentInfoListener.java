/*
 * Handles the broker-info reply for the image viewer: on result code 0 it reads the body as text,
 * stores it as the activity's BrokerInfo when non-empty, and refreshes the poster area.
 */
package com.oblalor.android.garield;

import android.text.TextUtils;

import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class AgentInfoListener extends RequestHandler {
    final DisplayContentImageActivity activity;

    AgentInfoListener(DisplayContentImageActivity context) {
        super();
        this.activity = context;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (task.resultCode == 0) {
            String cont = StreamUtils.readString((InputStream) task.body);
            if (!TextUtils.isEmpty(cont)) {
                this.activity.agentData = new BrokerInfo(cont);
            }
            // The refresh also runs for an empty body, which then shows whatever agentData held
            // before.
            DisplayContentImageActivity.updatePosterInfo(this.activity);
        }
    }
}
