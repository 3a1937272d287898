/*
 * Handles the reply to the car series request for the series list screen. On result code 0 it
 * hides the loading view, reads the body as text and checks for a "Code" field. If that field is
 * present, the "Message" value is toasted. If not, the stream is rewound and parsed into the
 * activity's categories, and onSeriesLoaded updates the screen. Codes -2 and -3 call onLoadFailed
 * and show a network alert; any other code, or a null task, calls onLoadFailed and shows a server
 * alert.
 */
package com.oblalor.android.publish.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.api.ApiResponseParser;

final class CarSeriesHttpCallback extends HttpCallback {
    final OptionActivitySecondhandCarSeriesList activity;
    
    CarSeriesHttpCallback(final OptionActivitySecondhandCarSeriesList activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete(final HttpTask httpTask) {
        if (!activity.isFinishing()) {
            if (httpTask != null && httpTask.resultCode == 0) {
                OptionActivitySecondhandCarSeriesList.hideLoading(activity);
                JSONObject info;
                InputStream ins = (InputStream) httpTask.body;
                String strValue = StreamUtils.readString(ins);
                try {
                    info = new JSONObject(strValue);
                    if (!info.isNull("Code")) {
                        String message = info.getString("Message");
                        activity.toast(message);
                    } else {
                        // The body was already read into a string, so the stream is reset before
                        // the parser reads it from the start; this needs a stream that supports
                        // reset.
                        ins.reset();
                        activity.categories = ApiResponseParser.parseCategoryFromStream(ins, OptionActivitySecondhandCarSeriesList.categoryType);
                        OptionActivitySecondhandCarSeriesList.onSeriesLoaded(activity);
                    }
                } catch (Exception e) {
                    // A JSON or parse error is only printed, and the loading view has already been
                    // hidden.
                    e.printStackTrace();
                }
            } else if (httpTask != null && (httpTask.resultCode == -2
                    || httpTask.resultCode == -3)) {
                OptionActivitySecondhandCarSeriesList.onLoadFailed(activity);
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                OptionActivitySecondhandCarSeriesList.onLoadFailed(activity);
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        }
    }
}
