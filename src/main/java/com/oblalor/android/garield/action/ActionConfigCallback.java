/*
 * Handles the action-config response and calls onActionsLoaded once with the parsed result. On
 * resultCode 0 the body is read as text, stored under actionJson in the private action
 * preferences, then parsed. On any other code the last stored text is parsed instead, so the
 * previous successful response serves as a fallback.
 */
package com.oblalor.android.garield.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.ActionData;
import com.oblalor.android.action.ActionLoadListener;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class ActionConfigCallback implements HttpCompleteListener {
    final ActionLoadListener callback;

    ActionConfigCallback(ActionLoadListener cb) {
        this.callback = cb;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        ActionData actionConfig = null;
        SharedPreferences preferences = GJApplication.getInstance().getSharedPreferences("action", Context.MODE_PRIVATE);
        if (task.resultCode == 0) {
            // 请求网络接口成功
            // 获取服务数据
            String actionJson = StreamUtils.readToString((InputStream) task.body);
            // 缓存数据
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("actionJson", actionJson);
            // commit writes synchronously, so the cache is saved before the listener runs.
            editor.commit();
            // 解析数据
            actionConfig = ActionData.parse(actionJson);
            callback.onActionsLoaded(actionConfig);
        } else {
            // 请求网接口失败
            // 取出缓存数据
            String actionJson = preferences.getString("actionJson", null);
            // 解析数据
            actionConfig = ActionData.parse(actionJson);
            callback.onActionsLoaded(actionConfig);
        }
    }
}
