/*
 * Handles the reply to the order content request. On result code 0 it reads the body, checks for a
 * "data" object, rewinds the stream and parses it into an OrderInfo. It does not display the order
 * itself; it posts it to the activity's handler as message 1000. A null body, a missing "data"
 * object or any parse exception hides everything and shows the pay info failure dialog. Codes 1
 * and 3 show the request failure dialog; any other code or a null task shows the load failure
 * dialog.
 */
package com.oblalor.android.publish.control;

import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.publish.model.OrderInfo;

final class OrderContentHttpCallback extends HttpCallback {
    final OrderContentActivity activity;

    OrderContentHttpCallback(final OrderContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete(final HttpTask httpTask) {
        // While the activity is finishing, only its views are hidden.
        if (activity.isFinishing()) {
            activity.hideAll();
            return;
        }
        if (httpTask != null && httpTask.resultCode == 0) {
            InputStream ins = (InputStream) httpTask.body;
            if (ins == null) {
                activity.hideAll();
                OrderContentActivity.showPayInfoFailedDialog(activity);
            } else {
                String strValue = StreamUtils.readString(ins);
                try {
                    JSONObject data = new JSONObject(strValue);
                    // getJSONObject throws when "data" is missing or is not an object, and the
                    // catch below then shows the same failure dialog.
                    JSONObject info = data.getJSONObject("data");
                    if (info == null) {
                        activity.hideAll();
                        OrderContentActivity.showPayInfoFailedDialog(activity);
                    } else {
                        // The string read consumed the stream, so it is reset before the parser
                        // reads it again.
                        ins.reset();
                        OrderInfo orderInfo = ApiResponseParser.parseResultFromStream(ins);

                        Message message = new Message();
                        message.what = 1000;
                        message.obj = orderInfo;
                        activity.handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.hideAll();
                    OrderContentActivity.showPayInfoFailedDialog(activity);
                }
            }

        } else {
            if (httpTask != null && (httpTask.resultCode == 3
                    || httpTask.resultCode == 1)) {
                activity.hideAll();
                OrderContentActivity.showRequestFailedDialog(activity);
            } else {
                activity.hideAll();
                OrderContentActivity.showLoadFailedDialog(activity);
            }
        }
    }
}
