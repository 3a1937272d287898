/*
 * Handler for TopConditionActivity messages. Message 1000 carries a PublishConfig, which is stored
 * in config and applied with loadConfigure when non-null. reloadConfirm runs either way, and the
 * activity finishes when the config is null. Message 1001 calls goBack, and other codes are
 * ignored.
 */
package com.oblalor.android.publish.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.publish.model.PublishConfig;

final class ResultHandler extends Handler {

    final TopConditionActivity activity;

    ResultHandler(TopConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.config = (PublishConfig) msg.obj;
                if (activity.config != null) {
                    activity.loadConfigure(activity.config);
                    activity.reloadConfirm();
                } else {
                    activity.reloadConfirm();
                    activity.finish();
                }
                break;
            case 1001:
                activity.goBack();
                break;
            default:
                break;
        }
    }
}
