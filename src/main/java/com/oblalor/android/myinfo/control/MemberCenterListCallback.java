/*
 * Handles the HTTP reply to a request about one MemberInfo item. On success it flips the item's
 * privacy value between 1 and 2, toasts any server message and redraws the list of the fragment
 * chosen by MemberCenterActivity.mType. On failure it shows one alert for result codes -2 and -3
 * and another alert for every other code. The activity and item are captured at construction, and
 * the activity's finishing state is checked first so no dialog or adapter work runs while it is
 * closing.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.lib.http.HttpCallback;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.myinfo.adapter.MemberInfo;

import java.io.InputStream;

import org.json.JSONObject;

final class MemberCenterListCallback extends HttpCallback {
    final MemberInfo item;
    final MemberCenterActivity activity;

    MemberCenterListCallback(MemberCenterActivity activity, MemberInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onTaskResult(HttpTask hr) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (hr == null) {
            return;
        }
        InputStream in = (InputStream) hr.body;
        // A null body or any nonzero resultCode counts as failure, even when the other value looks
        // fine.
        if ((in == null) || (hr.resultCode != 0)) {
            if ((hr.resultCode == -2) || (hr.resultCode == -3)) {
                // 处理网络错误信息
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        } else {
            // The privacy toggle runs before the body is read, so it still takes effect if the
            // JSON below fails to parse. For example, 1 becomes 2 and 2 becomes 1, while any other
            // value is left unchanged.
            int data = item.privacy;
            if (data == 1) {
                item.setPrivacy(2);
            } else if (data == 2) {
                item.setPrivacy(1);
            }
            String content = StreamUtils.readString(in);
            // Any exception while reading or parsing is swallowed. The privacy change above stays,
            // but no toast appears, and if the failure comes before the branch, no list is
            // redrawn.
            try {
                JSONObject json = new JSONObject(content);
                // A non-null "Code" means a "Message" is read and toasted, and the visible list is
                // redrawn in either branch. mType 0 redraws the published fragment, mType 2
                // redraws the audit fragment, and any other value redraws nothing.
                if (!json.isNull("Code")) {
                    String Msg = json.getString("Message");
                    activity.toast(Msg);
                    //刷新帖子列表
                    if (MemberCenterActivity.mType == 0) {
                        activity.publishedFragment.adapter.notifyDataSetChanged();
                    } else if (MemberCenterActivity.mType == 2) {
                        activity.auditFragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    //刷新帖子列表
                    if (MemberCenterActivity.mType == 0) {
                        activity.publishedFragment.adapter.notifyDataSetChanged();
                    } else if (MemberCenterActivity.mType == 2) {
                        activity.auditFragment.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
            }

        }
    }
}
