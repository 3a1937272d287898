/*
 * Handles the reply to the car type request for the type list screen, following the same steps
 * CarSeriesHttpCallback uses for series. On result code 0 it hides loading and reads the body as
 * text. A non-null "Code" field makes it toast the "Message" value; otherwise it rewinds the
 * stream, parses it into the activity's categories and calls onTypesLoaded. Codes -2 and -3 give a
 * network alert; any other code or a null task gives a server alert, each after onLoadFailed.
 */
package com.oblalor.android.publish.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.api.ApiResponseParser;

final class CarTypeHttpCallback extends HttpCallback {
    CarTypeHttpCallback(final OptionActivitySecondhandCarTypeList activity) {
        super();
        this.activity = activity;
    }

    final OptionActivitySecondhandCarTypeList activity;

    @Override
    public final void onComplete(final HttpTask httpTask) {
        if (!activity.isFinishing()) {
            if (httpTask != null && httpTask.resultCode == 0) {
                OptionActivitySecondhandCarTypeList.hideLoading(activity);
                JSONObject info;
                InputStream ins = (InputStream) httpTask.body;
                String strValue = StreamUtils.readString(ins);
                try {
                    info = new JSONObject(strValue);
                    if (!info.isNull("Code")) {
                        String message = info.getString("Message");
                        activity.toast(message);
                    } else {
                        // The string read above consumed the stream, so it is reset before the
                        // category parser reads it again.
                        ins.reset();
                        activity.categories = ApiResponseParser.parseCategoryFromStream(ins, OptionActivitySecondhandCarTypeList.categoryType);
                        OptionActivitySecondhandCarTypeList.onTypesLoaded(activity);
                    }
                } catch (Exception e) {
                }

            } else if (httpTask != null && (httpTask.resultCode == -2
                    || httpTask.resultCode == -3)) {
                OptionActivitySecondhandCarTypeList.onLoadFailed(activity);
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                OptionActivitySecondhandCarTypeList.onLoadFailed(activity);
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        }
    }
}
