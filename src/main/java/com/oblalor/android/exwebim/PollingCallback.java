package com.oblalor.android.exwebim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamode.GJNotificationSetting;
import com.oblalor.android.data.datamode.SystemMessage;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the operation-notice response: stores type 0 messages as unread, adds their number to
 * the stored unread count, shows one notification and saves the notification settings.
 */
public final class PollingCallback implements HttpCompleteListener {

    final PollingAlarm alarm;
    final Context context;

    public PollingCallback(PollingAlarm alarm, Context context) {
        this.alarm = alarm;
        this.context = context;
    }

    @Override
    public final void onHttpComplete(HttpTask httpTask) {
        if (httpTask == null) {
            return;
        }

        // Any nonzero resultCode drops the response without changing stored messages or counts.
        if (httpTask.resultCode != 0) {
            return;
        }

        InputStream is = (InputStream) httpTask.body;
        String strJson = StreamUtils.streamToString(is);
        try {
        	// 获取系统消息
            JSONObject data = new JSONObject(strJson)
                    .optJSONObject("GetOperationNotice");
            JSONArray array = data.optJSONArray("data");
            // With no messages only the settings are saved; no notification is shown and the
            // unread count is unchanged.
            if (array == null ||  array.length() <= 0) {
            	// 保存系统通知设置信息
                data = new JSONObject(strJson).optJSONObject("GetOperationNotice");
                GJNotificationSetting.saveNotifactionSetting(data.toString());
                return;
            }

            JSONObject obj = null;
            // 获取已保存的消息
            JSONArray msgs = SystemMessage.loadMessages();
            int msgcount = 0;
            SystemMessage lastOne = null;
            for (int i = 0; i < array.length(); i++) {
                obj = array.optJSONObject(i);
                // Only type 0 entries are stored; an entry with no type reads as -1 and is
                // skipped.
                if (obj.optInt("type", -1) != 0) {
                    continue;
                }

                // 记录接收时间
                obj.put("receiveTime", System.currentTimeMillis());
                // 设置消息为未读
                obj.put("unread", true);
                lastOne = new SystemMessage(obj);

                msgs.put(obj);
                msgcount += 1;
            }

            // 保存消息
            SystemMessage.saveMessages(msgs);

        	// 获取本地存储的未读消息个数
            SharedPreferences sp = context.getSharedPreferences(
            		"ganjilib-business", Context.MODE_PRIVATE);
            // Unread total is new messages plus the stored count, e.g. 2 received and 3 stored
            // gives 5.
            msgcount += sp.getInt("unread_operate_msg_count", 0);

            String tab = "示例应用";
            String title;
            String content;
            Intent target;

            // 变更跳转页面
            if (msgcount <= 0) {
                title = tab;
                content = "您有" + msgcount + "条消息，点击查看";
                target = new Intent(PollingAlarm.viewMessageListAction);
            } else {
                title = lastOne.title;
                content = lastOne.content;
                target = new Intent(PollingAlarm.viewMessageAction);
                target.putExtra("extra_data", obj.toString());
            }

            // 显示消息通知
            final int notificationId = 717;
            // FLAG_ONE_SHOT lets the pending intent be sent only once.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    0, target, PendingIntent.FLAG_ONE_SHOT);
            Notification notification = new Notification(DrawableIds.ic_notification,
                    title + " " + content,
                    System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
            notification.setLatestEventInfo(context, title, content, contentIntent);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);

        	// 通知未读消息个数变更
            GJApplication.getEventManager().notifyEvent(701);

            // 更新未读消息个数
            sp.edit().putInt("unread_operate_msg_count", msgcount).commit();

            // 通知未读消息个数变更
            Intent intent = new Intent(PollingAlarm.viewOperateMessageIncomingAction);
            context.sendBroadcast(intent);

            // 保存系统通知设置信息
            GJNotificationSetting.saveNotifactionSetting(new JSONObject(strJson).optJSONObject("GetOperationNotice").toString());
        } catch (Exception e) {
            Logger.error("PollingAlarm", e);
        }

    }
}
