/*
 * Handles the reply to deleting the post at a given list index. It first sends what 2 with arg1 1
 * to the activity's handler. For a successful stream reply tagged with a CategoryMeta, it then
 * reads the JSON "Code": 0 sends what 11 with the post and index, a negative code shows the
 * server's message, and a positive code shows the service-error alert. A failed reply stores its
 * result code in activity.tabCount and shows either a retry prompt or a plain alert. Both alerts
 * and the retry prompt are posted with runOnUiThread.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class PostDeleteCallback implements HttpCompleteListener {
    final MemberCenterActivity activity;
    final int index;

    PostDeleteCallback(MemberCenterActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        if (activity.destroyed) {
            return;
        }
        // This message goes out before the reply is examined, so it is sent for every outcome
        // except a destroyed activity.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        activity.handler.sendMessage(msg);
        // Every one of these conditions must hold to parse the reply; otherwise the failure branch
        // below runs.
        if ((task != null) && (task.body != null) && (task.body instanceof InputStream)
                && (task.resultCode == 0) && (task.tag != null)
                && (task.tag instanceof CategoryMeta)) {
            try {
                InputStream in = (InputStream) task.body;
                String data = StreamUtils.readString(in);
                JSONObject json = new JSONObject(data);
                int code = StringUtils.parseInt(json.getString("Code"), 1);
                if (code == 0) { //删除成功返回0
                    CategoryMeta post = (CategoryMeta) task.tag;
                    Message deletedMsg = new Message();
                    // What 11 carries the CategoryMeta taken from task.tag in obj and the index
                    // captured at construction in arg1.
                    deletedMsg.what = 11;
                    deletedMsg.obj = post;
                    deletedMsg.arg1 = index;
                    activity.handler.sendMessage(deletedMsg);
                } else if (code < 0) {
                    String Msg = json.getString("Message");
                    String Detail = json.getString("Detail");
                    activity.runOnUiThread(new PostDeleteAlertRunnable(this, Msg, Detail));
                } else {
                    activity.runOnUiThread(new ServerMaintenanceRunnable(this));
                }
            } catch (Exception ex) {
                // Read or parse errors are only printed, so after the earlier what 2 message
                // nothing else reaches the user.
                ex.printStackTrace();
            }
        } else {
            // This branch also covers a task with result code 0 whose body is not a stream or
            // whose tag is not a CategoryMeta; code 0 then leads to NetworkErrorRunnable. Result
            // codes 1 and 3 offer a retry through ConfirmRetryRunnable.
            activity.tabCount = task.resultCode;
            if ((activity.tabCount == 3) || (activity.tabCount == 1)) {
                activity.runOnUiThread(new ConfirmRetryRunnable(this));
            } else {
                activity.runOnUiThread(new NetworkErrorRunnable(this));
            }
        }

    }
}
