package com.oblalor.android.myinfo.control;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Answer to an operation on one of the user's posts: shows the server's message and reloads the
 * shown tab.
 */
final class ManagePostCallback implements HttpCompleteListener, Runnable {
    final MemberCenterActivity activity;
    private String message;

    ManagePostCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        message = "抱歉，您的网络无法连通，请检查网络设置后重试！";
        try {
            if (task.resultCode == 0 && task.body instanceof InputStream) {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) task.body));
                message = json.optString("Message", "操作成功");
            }
        } catch (Exception e) {
            message = "抱歉，服务器正在维护，请您稍后重试。";
        }
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            activity.toast(message);
            // reloads the shown tab (refreshCurrentTab only scrolls to an expanded row)
            MemberPostsFragment[] tabs = {activity.publishedFragment, activity.soldFragment, activity.auditFragment};
            if (MemberCenterActivity.mType >= 0 && MemberCenterActivity.mType < tabs.length) {
                tabs[MemberCenterActivity.mType].load();
            }
        }
    }
}
